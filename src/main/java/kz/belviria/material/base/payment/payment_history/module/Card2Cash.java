/*
 * Gson mapping of one history response: the entry list plus a total count, of which only the list
 * is exposed.
 */
package kz.belviria.material.base.payment.payment_history.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Card2Cash {

    @SerializedName("items")
    private List<Card2CashHistory> items;

    @SerializedName("totalCount")
    private int totalCount;

    public List<Card2CashHistory> getItems() {
        return items;
    }

}
