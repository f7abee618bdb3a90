/*
 * Serializable list item for one subscription, with accessors generated by Lombok; getType returns
 * the one static TYPE value for every instance.
 */
package kz.belviria.features.payment.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import kz.belviria.features.print2card.detail.ItemModel;
import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
public class SubscriptionData implements Serializable, ItemModel {
    public static int TYPE;
    /**
     * A value of 1 marks the first item of a group, and SubscriptionRenderer shows the group
     * header only then.
     */
    int index = 0;
    String descriptionRu;
    int id;
    String login;
    String operatorId;
    String data;
    String iin;
    String name;
    String categoryId;
    String newCategoryId;
    String description;
    BigDecimal total;
    String imgPath;

    @Override
    public int getType() {
        return TYPE;
    }

}
