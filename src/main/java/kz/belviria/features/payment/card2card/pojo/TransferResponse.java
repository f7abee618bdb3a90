/*
 * Carries the result of a card-to-card transfer as plain data: status and error text, identifiers,
 * the source and destination objects, money values as BigDecimal, start and finish times, and a
 * nested Result. Only the error field has a setter, so the other fields can be set only from
 * inside the class or by reflective field access.
 */
package kz.belviria.features.payment.card2card.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import kz.belviria.features.payment.pojo.Result;

public class TransferResponse implements Serializable {
    private String error;
    private String token;
    private String state;
    private String paymentId;
    private String portalType;
    private String currency;
    /**
     * Times are boxed Long, so an unset value reads back as null rather than zero.
     */
    private Long startedAt;
    private Long finishedAt;
    private TransferSource src;
    private TransferDestination dst;
    /**
     * BigDecimal keeps the amount and commission exact in decimal.
     */
    private BigDecimal amount;
    private BigDecimal commission;
    private Result result;


    public TransferResponse() {
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getToken() {
        return token;
    }

    public Long getStartedAt() {
        return startedAt;
    }

    public Long getFinishedAt() {
        return finishedAt;
    }

    public String getState() {
        return state;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPortalType() {
        return portalType;
    }

    public TransferSource getSrc() {
        return src;
    }

    public TransferDestination getDst() {
        return dst;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getCommission() {
        return commission;
    }

    public Result getResult() {
        return result;
    }
}
