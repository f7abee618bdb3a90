package kz.belviria.features.payment.invoice;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.card.item.PaymentCard;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.pojo.OfflineOperatorData;
import kz.belviria.features.payment.pojo.OperatorData;

interface InvoicesView extends MvpView {

    void showLoading(boolean loading);

    void loadData(int id);

    void setData(List<Invoice> invoices);

    void showError(String error);

    void createPayment();

    void setToken(String token);

    /**
     * Receives the id of the newly created payment and the card token passed to createPayment.
     */
    void chooseCard(Integer payment_id, String token);

    /*
     * Results of the operator payment form's requests. Screens that do not make those requests
     * keep these empty defaults.
     */

    default void setCards(List<PaymentCard> cards) {
    }

    default void setTotal(CommissionData commissionData) {
    }

    default void setFio(String fio) {
    }

    default void startPayment(List<Invoice> invoices) {
    }

    default void moveToPayment(Integer paymentId) {
    }

    default void setPaymentStatus(OperatorData data) {
    }

    default void setOfflinePaymentStatus(OfflineOperatorData data) {
    }

    /**
     * operatorFound is the mobile operator the server found for the phone number.
     */
    default void startMobilePayment(String phone, String operatorFound) {
    }
}
