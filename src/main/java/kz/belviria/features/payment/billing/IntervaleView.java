/*
 * Callbacks IntervalePresenter drives: showError on failures, setData with a redirect URL, result
 * with the final PaymentStatus.
 */
package kz.belviria.features.payment.billing;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.payment.pojo.PaymentStatus;

interface IntervaleView extends MvpView {
    void showError(Throwable t);

    void showLoading();

    void showLoading(boolean show);

    void setData(String data);

    void result(PaymentStatus paymentStatus);
}
