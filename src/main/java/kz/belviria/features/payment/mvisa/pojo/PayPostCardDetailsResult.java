/*
 * Gson model for the result of the card-details request. Each field is filled from the JSON key
 * named in its annotation. A key missing from the JSON leaves the String fields null and retCode
 * at 0.
 */
package kz.belviria.features.payment.mvisa.pojo;

import com.google.gson.annotations.SerializedName;

public class PayPostCardDetailsResult {

    /**
     * Declared as a primitive long, so an absent key reads back as 0 rather than null.
     */
    @SerializedName("ret_code")
    private long retCode;

    @SerializedName("rrn_out")
    private String rrnOut;

    @SerializedName("auth_code")
    private String authCode;

    /**
     * Holds the PAN exactly as the server sends it, with no masking or trimming in this class.
     */
    @SerializedName("card_pan")
    private String cardPan;

    @SerializedName("ret_msg")
    private String retMsg;

    @SerializedName("cardholder_name")
    private String cardholderName;

    /**
     * Plain accessors with no checks or conversions, so any value from Gson or a setter is
     * returned unchanged.
     */
    public long getRetCode() {
        return retCode;
    }

    public void setRetCode(long retCode) {
        this.retCode = retCode;
    }

    public String getRrnOut() {
        return rrnOut;
    }

    public void setRrnOut(String rrnOut) {
        this.rrnOut = rrnOut;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getCardPan() {
        return cardPan;
    }

    public void setCardPan(String cardPan) {
        this.cardPan = cardPan;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }
}
