package kz.belviria.features.tracking.details.pojo.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The latest operation on the parcel. Serializable because Details holds it.
 */
public class Last implements Serializable {

    @Expose
    @SerializedName("date")
    private String date;

    public String getDate() {
        return date;
    }
}
