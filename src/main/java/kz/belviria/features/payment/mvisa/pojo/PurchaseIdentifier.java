package kz.belviria.features.payment.mvisa.pojo;

import lombok.Data;

/**
 * Merchant reference of an mVisa payment; type "0" is a free-form reference number.
 */
@Data
public class PurchaseIdentifier {
    private String type;
    private String referenceNumber;
}
