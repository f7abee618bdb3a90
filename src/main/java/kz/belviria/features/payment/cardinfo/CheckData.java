/*
 * Lombok @Data holder pairing a client id with a confirmed date, both kept as plain strings.
 */
package kz.belviria.features.payment.cardinfo;

import lombok.Data;

@Data
public class CheckData {
    private String clientId;
    private String confirmedDate;
}
