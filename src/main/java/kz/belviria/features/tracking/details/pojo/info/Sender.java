/*
 * Holds the sender's name, address and country as Gson reads them under the serialized names. Each
 * getter returns its field unchanged, so a key missing from the reply leaves that getter returning
 * null.
 */
package kz.belviria.features.tracking.details.pojo.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because Details holds it and is itself serialized as a whole.
 */
public class Sender implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("country")
    private String country;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }
}
