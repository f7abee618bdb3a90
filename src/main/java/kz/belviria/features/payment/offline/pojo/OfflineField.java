/*
 * Serializable field description with codes, constraints, an entered value and money amounts;
 * Lombok @Data generates its accessors.
 */
package kz.belviria.features.payment.offline.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class OfflineField implements Serializable {
    private String colvirCode;
    private String dictCode;
    /**
     * Nested OfflineField instances, so fields can form a tree.
     */
    private List<OfflineField> dictValues;
    private String formCode;
    private String fullName;
    private String id;
    /**
     * Length and required are strings, so callers must parse them.
     */
    private String length;
    private String pattern;
    private String required;
    private String shortName;
    private String value;
    private BigDecimal commission;
    private BigDecimal walletCommission;
    private BigDecimal total;
}
