/*
 * Plain record of one dictionary entry; Lombok @Data generates its accessors and equality.
 */
package kz.belviria.features.payment.offline.pojo;

import lombok.Data;

@Data
public class DictValue {
    private String codeValue;
    private String dictCode;
    private String fullName;
    private String id;
    private String shortName;
}
