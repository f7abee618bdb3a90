/*
 * Serializable list-row model for one card transaction, with accessors, equals, hashCode and
 * toString generated by Lombok's @Data.
 */
package kz.belviria.features.payment.cardinfo;

import java.io.Serializable;
import java.math.BigDecimal;

import kz.belviria.features.print2card.detail.ItemModel;
import lombok.Data;

@Data
public class ProcessingCardTransaction implements Serializable, ItemModel {

    /**
     * Static and not final, so every instance returns the same value from getType, 0 until
     * something assigns it.
     */
    public static int TYPE;

    private BigDecimal transAmount;

    private BigDecimal accumulatedBonus;

    private BigDecimal spentBonus;

    private String transType;

    private String transDetails;

    private String targetNumber;

    private String transDate;

    private String currency;

    @Override
    public int getType() {
        return TYPE;
    }
}
