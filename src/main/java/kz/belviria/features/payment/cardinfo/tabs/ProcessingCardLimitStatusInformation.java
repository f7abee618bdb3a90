/*
 * Data holder pairing a limit code name, a maximum amount as text and a status with a date.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import lombok.Data;

@Data
public class ProcessingCardLimitStatusInformation {

    private String codeName;
    private String maxAmount;
    private String status;
    private ProcessingCardLimitDate date;

}
