/*
 * A Lombok data holder pairing a wallet offer-confirmation flag with the contract text.
 */
package kz.belviria.features.payment.wallet.pojo;

import lombok.Data;

@Data
public class Contract {
    private Boolean walletConfirmedOffer;
    private String contract;
}
