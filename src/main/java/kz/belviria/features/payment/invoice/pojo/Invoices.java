/*
 * Holds a list of invoices and response info; the list starts empty, so a new holder returns an
 * empty list instead of null.
 */
package kz.belviria.features.payment.invoice.pojo;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.payment.pojo.ResponseInfo;

public class Invoices {
    private ResponseInfo responseInfo;

    private List<Invoice> invoiceData = new ArrayList<>();


    /**
     * Returns the held list itself, so callers' changes show up in this holder.
     */
    public List<Invoice> getInvoiceData() {
        return invoiceData;
    }

}
