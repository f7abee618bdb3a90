package kz.belviria.features.ordercard.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One office found by search_deps: its title, which is also its address for card pickup, its
 * postcode and its coordinates.
 */
public class Department {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("index")
    @Expose
    private String index;

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getTitle() {
        return title;
    }

    public String getIndex() {
        return index;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
