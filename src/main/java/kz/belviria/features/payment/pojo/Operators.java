/*
 * Response pairing status info with operator entries.
 */
package kz.belviria.features.payment.pojo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Operators {
    private ResponseInfo responseInfo;
    /**
     * Starts as an empty list, so it is non-null unless a setter stores null.
     */
    private List<OperatorDatum> operatorData = new ArrayList<>();
}
