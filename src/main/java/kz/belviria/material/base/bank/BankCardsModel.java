/*
 * Holds the data for one bank-card row: icon resource, two text lines, position and flags. Lombok
 * @Data generates the getters, setters, equals, hashCode and toString, and getType and getID serve
 * the renderer's item interface.
 */
package kz.belviria.material.base.bank;

import kz.belviria.features.print2card.detail.BaseItemModel;

import lombok.Data;

@Data
public class BankCardsModel implements BaseItemModel {

    /**
     * TYPE is static and not final, so any change applies to every instance; FifthTabModel also
     * uses the value 3.
     */
    public static int TYPE = 3;
    public int mID;
    private int resId;
    private String text;
    private String subtext;
    private int position;
    private Boolean editable;
    /**
     * The boxed flags start as false, and editable is boxed from a primitive, so setters must not
     * pass null because the renderer unboxes these values.
     */
    private Boolean bottom = false;
    private Boolean prefill = false;

    public BankCardsModel(int resId, String text, String subtext, int position, boolean editable) {
        this.resId = resId;
        this.text = text;
        this.subtext = subtext;
        this.position = position;
        this.editable = editable;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getID() {
        return mID;
    }
}
