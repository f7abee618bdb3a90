package kz.belviria.features.payment.wallet;

import lombok.Data;

/**
 * Body of WalletAPI.startPayment. Nothing builds one yet, so it carries no fields.
 */
@Data
public class WalletPaymentRequest {
}
