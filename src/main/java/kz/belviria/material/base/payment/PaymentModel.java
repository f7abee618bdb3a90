/*
 * Holds one payment entry as a list item; getType and getID expose the TYPE value and mID to the
 * list code, and the other fields describe the payment. Lombok's @Data adds getters, setters,
 * equals, hashCode and toString. It makes no constructor because three explicit ones exist, and
 * each fills a different subset of fields, leaving the rest null.
 */
package kz.belviria.material.base.payment;

import java.math.BigDecimal;

import kz.belviria.features.print2card.detail.BaseItemModel;
import lombok.Data;

@Data
public class PaymentModel implements BaseItemModel {

    /**
     * Static, so it is shared by every PaymentModel; getType returns it, and all instances report
     * 100 whatever their fields hold.
     */
    public static int TYPE = 100;
    public int mID;

    private Integer resId;
    private String text;
    private String subtext;
    private String operatorId;
    private String categoryId;
    private Boolean enabled;
    private Boolean shared;
    private Integer paymentId;
    private Long createDate;
    private Long payDate;
    private BigDecimal amount;
    private String toke;
    private Boolean visibleToMobile;
    private String minAndroidVersion;

    /**
     * Leaves paymentId, resId, subtext, both dates, amount, toke and visibleToMobile null; the
     * boolean arguments are boxed into the Boolean fields.
     */
    public PaymentModel(String text, String operatorId, String categoryId, boolean enabled, boolean shared, String minAndroidVersion) {
        this.text = text;
        this.operatorId = operatorId;
        this.categoryId = categoryId;
        this.enabled = enabled;
        this.shared = shared;
        this.minAndroidVersion = minAndroidVersion;
    }

    public PaymentModel(String text, Integer paymentId, String operatorId, String categoryId, boolean enabled, boolean shared, String minAndroidVersion) {
        this.text = text;
        this.paymentId = paymentId;
        this.operatorId = operatorId;
        this.categoryId = categoryId;
        this.enabled = enabled;
        this.shared = shared;
        this.minAndroidVersion = minAndroidVersion;
    }

    /**
     * Sets dates and amount but leaves categoryId, enabled, shared and minAndroidVersion null, so
     * unboxing getEnabled or getShared on such an instance throws NullPointerException.
     */
    public PaymentModel(String text, Integer paymentId, String operatorId, Long createDate, Long payDate, BigDecimal amount) {
        this.text = text;
        this.paymentId = paymentId;
        this.operatorId = operatorId;
        this.createDate = createDate;
        this.payDate = payDate;
        this.amount = amount;
    }


    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getID() {
        return this.mID;
    }

}
