/*
 * Tab entry for a list: an icon resource, label text and categoryId, reported as list type 2, with
 * Lombok's @Data adding the remaining accessors.
 */
package kz.belviria.material.base.payment;

import kz.belviria.features.print2card.detail.BaseItemModel;
import lombok.Data;

@Data
public class PaymentTabModel implements BaseItemModel {

    public static int TYPE = 2;
    public int mID;
    private int resId;
    private String text;
    private String categoryId;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getID() {
        return this.mID;
    }

    /**
     * mID stays 0 until this is called, so getID returns 0 for a fresh instance.
     */
    public void setId(int mID) {
        this.mID = mID;
    }

    public PaymentTabModel(int resId, String text, String categoryId) {
        this.resId = resId;
        this.text = text;
        this.categoryId = categoryId;
    }

    public int getResId() {
        return resId;
    }


}
