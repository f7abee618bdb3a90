package kz.belviria.features.payment.card2card.pojo;

import java.math.BigDecimal;
import java.util.HashMap;

import lombok.Data;

/**
 * Body of the card2card and card2cash start requests. Amounts are in minor units (x100).
 */
@Data
public class TransferCardsInfo {
    private BigDecimal amount;
    private BigDecimal commission;
    private BigDecimal total;
    private String currency;
    private String returnUrl;
    private String paymentId;
    private String mobileNumber;
    private TransferSource src;
    private TransferDestination dst;
    private HashMap<String, String> additionalParams;
}
