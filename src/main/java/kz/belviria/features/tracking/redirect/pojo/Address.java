/*
 * Plain serializable holder for eight address strings, each with a getter and a setter, plus one
 * method that joins them all into a single line; nothing is validated or normalized, and any field
 * may be null.
 */
package kz.belviria.features.tracking.redirect.pojo;

import java.io.Serializable;

public class Address implements Serializable {
    private String ats;
    private String building;
    private String flat;
    private String geonim;
    private String oldPostcode;
    private String postcode;
    private String region;
    private String rka;

    public Address() {
    }

    /**
     * Joins the fields in the fixed order rka, postcode, oldPostcode, ats, region, geonim,
     * building, flat, with one space between each. A null field appears as the text null, so a
     * fresh Address yields eight nulls separated by seven spaces.
     */
    public String getSting() {
        return this.rka + " " + this.postcode + " " + this.oldPostcode + " " + this.ats + " " + this.region + " " + this.geonim + " " + this.building + " " + this.flat;
    }

    public String getAts() {
        return this.ats;
    }

    public String getBuilding() {
        return this.building;
    }

    public String getFlat() {
        return this.flat;
    }

    public String getGeonim() {
        return this.geonim;
    }

    public String getOldPostcode() {
        return this.oldPostcode;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public String getRegion() {
        return this.region;
    }

    public String getRka() {
        return this.rka;
    }

    public void setAts(String ats) {
        this.ats = ats;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setGeonim(String geonim) {
        this.geonim = geonim;
    }

    public void setOldPostcode(String oldPostcode) {
        this.oldPostcode = oldPostcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRka(String rka) {
        this.rka = rka;
    }
}
