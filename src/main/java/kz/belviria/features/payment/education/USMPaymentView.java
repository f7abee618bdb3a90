/*
 * Lists what USMPaymentPresenter and the callbacks can do to the screen. They can toggle loading
 * and show errors. They can also deliver looked-up names with a resident flag, the invoice, the
 * card token, the created payment id and the commission.
 */
package kz.belviria.features.payment.education;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.math.BigDecimal;

import kz.belviria.features.payment.pojo.USMInvoice;

interface USMPaymentView extends MvpView {

    void showLoading(boolean isLoading);

    void showError(String error);

    void setToken(String token);

    void setInvoiceData(USMInvoice usmInvoice);

    void chooseCard(Integer paymentId);

    void setSenderName(String sender, boolean isResident);

    void setStudentName(String student, boolean isResident);

    /**
     * USM payments carry no commission, so the screen ignores it by default.
     */
    default void setCommission(BigDecimal commission) {
    }
}
