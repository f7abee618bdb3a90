/*
 * Value object for one full address that Gson fills from JSON, with each field bound to a key of
 * the same name. Equality, hashing and the text form all walk the same eleven fields in the same
 * order: id first, then rka, postcode, oldPostcode, parts, number, ats, geonim, building, flat and
 * region. equals and hashCode must stay in step, so a field added to one must be added to the
 * other, or equal objects could hash differently.
 */
package kz.belviria.features.tracking.redirect.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KazpostPlaceFullAddress {
    /**
     * Lets a subclass refuse equality. equals asks the other object canEqual(this), so a subclass
     * that narrows this check is never equal to a plain instance in either direction, which keeps
     * equals symmetric.
     */
    protected boolean canEqual(Object obj) {
        return obj instanceof KazpostPlaceFullAddress;
    }

    @SerializedName("ats")
    private String ats;
    @SerializedName("building")
    private String building;
    @SerializedName("flat")
    private String flat;
    @SerializedName("geonim")
    private String geonim;
    /**
     * A primitive, so a reply without an id key leaves it at 0 rather than null.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("number")
    private String number;
    @SerializedName("oldPostcode")
    private String oldPostcode;
    @SerializedName("parts")
    private List<Parts> parts;
    @SerializedName("postcode")
    private String postcode;
    @SerializedName("region")
    private String region;
    @SerializedName("rka")
    private String rka;

    /**
     * Compares id as an int first, then each reference field null-safely: two nulls match, and a
     * null against a non-null does not. It returns false at the first mismatch.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof KazpostPlaceFullAddress)) {
            return false;
        }
        KazpostPlaceFullAddress kazpostPlaceFullAddress = (KazpostPlaceFullAddress) obj;
        if (!kazpostPlaceFullAddress.canEqual(this) || getId() != kazpostPlaceFullAddress.getId()) {
            return false;
        }
        String rka = getRka();
        String otherRka = kazpostPlaceFullAddress.getRka();
        if (rka != null ? !rka.equals(otherRka) : otherRka != null) {
            return false;
        }
        String postcode = getPostcode();
        String otherPostcode = kazpostPlaceFullAddress.getPostcode();
        if (postcode != null ? !postcode.equals(otherPostcode) : otherPostcode != null) {
            return false;
        }
        String oldPostcode = getOldPostcode();
        String otherOldPostcode = kazpostPlaceFullAddress.getOldPostcode();
        if (oldPostcode != null ? !oldPostcode.equals(otherOldPostcode) : otherOldPostcode != null) {
            return false;
        }
        // parts lists match through List.equals, which calls equals on each element. Parts
        // declares no equals of its own, so elements match only when they are the same instance.
        List<Parts> parts = getParts();
        List<Parts> otherParts = kazpostPlaceFullAddress.getParts();
        if (parts != null ? !parts.equals(otherParts) : otherParts != null) {
            return false;
        }
        String number = getNumber();
        String otherNumber = kazpostPlaceFullAddress.getNumber();
        if (number != null ? !number.equals(otherNumber) : otherNumber != null) {
            return false;
        }
        String ats = getAts();
        String otherAts = kazpostPlaceFullAddress.getAts();
        if (ats != null ? !ats.equals(otherAts) : otherAts != null) {
            return false;
        }
        String geonim = getGeonim();
        String otherGeonim = kazpostPlaceFullAddress.getGeonim();
        if (geonim != null ? !geonim.equals(otherGeonim) : otherGeonim != null) {
            return false;
        }
        String building = getBuilding();
        String otherBuilding = kazpostPlaceFullAddress.getBuilding();
        if (building != null ? !building.equals(otherBuilding) : otherBuilding != null) {
            return false;
        }
        String flat = getFlat();
        String otherFlat = kazpostPlaceFullAddress.getFlat();
        if (flat != null ? !flat.equals(otherFlat) : otherFlat != null) {
            return false;
        }
        String region = getRegion();
        String otherRegion = kazpostPlaceFullAddress.getRegion();
        if (region != null ? !region.equals(otherRegion) : otherRegion != null) {
            return false;
        }
        return true;
    }

    /**
     * Starts at 59 plus id, then for each field multiplies by 59 and adds the field's hash, or 43
     * for null. With id 2 and rka null, the first two steps give 61 and then 61 * 59 + 43 = 3642.
     * The int arithmetic wraps on overflow without error.
     */
    public int hashCode() {
        int result = getId() + 59;
        String rka = getRka();
        int hashCode = (result * 59) + (rka == null ? 43 : rka.hashCode());
        String postcode = getPostcode();
        int hashCode2 = (hashCode * 59) + (postcode == null ? 43 : postcode.hashCode());
        String oldPostcode = getOldPostcode();
        int hashCode3 = (hashCode2 * 59) + (oldPostcode == null ? 43 : oldPostcode.hashCode());
        List<Parts> parts = getParts();
        int hashCode4 = (hashCode3 * 59) + (parts == null ? 43 : parts.hashCode());
        String number = getNumber();
        int hashCode5 = (hashCode4 * 59) + (number == null ? 43 : number.hashCode());
        String ats = getAts();
        int hashCode6 = (hashCode5 * 59) + (ats == null ? 43 : ats.hashCode());
        String geonim = getGeonim();
        int hashCode7 = (hashCode6 * 59) + (geonim == null ? 43 : geonim.hashCode());
        String building = getBuilding();
        int hashCode8 = (hashCode7 * 59) + (building == null ? 43 : building.hashCode());
        String flat = getFlat();
        int hashCode9 = (hashCode8 * 59) + (flat == null ? 43 : flat.hashCode());
        String region = getRegion();
        return (hashCode9 * 59) + (region == null ? 43 : region.hashCode());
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

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOldPostcode(String oldPostcode) {
        this.oldPostcode = oldPostcode;
    }

    public void setParts(List<Parts> parts) {
        this.parts = parts;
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

    /**
     * Lists the fields in the same order as equals. parts prints through the list's own toString,
     * and null fields print as null.
     */
    public String toString() {
        return "KazpostPlaceFullAddress(id=" + getId() + ", rka=" + getRka() + ", postcode=" + getPostcode() + ", oldPostcode=" + getOldPostcode() + ", parts=" + getParts() + ", number=" + getNumber() + ", ats=" + getAts() + ", geonim=" + getGeonim() + ", building=" + getBuilding() + ", flat=" + getFlat() + ", region=" + getRegion() + ")";
    }

    public int getId() {
        return this.id;
    }

    public String getRka() {
        return this.rka;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public String getOldPostcode() {
        return this.oldPostcode;
    }

    public List<Parts> getParts() {
        return this.parts;
    }

    public String getNumber() {
        return this.number;
    }

    public String getAts() {
        return this.ats;
    }

    public String getGeonim() {
        return this.geonim;
    }

    public String getBuilding() {
        return this.building;
    }

    public String getFlat() {
        return this.flat;
    }

    public String getRegion() {
        return this.region;
    }
}
