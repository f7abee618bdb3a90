package kz.belviria.features.payment.mvisa.pojo;

import lombok.Data;

/**
 * Reply of the account funding request; result holds the RRN and the cardholder name.
 */
@Data
public class PayPostCardDetailsResponse {
    private boolean success;
    private PayPostCardDetailsResult result;
}
