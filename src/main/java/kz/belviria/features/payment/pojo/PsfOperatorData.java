/*
 * Describes one operator as a serializable list item, with Lombok getters and setters on each
 * field except id.
 */
package kz.belviria.features.payment.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import kz.belviria.features.print2card.detail.BaseItemModel;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PsfOperatorData implements Serializable, BaseItemModel {
    /**
     * This is a mutable static, so assigning it changes the type reported by every instance.
     */
    public static int TYPE = 0;
    public int mID;
    private List<BigDecimal> amount;
    private String categoryId;
    private Category category;
    private BigDecimal commission;
    private String fio;
    /**
     * Only a setter is generated for id; getID below returns mID, and the two values are never
     * linked.
     */
    @Getter(AccessLevel.NONE)
    private String id;
    private String iik;
    private String iin;
    private String imgPath;
    private List<PsfPayType> locations;
    private String munDeaCode;
    private String name;
    private String newCategoryId;
    private String operatorId;
    private List<PsfPayType> payTypes;
    private Integer regionId;
    private BigDecimal total;

    private BigDecimal walletTotal;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getID() {
        return mID;
    }
}
