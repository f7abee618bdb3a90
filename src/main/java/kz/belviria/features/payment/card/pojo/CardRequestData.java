/*
 * Groups string fields for a card request. Lombok @Data supplies the accessors. The constructors
 * set nothing, only the phone, or the phone and returnUrl; every other field stays null until a
 * setter runs.
 */
package kz.belviria.features.payment.card.pojo;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class CardRequestData {
    private String blockedAmount;
    private String phone;
    private String paymentId;
    private String returnUrl;
    private String transferId;
    private String parcellogId;

    public CardRequestData() {
    }

    public CardRequestData(String phone) {
        this.phone = phone;
    }

    public CardRequestData(String phone, String returnUrl) {
        this.phone = phone;
        this.returnUrl = returnUrl;
    }
}
