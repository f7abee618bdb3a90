package kz.belviria.features.payment.mvisa.pojo;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Body of the account funding request: the card to debit and the amount of the mVisa purchase.
 */
@Data
@AllArgsConstructor
public class PayPostCardDetailsRequest {
    @SerializedName("card_id")
    private String cardId;
    @SerializedName("amount")
    private String amount;
}
