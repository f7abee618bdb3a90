package kz.belviria.features.payment.mvisa.pojo;

import lombok.Data;

/**
 * Merchant location of an mVisa payment.
 */
@Data
public class VisaAddress {
    private String country;
    private String city;
}
