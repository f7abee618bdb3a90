/*
 * Contractor record: identifying and form codes are held as strings, while amount, commission and
 * total are BigDecimal; Lombok @Data generates accessors, equals, hashCode and toString, and
 * Serializable allows Java serialization.
 */
package kz.belviria.features.payment.offline.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class Contractor implements Serializable {
    private String contractorBin;
    private String contractorName;
    private String depCode;
    private String enabled;
    private String formCode;
    private String groupNumber;
    private String id;
    private String longName;
    private String munDeaCode;
    private String name;
    private String operatorId;
    private String pItemKey;
    private String receiptName;
    private String stampName;
    private String usrCode;
    private String fio;
    private String iin;
    /**
     * BigDecimal keeps money amounts exact, without binary floating-point rounding.
     */
    private BigDecimal amount;
    private BigDecimal commission;
    private BigDecimal total;
}
