/*
 * Gson target holding one nameRus string, the nested type of a Parts entry; it has no setter.
 */
package kz.belviria.features.tracking.redirect.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Type {
    @SerializedName("nameRus")
    @Expose
    private String nameRus;

    public String getNameRus() {
        return this.nameRus;
    }
}
