/*
 * Holds a single TaxModel invoice and a ResponseInfo; only the invoice has a getter.
 */
package kz.belviria.material.base.tax.detail;

import kz.belviria.features.payment.pojo.ResponseInfo;
import kz.belviria.material.base.tax.TaxModel;

public class Tax {

    private TaxModel invoiceData;
    private ResponseInfo responseInfo;

    public TaxModel getInvoiceData() {
        return invoiceData;
    }
}
