/*
 * Serializable record of an offline payment operator. It holds contractor and receipt details, its
 * category, form fields, an amount, and total, wallet total and commission figures. Lombok
 * generates the getters and setters, and getID and getType let it serve as a list item.
 */
package kz.belviria.features.payment.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import kz.belviria.features.payment.offline.pojo.OfflineField;
import kz.belviria.features.print2card.detail.BaseItemModel;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OfflineOperatorData implements Serializable, BaseItemModel {
    /**
     * Static, so every instance returns the same type; it is 0 until assigned.
     */
    public static int TYPE;
    public int mID;

    /**
     * Lombok generates only a setter for id, no getter. getID returns mID, which is separate from
     * this field.
     */
    @Getter(AccessLevel.NONE)
    private String id;
    private String munDeaCode;
    private String depCode;
    private String name;
    private String longName;
    private String operatorId;
    private String contractorName;
    private String usrCode;
    private String contractorBin;
    private String groupNumber;
    private String stampName;
    private String receiptName;
    private String categoryId;
    private String pItemKey;
    private String imgPath;
    private String iin;
    private String fio;
    private Integer regionId;
    private Category category;
    private List<OfflineField> fields;
    /**
     * Amount is kept as text, while total, walletTotal and commission are BigDecimal.
     */
    private String amount;
    private BigDecimal total;
    private BigDecimal walletTotal;
    private BigDecimal commission;

    @Override
    public int getID() {
        return mID;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
