/*
 * Gson mapping of one transfer history entry, exposed read-only through getters and typed for a
 * shared list through BaseItemModel; Card2CashViewRenderer reads it to fill one row.
 */
package kz.belviria.material.base.payment.payment_history.module;

import com.google.gson.annotations.SerializedName;

import kz.belviria.features.payment.card2card.pojo.TransferSource;
import kz.belviria.features.payment.pojo.Result;
import kz.belviria.features.print2card.detail.BaseItemModel;

public class Card2CashHistory implements BaseItemModel{

    /**
     * Shared by every entry, so getType reports the same value for all of them.
     */
    public static int TYPE = 70;

    @SerializedName("token")
    private String token;

    @SerializedName("finishedAt")
    private Long finishedAt;

    @SerializedName("description")
    private String description;

    @SerializedName("paymentId")
    private String paymentId;

    @SerializedName("src")
    private TransferSource src;

    @SerializedName("dst")
    private TransferSource dst;

    /**
     * Kept as an int and divided by 100 when shown, so 12345 displays as 123. When the key is
     * absent, Gson's no-argument construction leaves it at 0, which the renderer treats as no
     * price.
     */
    @SerializedName("amount")
    private int amount=0;

    /**
     * A non-zero value marks the entry as canceled in the renderer, unless the entry is refundable
     * or already received.
     */
    @SerializedName("refundAmount")
    private int refundAmount = 0;

    @SerializedName("commission")
    private int commission;

    @SerializedName("currency")
    private String currency;

    @SerializedName("result")
    private Result result;

    @SerializedName("refundable")
    private boolean refundable = false;

    public String getToken() {
        return token;
    }

    public Long getFinishedAt() {
        return finishedAt;
    }

    public String getDescription() {
        return description;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public TransferSource getSrc() {
        return src;
    }

    public TransferSource getDst() {
        return dst;
    }

    public int getAmount() {
        return amount;
    }

    public int getRefundAmount() {
        return refundAmount;
    }

    public int getCommission() {
        return commission;
    }

    public String getCurrency() {
        return currency;
    }

    public Result getResult() {
        return result;
    }

    public boolean getRefundable(){
        return refundable;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    /**
     * Every entry reports 0, so this ID cannot tell entries apart.
     */
    @Override
    public int getID() {
        return 0;
    }

}
