/*
 * A Lombok data holder for a wallet API reply: a success flag, errors and a result.
 */
package kz.belviria.features.payment.wallet.pojo;

import lombok.Data;

@Data
public class WalletResponseData {
    private Boolean success;
    private WalletError errors;
    private WalletResult result;
}
