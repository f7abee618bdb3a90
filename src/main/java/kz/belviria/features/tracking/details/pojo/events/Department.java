package kz.belviria.features.tracking.details.pojo.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One office from all_dep.json. Serializable because TrackDetailsActivity passes it to
 * OfficeMapActivity as the "department" extra. Coordinates are kept as raw strings.
 */
public class Department implements Serializable {

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
