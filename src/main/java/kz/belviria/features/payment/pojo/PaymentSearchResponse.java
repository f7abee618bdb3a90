/*
 * Carries a search result: a count, its Category and the matching OperatorData, serializable, with
 * Lombok accessors.
 */
package kz.belviria.features.payment.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PaymentSearchResponse implements Serializable {
    private int count;
    private Category category;
    private List<OperatorData> operatorData;
}
