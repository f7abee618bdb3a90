/*
 * Gson model for a geometry object with location and location_type keys; only location has a
 * getter.
 */
package kz.belviria.features.map.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Geometry {

    @SerializedName("location")
    @Expose
    private Location location;

    @SerializedName("location_type")
    @Expose
    private String locationType;

    public Location getLocation() {
        return location;
    }

}
