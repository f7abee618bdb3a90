package kz.belviria.features.payment.cardinfo;

import lombok.Data;

/**
 * Body of the processing information request: the client, and either the SMS code that confirms
 * it or a statement period (dd.MM.yyyy).
 */
@Data
public class ProcessingData {
    private String clientId;
    private String smsCode;
    private String dateFrom;
    private String dateTo;
}
