/*
 * Callbacks that CardConfirmPresenter drives on the confirm screen: loading state, error text, the
 * QR commission result and completion with a payment token.
 */
package kz.belviria.features.payment.card2card;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.payment.card2card.pojo.TransferResponse;

interface CardConfirmView extends MvpView {

    void showLoading(boolean show);

    void showError(String message);

    void success(String paymentToken);

    void setQRCommission(TransferResponse responseData);
}
