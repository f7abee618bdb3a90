/*
 * Holds one card-limit option for a list: a label, an amount as display text and as a number, a
 * limit type and a selected flag. getType returns the shared static TYPE so the list can pick this
 * item's renderer.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import java.io.Serializable;
import java.math.BigDecimal;

import kz.belviria.features.print2card.detail.ItemModel;
import lombok.Data;

@Data
public class ProcessingCardLimit implements Serializable,ItemModel {

    /**
     * Static and mutable, so one value is shared by every instance; it stays 0 until some caller
     * assigns it.
     */
    public static int TYPE;

    @Override
    public int getType() {
        return TYPE;
    }

    private String text;
    private String amount;
    private BigDecimal amountValue;
    /**
     * The renderer shows an image instead of the amount when this is 0.
     */
    private int limitType;
    /**
     * Lombok names the getter isSelected() and the setter setSelected() for this boolean.
     */
    private boolean isSelected;

    public ProcessingCardLimit(String text, String amount, BigDecimal amountValue, int limitType, boolean isSelected) {
        this.text = text;
        this.amount = amount;
        this.amountValue = amountValue;
        this.limitType = limitType;
        this.isSelected = isSelected;
    }

}
