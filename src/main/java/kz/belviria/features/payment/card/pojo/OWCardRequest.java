package kz.belviria.features.payment.card.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Класс для передачи в параметры для
 * 1. Редактирование названия карты (с new_title)
 * 2. Удаления карты (без new_title)
 */
@Data
@SuppressWarnings("unused")
public class OWCardRequest {
    @SerializedName("card_id")
    @Expose
    private String cardID;

    /**
     * Left null for card deletion and set only when renaming.
     */
    @SerializedName("new_title")
    @Expose
    private String newTitle;

    private String login;
}
