/*
 * Gson model of a commission response: the JSON keys responseInfo, commission and walletCommission
 * map onto three fields with plain getters and setters.
 */
package kz.belviria.features.payment.invoice.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CommissionData {

    @SerializedName("responseInfo")
    @Expose
    private CommissionResponseInfo response;
    /**
     * BigDecimal keeps amounts exact, without the binary rounding that double would bring.
     */
    @SerializedName("commission")
    @Expose
    private BigDecimal commission;
    @SerializedName("walletCommission")
    @Expose
    private BigDecimal walletCommission;
    public CommissionResponseInfo getResponse() {
        return response;
    }

    public void setResponse(CommissionResponseInfo response) {
        this.response = response;
    }

    public BigDecimal getCommission() {
        return commission;
    }

    public void setCommission(BigDecimal commission) {
        this.commission = commission;
    }

    public BigDecimal getWalletCommission() {
        return walletCommission;
    }

    public void setWalletCommission(BigDecimal walletCommission) {
        this.walletCommission = walletCommission;
    }

}
