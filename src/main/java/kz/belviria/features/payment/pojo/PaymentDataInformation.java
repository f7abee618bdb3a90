/*
 * Pairs a payment history record with its category.
 */
package kz.belviria.features.payment.pojo;

import lombok.Data;

/**
 * Lombok skips the getters and setters written below but still adds equals, hashCode and toString
 * over both fields.
 */
@Data
public class PaymentDataInformation {
    private Category category;
    private PaymentHistoryData payment;

    public Category getCategory() {
        return category;
    }

    public PaymentHistoryData getPayment() {
        return payment;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setPayment(PaymentHistoryData payment) {
        this.payment = payment;
    }
}
