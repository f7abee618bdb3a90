/*
 * Screen callbacks the presenter drives: loading state, errors, the looked-up name, the card list
 * and the start of payment.
 */
package kz.belviria.features.payment.cod;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.card.item.PaymentCard;

public interface CodPaymentView extends MvpView {
    void showLoading(boolean active);
    void showError(String error);
    void setFio(String fio);
    void setCards(List<PaymentCard> cards);
    void startPayment(Integer paymentId);
}
