/*
 * Gson model that wraps the JSON "data" array, deserializing each entry into a HouseAddress; the
 * list stays null when the key is absent.
 */
package kz.belviria.features.ordercard.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressData {

    @SerializedName("data")
    @Expose
    private List<HouseAddress> data;


    public List<HouseAddress> getData() {
        return data;
    }

    public void setData(List<HouseAddress> data) {
        this.data = data;
    }
}
