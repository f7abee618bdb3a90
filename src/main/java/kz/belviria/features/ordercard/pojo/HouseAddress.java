/*
 * Gson model for one entry of the address list: a display string, a nested
 * KazpostPlaceFullAddress, and a pair of coordinates.
 */
package kz.belviria.features.ordercard.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;

public class HouseAddress{

    @SerializedName("addressRus")
    @Expose
    private String addressRus;

    @SerializedName("fullAddress")
    @Expose
    private KazpostPlaceFullAddress fullAddress;

    /**
     * The coordinates are kept as strings exactly as received, so callers must parse them before
     * any numeric use.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;


    public String getAddressRus() {
        return addressRus;
    }

    public void setAddressRus(String addressRus) {
        this.addressRus = addressRus;
    }

    /**
     * Only the display string has a setter; the nested address and the coordinates are filled
     * solely by Gson.
     */
    public KazpostPlaceFullAddress getFullAddress() {
        return fullAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
