package kz.belviria.material.base.tax.detail;

import lombok.Data;

/**
 * A payment purpose code (KNP) of the tax dictionary: its code and name.
 */
@Data
public class Knp {
    private String code;
    private String name;
}
