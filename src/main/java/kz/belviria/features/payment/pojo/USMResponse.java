package kz.belviria.features.payment.pojo;

import lombok.Data;

/**
 * Reply of the USM invoice request.
 */
@Data
public class USMResponse {
    private ResponseInfo responseInfo;
    private USMInvoice invoiceData;
}
