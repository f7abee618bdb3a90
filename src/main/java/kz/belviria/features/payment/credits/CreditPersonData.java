/*
 * A Gson-mapped holder of four String values, iin, requestAmount, term and income, each read from
 * and written to the JSON key of the same name. All are plain text, so any numeric check or format
 * is left to the code that fills or reads them.
 */
package kz.belviria.features.payment.credits;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditPersonData {
    @SerializedName("iin")
    @Expose
    private String iin;
    @SerializedName("requestAmount")
    @Expose
    private String requestAmount;
    @SerializedName("term")
    @Expose
    private String term;
    @SerializedName("income")
    @Expose
    private String income;

    public String getIin() {
        return iin;
    }

    public void setIin(String iin) {
        this.iin = iin;
    }

    public String getRequestAmount() {
        return requestAmount;
    }

    public void setRequestAmount(String requestAmount) {
        this.requestAmount = requestAmount;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
