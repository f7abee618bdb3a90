package kz.belviria.features.payment.card.pojo;

import lombok.Data;

/**
 * Класс для передачи ответа об успешности Привязки карты.
 */
@Data
public class OWCardStatus {
    /**
     * Both flags are Boolean and stay null when the response omits them.
     */
    private Boolean result;
    private Boolean success;
}
