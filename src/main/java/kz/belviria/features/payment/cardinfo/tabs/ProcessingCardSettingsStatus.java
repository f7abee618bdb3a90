/*
 * Data holder for a status reply carrying data text, a phone number and an SMS id.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import lombok.Data;

@Data
public class ProcessingCardSettingsStatus {

    private String status;
    private String data;
    private String phoneNumber;
    private String smsId;

}
