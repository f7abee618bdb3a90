/*
 * Pairs a contractor with its list of offline form fields, with Lombok-generated accessors.
 */
package kz.belviria.features.payment.offline;

import java.util.List;

import kz.belviria.features.payment.offline.pojo.Contractor;
import kz.belviria.features.payment.offline.pojo.OfflineField;

import lombok.Data;

@Data
public class OfflinePaymentData {
    private Contractor item;
    private List<OfflineField> fields;
}
