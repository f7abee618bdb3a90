package kz.belviria.features.payment.cardinfo;

import java.io.Serializable;
import java.math.BigDecimal;

import kz.belviria.features.print2card.detail.ItemModel;
import lombok.Data;

/**
 * Lombok's equals and hashCode cover instance fields only, leaving TYPE out.
 */
@Data
public class ProcessingCardInformation implements Serializable, ItemModel {
    private String cardType;
    /**
     * Номер контракта
     */
    private String contractNumber;
    /**
     * Id постовской карты
     */
    private String contractId;
    /**
     * Номер постовской карты
     */
    private String cardNumber;
    /**
     * Id процесинговой карты
     */
    private String cardId;
    /**
     * Срок действия карты
     */
    private String expiredDate;
    /**
     * Состояние карты
     */
    private String statusCode;
    /**
     * Имя владельца карты
     */
    private String fullName;
    /**
     * Заблокированная сумма
     */
    private BigDecimal blockSum;
    /**
     * Остаток бонусных балов
     */
    private String bonus;
    /**
     * Доступный остаток
     */
    private BigDecimal balance;

    /**
     * Static, so every instance reports the same type; it stays 0 until assigned and is not
     * serialized.
     */
    public static int TYPE;

    @Override
    public int getType() {
        return TYPE;
    }
}
