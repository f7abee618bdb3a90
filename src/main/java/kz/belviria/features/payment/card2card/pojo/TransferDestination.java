package kz.belviria.features.payment.card2card.pojo;

import java.io.Serializable;

import lombok.Data;

/**
 * Destination of a card transfer: a card number with type "card".
 */
@Data
public class TransferDestination implements Serializable {
    private String pan;
    private String type;
}
