/*
 * Gson-mapped saved card entry: card_id and comment_text map to cardID and comment, and the other
 * fields use their own names.
 */
package kz.belviria.features.payment.card.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Класс для передачи в параметрах списка карт OpenWay
 */
@Data
@SuppressWarnings("unused")
public class OpenWayCard {
    @SerializedName("card_id")
    @Expose
    private String cardID;

    @SerializedName("comment_text")
    @Expose
    private String comment;

    private String title, brand, pan, expiry, cardholder;
}
