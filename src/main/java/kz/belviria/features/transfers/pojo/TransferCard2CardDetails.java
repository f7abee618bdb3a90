package kz.belviria.features.transfers.pojo;

import java.math.BigDecimal;

import lombok.Setter;

/**
 * Body of a card-to-card transfer: amount and commission, the recipient card number, and the
 * sender card (zeros when the bank page asks for it).
 */
@Setter
public class TransferCard2CardDetails {
    private BigDecimal amount;
    private BigDecimal commission;
    private String recipient_pan;
    private String sender_pan;
    private String sender_yearmonth;
    private String sender_cvv;
}
