package kz.belviria.features.payment.card2card.pojo;

import java.io.Serializable;

import lombok.Data;

/**
 * Source card of a card transfer: a saved card id with its CVC and type "card_id". The server
 * returns it in transfer replies with the masked pan and the card title.
 */
@Data
public class TransferSource implements Serializable {
    private String cardId;
    private String csc;
    private String type;
    private String pan;
    private String title;
}
