package kz.belviria.features.payment.pojo;

import lombok.Data;

/**
 * Body of the mobile operator lookup: the phone number without country code.
 */
@Data
public class CheckOperator {
    private String phone;
}
