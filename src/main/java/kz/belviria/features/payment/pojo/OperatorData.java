package kz.belviria.features.payment.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import kz.belviria.features.print2card.detail.ItemModel;

import lombok.Data;

/**
 * A payment operator as the catalogue and the status request return it. Passed between screens as
 * the "model" extra.
 */
@Data
public class OperatorData implements Serializable, ItemModel {
    /**
     * Static and mutable like the other renderer models' TYPE.
     */
    public static int TYPE;
    private String operatorId;
    private String name;
    private String imgPath;
    private String code;
    private Category category;
    private BigDecimal minAmount;
    private BigDecimal maxAmount;
    private Boolean enabled;
    private Boolean visibleToMobile;
    private String minAndroidVersion;

    @Override
    public int getType() {
        return TYPE;
    }

    /**
     * True when this app version (2.5.5, compared as 255) is at least minAndroidVersion. A missing
     * minimum means every version is supported.
     */
    public boolean checkVersionCompatibility() {
        if (minAndroidVersion == null || minAndroidVersion.isEmpty()) {
            return true;
        }
        int androidVersion = Integer.valueOf("2.5.5".replace(".", ""));
        return androidVersion >= Integer.valueOf(minAndroidVersion.replace(".", ""));
    }
}
