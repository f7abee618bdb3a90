/*
 * Pairs a count with a list of payment-history entries, with accessors from Lombok @Data.
 */
package kz.belviria.features.payment.pojo;

import java.util.List;

import lombok.Data;

@Data
public class PaymentHistoryResponse {
    private Long count;
    private List<PaymentHistoryData> payments;

}
