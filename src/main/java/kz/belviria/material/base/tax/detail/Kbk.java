package kz.belviria.material.base.tax.detail;

import lombok.Data;

/**
 * A budget classification code (KBK) of the tax dictionary: its code and name.
 */
@Data
public class Kbk {
    private String code;
    private String name;
}
