package kz.belviria.features.payment.pojo;

import lombok.Data;

/**
 * Body of the university (USM) tuition invoice request: payer, student and payment type.
 * resident is "1" or "0".
 */
@Data
public class USMPaymentBody {
    private String operatorId;
    private String phoneNumber;
    private String iin;
    private String fio;
    private String resident;
    private String studentIin;
    private String studentFio;
    private String studentId;
    private String paymentType;
}
