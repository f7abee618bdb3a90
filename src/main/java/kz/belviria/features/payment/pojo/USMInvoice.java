package kz.belviria.features.payment.pojo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.payment.invoice.pojo.Detail;

import lombok.Data;

/**
 * The USM invoice as the server creates it; sent back as the body of payment creation after the
 * screen sets the typed amount, zero commission, the payer IIN and the Intervale token.
 */
@Data
public class USMInvoice {
    private Long id;
    private Long invoiceId;
    private String operatorId;
    private String description;
    private List<Detail> details = new ArrayList<>();
    private BigDecimal amount;
    private BigDecimal commission;
    private String iin;
    private String token;
    private String systemId = "android_2.5.5";
}
