/*
 * Holds a single invoice plus response info; invoiceData is null until it is set or filled in.
 */
package kz.belviria.features.payment.invoice.pojo;

import kz.belviria.features.payment.pojo.ResponseInfo;

public class PaymentInvoices {
    private ResponseInfo responseInfo;

    private Invoice invoiceData;

    public Invoice getInvoiceData() {
        return invoiceData;
    }

    public void setInvoiceData(Invoice data) {
        invoiceData = data;
    }
}
