/*
 * Holds a list of TaxModel invoices, which starts empty, plus a ResponseInfo; only the list is
 * exposed.
 */
package kz.belviria.material.base.tax;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.payment.pojo.ResponseInfo;

public class Taxes {

    private List<TaxModel> invoiceData = new ArrayList<>();
    private ResponseInfo responseInfo;

    public List<TaxModel> getInvoiceData() {
        return invoiceData;
    }
}
