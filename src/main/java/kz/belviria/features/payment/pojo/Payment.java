package kz.belviria.features.payment.pojo;

import lombok.Data;

/**
 * Reply of payment creation. paymentData holds the created payment (its id is what billing pays);
 * on HTTP errors the same JSON shape carries only responseInfo with the message.
 */
@Data
public class Payment {
    private ResponseInfo responseInfo;
    private PaymentHistoryData paymentData;
}
