/*
 * Plain data holder for a calendar type and id, used as the chronology of ProcessingCardLimitDate.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import lombok.Data;

@Data
public class ProcessingCardLimitChronology {

    private String calendarType;
    private String id;

}
