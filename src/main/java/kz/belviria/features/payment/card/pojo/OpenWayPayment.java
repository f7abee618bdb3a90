package kz.belviria.features.payment.card.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Класс для платежа с привязанной картой.
 * Передается cardID и paymentId (ID счета)
 */
@Data
@SuppressWarnings("unused")
public class OpenWayPayment {
    @SerializedName("card_id")
    @Expose
    private String cardID;
    private String paymentId;
    /**
     * Sent with this default unless a caller replaces it.
     */
    @SerializedName("back_link")
    @Expose
    private String backLink = "https://app.example/android.html";
}
