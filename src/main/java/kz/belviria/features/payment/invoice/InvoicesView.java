package kz.belviria.features.payment.invoice;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.invoice.pojo.Invoice;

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
}
