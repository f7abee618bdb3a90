package kz.belviria.features.payment.wallet.pojo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of the wallet creation confirmation: the verified IIN and the SMS code sent for it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WalletVerifyData {
    private String iin;
    private String code;
}
