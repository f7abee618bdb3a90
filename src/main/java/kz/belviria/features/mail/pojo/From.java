package kz.belviria.features.mail.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sender of a mail: an address and an optional display name.
 */
public class From {

    @Expose
    @SerializedName("displayName")
    private String displayName;
    @Expose
    @SerializedName("address")
    private String address;

    public String getDisplayName() {
        return displayName;
    }

    public String getAddress() {
        return address;
    }
}
