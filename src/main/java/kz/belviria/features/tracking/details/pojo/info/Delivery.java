package kz.belviria.features.tracking.details.pojo.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where the parcel is to be delivered. Serializable because Details holds it.
 */
public class Delivery implements Serializable {

    @Expose
    @SerializedName("postindex")
    private String postindex;

    public String getPostindex() {
        return postindex;
    }
}
