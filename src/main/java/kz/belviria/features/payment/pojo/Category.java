/*
 * Payment category with descriptions in three languages, a priority and an image path, exposed as
 * a list item through getType.
 */
package kz.belviria.features.payment.pojo;

import java.io.Serializable;

import kz.belviria.features.print2card.detail.ItemModel;
import lombok.Data;

@Data
public class Category implements Serializable, ItemModel {
    /**
     * Static, so every Category reports the same value from getType; it is 0 until something
     * assigns it.
     */
    public static int TYPE;

    private String id;
    private String descriptionRu;
    private String descriptionKk;
    private String descriptionEn;
    private Integer priority;
    private String imgPath;

    @Override
    public int getType() {
        return TYPE;
    }
}
