/*
 * Holds one payment form field's codes, names, length, pattern and required flag as strings, with
 * Lombok-generated accessors.
 */
package kz.belviria.features.payment.offline;

import lombok.Data;

@Data
public class OfflineField {
    private String colvirCode;
    private String dictCode;
    private String formCode;
    private String fullName;
    private String id;
    private String length;
    private String pattern;
    private String required;
    private String shortName;
}
