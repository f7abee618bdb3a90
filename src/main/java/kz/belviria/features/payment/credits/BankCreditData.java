/*
 * Holds one row of BankAdapter's list as parsed by Gson. Each String field is read from the JSON
 * key of the same name, and a key absent from the JSON leaves its field null, which BankAdapter
 * shows as "–". Numbers are kept as text, so they are displayed exactly as sent. @Expose only
 * matters when the Gson instance is built to exclude fields without it; all twelve fields are
 * still included then.
 */
package kz.belviria.features.payment.credits;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankCreditData {
    /**
     * Shown by BankAdapter with " тг." appended.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("bankName")
    @Expose
    private String bankName;
    /**
     * Shown with " мес." appended.
     */
    @SerializedName("expDate")
    @Expose
    private String expDate;
    @SerializedName("monPayment")
    @Expose
    private String monPayment;
    /**
     * Shown in textTitle22 with " тг." appended.
     */
    @SerializedName("monPaymentDif")
    @Expose
    private String monPaymentDif;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * overpaymAmount and overpaymAmountDif go to textTitle20 and textTitle26, each with " тг."
     * appended.
     */
    @SerializedName("overpaymAmount")
    @Expose
    private String overpaymAmount;
    @SerializedName("overpaymAmountDif")
    @Expose
    private String overpaymAmountDif;
    /**
     * rate, rateGsv and rateGsvDif are shown with " %" appended.
     */
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("rateGsv")
    @Expose
    private String rateGsv;
    @SerializedName("rateGsvDif")
    @Expose
    private String rateGsvDif;
    /**
     * Apart from bankName and name, rateType is the only value shown without a suffix.
     */
    @SerializedName("rateType")
    @Expose
    private String rateType;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getMonPayment() {
        return monPayment;
    }

    public void setMonPayment(String monPayment) {
        this.monPayment = monPayment;
    }

    public String getMonPaymentDif() {
        return monPaymentDif;
    }

    public void setMonPaymentDif(String monPaymentDif) {
        this.monPaymentDif = monPaymentDif;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOverpaymAmount() {
        return overpaymAmount;
    }

    public void setOverpaymAmount(String overpaymAmount) {
        this.overpaymAmount = overpaymAmount;
    }

    public String getOverpaymAmountDif() {
        return overpaymAmountDif;
    }

    public void setOverpaymAmountDif(String overpaymAmountDif) {
        this.overpaymAmountDif = overpaymAmountDif;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRateGsv() {
        return rateGsv;
    }

    public void setRateGsv(String rateGsv) {
        this.rateGsv = rateGsv;
    }

    public String getRateGsvDif() {
        return rateGsvDif;
    }

    public void setRateGsvDif(String rateGsvDif) {
        this.rateGsvDif = rateGsvDif;
    }

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }
}
