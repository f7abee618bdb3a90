/*
 * Lombok @Data holder for a card response: token, state, URL, attempts, result and commission.
 */
package kz.belviria.features.payment.card.pojo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class CardResponseData {
    private String token, state, url;
    private int attempts;
    private Result result;
    private BigDecimal commission;
}
