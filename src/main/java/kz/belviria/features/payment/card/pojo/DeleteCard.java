package kz.belviria.features.payment.card.pojo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of the Intervale card deletion: the phone the card is registered to.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeleteCard {
    private String phone;
}
