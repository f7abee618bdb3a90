/*
 * One operator entry with its flags, contract, category, minimum Android version and allowed
 * amount range.
 */
package kz.belviria.features.payment.pojo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class OperatorDatum {
    private String id;
    private String description;
    /**
     * Boxed Booleans, so each flag can be null when unset.
     */
    private Boolean enabled;
    private Boolean visibleToMobile;
    private Boolean shared;
    private String contract;
    private String categoryId;
    private String minAndroidVersion;
    private BigDecimal minAmount;
    private BigDecimal maxAmount;
}
