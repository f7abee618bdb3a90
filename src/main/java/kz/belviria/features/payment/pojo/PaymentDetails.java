package kz.belviria.features.payment.pojo;

import java.io.Serializable;

import lombok.Data;

/**
 * One line of a paid payment in the history. Nothing reads its fields yet.
 */
@Data
public class PaymentDetails implements Serializable {
}
