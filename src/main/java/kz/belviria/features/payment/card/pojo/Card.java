/*
 * Holds one card record as plain nullable fields. Lombok @Data generates the getters, setters,
 * equals, hashCode and toString, so none of them appear in the source.
 */
package kz.belviria.features.payment.card.pojo;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Card {
    private String id;
    private String title;
    private String alias;
    private String state;
    private Boolean blocked;
    private Boolean marp;
    private String brand;
    private String pan;
    private String expiry;
    private Boolean expired;
    private String cardholder;
    private Boolean virtual;
    private Long registeredAt;
    private Long operationAt;
    private Long sourceAt;
    private String registerState;
}
