/*
 * Gson model for the name check: isis holds a string flag that CreditsPresenter compares with
 * "false", and fio holds a full name.
 */
package kz.belviria.features.payment.credits;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FullNameJSON {

    @SerializedName("isis")
    @Expose
    private String isis;
    @SerializedName("fio")
    @Expose
    private String fio;

    public String getIsis() {
        return isis;
    }

    public void setIsis(String isis) {
        this.isis = isis;
    }

    public String getFio() {
        return fio;
    }

    public void setFio(String fio) {
        this.fio = fio;
    }

}
