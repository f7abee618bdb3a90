/*
 * Gson model mapping the JSON keys "resident" and "name" onto a residency flag and a name string.
 */
package kz.belviria.features.ordercard.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IINData {

    /**
     * A missing "resident" key leaves this false, which is Java's boolean default, so absence
     * reads as non-resident.
     */
    @SerializedName("resident")
    @Expose
    private boolean isResident;
    @SerializedName("name")
    @Expose
    private String FIO;


    public String getFIO() {
        return FIO;
    }

    public void setFIO(String FIO) {
        this.FIO = FIO;
    }

    public boolean isResident() {
        return isResident;
    }

    public void setResident(boolean resident) {
        isResident = resident;
    }
}
