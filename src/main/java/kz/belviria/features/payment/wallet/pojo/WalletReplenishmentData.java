/*
 * A Lombok data holder for a wallet top-up: receiver, BigDecimal amount, an Integer type and a
 * card id.
 */
package kz.belviria.features.payment.wallet.pojo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class WalletReplenishmentData {
    private String receiver;
    private BigDecimal amount;
    private Integer type;
    private String card_id;
}
