/*
 * Gson-mapped pair of a name and a resident flag, exposed only through getters and filled by
 * deserialization.
 */
package kz.belviria.material.base.tax.detail;

import com.google.gson.annotations.SerializedName;

public class Iin {
    @SerializedName("name")
    private String name;
    @SerializedName("resident")
    private boolean resident;

    public String getName() {
        return name;
    }

    public boolean isResident() {
        return resident;
    }
}
