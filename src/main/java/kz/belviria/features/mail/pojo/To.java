package kz.belviria.features.mail.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recipient. Two recipients are equal when their addresses are, so a list can drop the user's
 * own address with remove(new To(email)); toString gives the address for TextUtils.join.
 */
public class To {

    @Expose
    @SerializedName("displayName")
    private String displayName;
    @Expose
    @SerializedName("address")
    private String address;

    public To() {
    }

    public To(String address) {
        this.address = address;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof To)) return false;
        String other = ((To) obj).address;
        return address != null ? address.equalsIgnoreCase(other) : other == null;
    }

    @Override
    public int hashCode() {
        return address != null ? address.toLowerCase().hashCode() : 0;
    }

    @Override
    public String toString() {
        return address;
    }
}
