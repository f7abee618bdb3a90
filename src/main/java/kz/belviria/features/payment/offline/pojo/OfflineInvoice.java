/*
 * Pairs response info with invoice data; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package kz.belviria.features.payment.offline.pojo;

import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.pojo.ResponseInfo;
import lombok.Data;

@Data
public class OfflineInvoice {
    private ResponseInfo responseInfo;
    private Invoice invoiceData;
}
