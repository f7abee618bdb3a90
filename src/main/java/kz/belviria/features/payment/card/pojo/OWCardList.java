package kz.belviria.features.payment.card.pojo;

import java.util.List;

import lombok.Data;

/**
 * Класс для передачи в параметрах списка карт OpenWay
 */
@Data
public class OWCardList {
    private List<OpenWayCard> result;
    /**
     * Boolean, not boolean, so success stays null when the response omits it.
     */
    private Boolean success;
}
