/*
 * A Lombok data holder for per-field wallet error messages: detail, amount, sender and receiver.
 */
package kz.belviria.features.payment.wallet.pojo;

import lombok.Data;

@Data
public class WalletError {
    private String detail;
    private String amount;
    private String sender;
    private String receiver;
}
