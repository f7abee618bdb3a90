package kz.belviria.features.payment.pojo;

import lombok.Data;

/**
 * Reply of the organisation check by IIN.
 */
@Data
public class CheckIin {
    private boolean success;
    private String errorMessage;
}
