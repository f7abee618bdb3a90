package kz.belviria.features.payment.card.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null when the key is absent. Unboxing it into an int without a check throws
     * NullPointerException.
     */
    @SerializedName("extendedCode")
    @Expose
    private Integer extendedCode;
    @SerializedName("trxId")
    @Expose
    private String trxId;
    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    /**
     * Same as extendedCode: absent key means null, so check before unboxing to long.
     */
    @SerializedName("ts")
    @Expose
    private java.lang.Long ts;
    /**
     * Fully qualified types behave the same as the imported String and Long.
     */
    @SerializedName("cardId")
    @Expose
    private java.lang.String cardId;

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @return
     *     The extendedCode
     */
    public Integer getExtendedCode() {
        return extendedCode;
    }

    /**
     * 
     * @param extendedCode
     *     The extendedCode
     */
    public void setExtendedCode(Integer extendedCode) {
        this.extendedCode = extendedCode;
    }

    /**
     * 
     * @return
     *     The trxId
     */
    public String getTrxId() {
        return trxId;
    }

    /**
     * 
     * @param trxId
     *     The trxId
     */
    public void setTrxId(String trxId) {
        this.trxId = trxId;
    }

    /**
     * 
     * @return
     *     The responseCode
     */
    public String getResponseCode() {
        return responseCode;
    }

    /**
     * 
     * @param responseCode
     *     The responseCode
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * 
     * @return
     *     The ts
     */
    public Long getTs() {
        return ts;
    }

    /**
     * 
     * @param ts
     *     The ts
     */
    public void setTs(Long ts) {
        this.ts = ts;
    }

    /**
     * 
     * @return
     *     The cardId
     */
    public java.lang.String getCardId() {
        return cardId;
    }

    /**
     * 
     * @param cardId
     *     The cardId
     */
    public void setCardId(java.lang.String cardId) {
        this.cardId = cardId;
    }


}
