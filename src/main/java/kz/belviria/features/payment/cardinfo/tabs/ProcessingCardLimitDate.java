/*
 * Data holder for a date split into its parts plus a chronology; the field names match the getters
 * of java.time.LocalDate, and Lombok @Data supplies accessors.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import lombok.Data;

@Data
public class ProcessingCardLimitDate {

    private String dayOfWeek;
    private String month;
    private String era;
    private boolean leapYear;
    private long dayOfMonth;
    private long dayOfYear;
    private long monthValue;
    private long year;
    private ProcessingCardLimitChronology chronology;

}
