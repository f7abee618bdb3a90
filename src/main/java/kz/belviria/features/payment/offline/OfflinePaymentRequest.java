/*
 * Request body that pairs one offline operator record with the list of offline fields filled in
 * for it.
 */
package kz.belviria.features.payment.offline;

import java.util.List;

import kz.belviria.features.payment.offline.pojo.OfflineField;
import kz.belviria.features.payment.pojo.OfflineOperatorData;
import lombok.Data;

@Data
public class OfflinePaymentRequest {
    private OfflineOperatorData item;
    private List<OfflineField> fields;
}
