package kz.belviria.features.payment.mvisa.pojo;

import lombok.Data;

/**
 * The merchant that accepts an mVisa payment.
 */
@Data
public class CardAcceptor {
    private String name;
    private String idCode;
    private VisaAddress address;
}
