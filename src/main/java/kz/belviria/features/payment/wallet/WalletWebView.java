/*
 * Defines the calls the presenter can make on the payment screen: loading dialog control, loading
 * a page URL, and routing an error or a payment status.
 */
package kz.belviria.features.payment.wallet;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.payment.pojo.PaymentStatus;

interface WalletWebView extends MvpView {
    void showError(Throwable e);
    void showLoading();
    void showLoading(boolean to);
    void setData(String url);
    void result(PaymentStatus status);
}
