/*
 * Holds the data for a social payment request as a mutable Serializable bean; Lombok's @Data
 * supplies getters, setters, equals, hashCode and toString, so none are written by hand.
 */
package kz.belviria.features.payment.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class SocialPaymentRequest implements Serializable {
    private String iik;
    private String knp;
    private String birth;
    private String birthdate;
    private String date;
    private String polbin;
    private String polbik;
    private String polname;
    private String mobileNumber;
    private String payer;
    private String paytype;
    private String fio;
    private String iin;
    private String residentValue;
    /**
     * Kept as text, unlike amount and commission, which are BigDecimal values.
     */
    private String total;
    private BigDecimal amount;
    private BigDecimal commission;
    private List<SocialInvestor> persons;
    private int munDeaCode;
    private int polkbe;
}
