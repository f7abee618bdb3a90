/*
 * Gson target for one piece of an address parts list: a nameRus string and a nested Type. It has
 * no setters, so only deserialization fills it.
 */
package kz.belviria.features.tracking.redirect.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parts {
    @SerializedName("nameRus")
    @Expose
    private String nameRus;
    @SerializedName("type")
    @Expose
    private Type type;

    public String getNameRus() {
        return this.nameRus;
    }

    public Type getType() {
        return this.type;
    }
}
