/*
 * Wraps one invoice together with the response info that came with it, with Lombok-generated
 * accessors.
 */
package kz.belviria.features.payment.offline.pojo;

import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.pojo.ResponseInfo;
import lombok.Data;

@Data
public class SocialInvoice {

    private ResponseInfo responseInfo;
    private Invoice invoiceData;
}
