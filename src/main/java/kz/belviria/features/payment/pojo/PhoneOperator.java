package kz.belviria.features.payment.pojo;

import lombok.Data;

/**
 * Reply of the mobile operator lookup: an operator id, or "error" when the number is unknown.
 */
@Data
public class PhoneOperator {
    private String operator;
}
