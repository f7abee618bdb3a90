/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for every field of this
 * payment record. All fields are null until set, except kbe, which as an int starts at 0.
 */
package kz.belviria.material.base.tax.detail;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Payment details of a tax invoice.
 */

@Data
public class PaymentTax {

    private String iin;
    private String fio;
    private Boolean resident;
    private String kbk;
    private String knp;
    private String kno;
    private int kbe;
    private String bik;
    private String iik;
    private String orgName;
    private String bin;
    private String orderNum;
    private String phoneNumber;
    private String operatorId;
    private String munDeaCode;
    private String depCode;
    private String vinCode;
    private String vehicleType;
    private String ziin;
    private String ida;
    /**
     * Protected, unlike the other fields, so subclasses can reach it directly besides the
     * generated accessors.
     */
    protected BigDecimal commission;
}
