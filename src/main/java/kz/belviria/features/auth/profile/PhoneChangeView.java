/*
 * Screen contract for phone change: loading indicator, error message, success.
 */
package kz.belviria.features.auth.profile;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface PhoneChangeView extends MvpView {

  void showLoading(boolean show);

  void showError(String message);

  void success();
}
