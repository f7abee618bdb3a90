/*
 * Lombok @Data request holder for card queries; amounts, dates and statuses are all carried as
 * strings.
 */
package kz.belviria.features.payment.cardinfo;

import lombok.Data;

@Data
public class ProcessingCardRequest {
    private String cardId;
    private String endDate;
    private String startDate;
    private String contractNumber;
    private String operationType;
    private String maxAmount;
    private String blockStatus;
    private String status;
    private String phoneNumber;
}
