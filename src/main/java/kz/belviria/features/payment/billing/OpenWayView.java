/*
 * Callbacks OpenWayPresenter drives: showError on failures, setData with the payment page URL,
 * showResult with the final response or null.
 */
package kz.belviria.features.payment.billing;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.payment.card.pojo.OWCardResponse;

interface OpenWayView extends MvpView {
    void showError(Throwable t);

    void showLoading();

    void showLoading(boolean show);

    void setData(String data);

    void showResult(OWCardResponse response);
}
