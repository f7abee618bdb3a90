/*
 * View contract for the invoice payment screen, called by P2CInvoicePresenter: loading and error
 * reports for two separate indicators, plus token and payment results that continue the payment.
 */
package kz.belviria.features.print2card;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.invoice.pojo.Invoice;

interface P2CInvoiceFinal extends MvpView {
    void showLoading(boolean isShow);

    void showLoadingProgress(boolean isShow);

    void showError(String message);

    void showErrorProgress(String message);

    void success();

    void setData(List<Invoice> data);

    void setToken(String token);

    void loadData(int page);

    void createPayment();

    void chooseCard(Integer cardID, String token);
}
