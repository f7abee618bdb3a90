/*
 * The callbacks PaymentRentalPresenter calls to toggle loading, show errors and totals, and start
 * the next step of each rental payment flow.
 */
package kz.belviria.features.payment.rental;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceResponse;

public interface PaymentRentalView extends MvpView {

    void showLoading(Boolean show);

    void setTotal(CommissionData cdata);

    void showError(String error);

    void startPayment(Invoice invoice);

    void chooseCard(Integer paymentId);

    void moveToPayment(RentalPaymentInvoiceResponse response);

    void startCheck(String name);
}
