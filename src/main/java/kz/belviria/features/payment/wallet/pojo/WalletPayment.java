/*
 * A Lombok data holder for a wallet payment request: email, webhook, back link and form URL
 * strings.
 */
package kz.belviria.features.payment.wallet.pojo;

import lombok.Data;

@Data
public class WalletPayment {
    private String email;
    private String web_hook;
    private String back_link;
    private String form_url;
}
