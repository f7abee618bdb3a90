/*
 * Callbacks through which the card-to-cash presenter shows errors, user data, a loading state and
 * the payment result.
 */
package kz.belviria.material.base.payment.card2cash;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface Card2CashView extends MvpView {
  void showError(String message);

  void setUserData(String fName, boolean haveCode);

  void showLoading(boolean bool);

  void success(String paymentText);
}
