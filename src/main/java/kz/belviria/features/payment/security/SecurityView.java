/*
 * Callbacks used to show loading, show an error message, or report successful authentication.
 */
package kz.belviria.features.payment.security;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface SecurityView extends MvpView {
    void showLoading(boolean pullToRefresh);

    void showError(String message);

    void success();
}
