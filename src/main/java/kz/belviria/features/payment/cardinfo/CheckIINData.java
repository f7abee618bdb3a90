package kz.belviria.features.payment.cardinfo;

import lombok.Data;

/**
 * Reply of the processing IIN check: the client found and the phone the SMS code went to, or an
 * error text.
 */
@Data
public class CheckIINData {
    private String clientId;
    private String phone;
    private String error;
}
