/*
 * Holds the five string values of the "origin" object that Details keeps in its origin field. Gson
 * fills each one from the key named in its @SerializedName, and each has a plain getter and
 * setter.
 */
package kz.belviria.features.tracking.details.pojo.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Origin implements Serializable {

    @Expose
    @SerializedName("date")
    private String date;

    /**
     * Stored as a String here, while Activity reads the same JSON key into an Integer, so values
     * from the two types cannot be compared directly.
     */
    @Expose
    @SerializedName("x_dep_id")
    private String xDepId;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("dep_name")
    private String depName;

    @Expose
    @SerializedName("postindex")
    private String postindex;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getxDepId() {
        return xDepId;
    }

    public void setxDepId(String xDepId) {
        this.xDepId = xDepId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getPostindex() {
        return postindex;
    }

    public void setPostindex(String postindex) {
        this.postindex = postindex;
    }
}
