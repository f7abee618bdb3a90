package kz.belviria.material.base.tax;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * One line of a tax or fine invoice.
 */
@Data
public class TaxDetail implements Serializable {
    private Long id;
    private String description;
    private String jsonData;
    private BigDecimal amount;
    private BigDecimal commission;
}
