package kz.belviria.material.base.tax;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.print2card.detail.ItemModel;

import lombok.Data;

/**
 * A tax or fine invoice as the server creates it; filled in (amount, commission, IIN, card token)
 * and sent back to create its payment. jsonData holds the invoice's own data ("totalAmount",
 * "ipStartDate").
 */
@Data
public class TaxModel implements Serializable, ItemModel {
    public static int TYPE;

    private Long id;
    private Long invoiceId;
    private Long createDate;
    private String description;
    private String operatorId;
    private String jsonData;
    private List<TaxDetail> details = new ArrayList<>();
    private String iin;
    private String token;
    private BigDecimal amount;
    private BigDecimal commission;
    private String systemId = "android_2.5.5";

    @Override
    public int getType() {
        return TYPE;
    }
}
