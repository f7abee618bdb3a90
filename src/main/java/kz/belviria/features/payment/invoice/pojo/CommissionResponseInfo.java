package kz.belviria.features.payment.invoice.pojo;

import lombok.Data;

/**
 * responseInfo block of a commission reply; status "OK" means the commission fields are valid.
 */
@Data
public class CommissionResponseInfo {
    private String status;
    private String message;
}
