package kz.belviria.features.payment.pojo;

import java.io.Serializable;

import lombok.Data;

/**
 * One saved subscription: the operator and the account data (phone, number, IIN) it pays for.
 * Also the body of subscription creation and of the fines invoice request.
 */
@Data
public class SubscriptionsDatum implements Serializable {
    private Integer id;
    private String login;
    private String operatorId;
    private String data;
    private String iin;
    private String name;
}
