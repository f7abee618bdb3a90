package kz.belviria.features.payment.wallet.pojo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * result block of a wallet reply: the contract state and balance, a message (detail), the
 * transactions of a statement, or the card payment form of a top-up.
 */
@Data
public class WalletResult {
    private Boolean is_active;
    private Boolean is_closed;
    private BigDecimal available;
    private String detail;
    private List<Transaction> transactions = new ArrayList<>();
    private WalletPayment payment;
}
