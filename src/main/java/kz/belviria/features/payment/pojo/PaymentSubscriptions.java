/*
 * Groups a Category with its SubscriptionData as a list item; the list starts empty, not null.
 */
package kz.belviria.features.payment.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.print2card.detail.ItemModel;
import lombok.Data;

@Data
public class PaymentSubscriptions implements Serializable, ItemModel {
    /**
     * TYPE is a mutable static, so assigning it changes what getType returns for every instance.
     */
    public static int TYPE = 0;
    private Category category;
    private List<SubscriptionData> subscriptions = new ArrayList<>();

    @Override
    public int getType() {
        return TYPE;
    }
}
