package kz.belviria.features.payment.pojo;

import lombok.Data;

/**
 * Body of the Intervale payment start: which payment to pay with which saved card and CVC, and the
 * terminal type that selects the merchant terminal on the server.
 */
@Data
public class PaymentStart {
    private int paymentId;
    private String phone;
    private String cardId;
    private String csc;
    private String parcellogId;
    private String returnUrl;
    private String token;
    private String terminalType;
    private String transId;
}
