package kz.belviria.features.payment.cardinfo;

import lombok.Data;

/**
 * One transaction of a card statement. Amounts are decimal strings; a negative baseAmount is a
 * debit.
 */
@Data
public class History {
    private String transactionDate;
    private String transactionDetails;
    private String baseAmount;
    private String feeAmount;
}
