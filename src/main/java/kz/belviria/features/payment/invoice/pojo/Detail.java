package kz.belviria.features.payment.invoice.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * One line of an invoice. While the invoice is on screen, total holds the amount the user chose to
 * pay for this line (the adapter writes typed values into it); prepareToStart turns that into the
 * amount to pay before the invoice is sent for payment creation.
 */
@Data
public class Detail implements Serializable {
    private Long id;
    private String description;
    private String serviceId;
    private String jsonData;
    private BigDecimal amount;
    private BigDecimal debt;
    private BigDecimal total;
    private BigDecimal commission;
    private BigDecimal walletCommission;
    private BigDecimal walletTotal;

    /**
     * The chosen sum (total) becomes the amount to pay; a missing commission is sent as zero.
     * Calling it again gives the same values.
     */
    public void prepareToStart() {
        if (total != null) {
            amount = total;
        }
        if (commission == null) {
            commission = new BigDecimal(0);
        }
    }
}
