/*
 * A Lombok data holder for one wallet transaction: a BigDecimal amount, date and time strings, and
 * a detail.
 */
package kz.belviria.features.payment.wallet.pojo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class Transaction {
    private BigDecimal amount;
    private String date;
    private String time;
    private String detail;
}
