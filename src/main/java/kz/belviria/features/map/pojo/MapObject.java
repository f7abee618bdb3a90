/*
 * Gson-mapped office or department record whose getters, setters, equals, hashCode and toString
 * come from Lombok's @Data; every field is kept as a String, including the coordinates and the two
 * point flags.
 */
package kz.belviria.features.map.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kz.belviria.utils.LogDog;

import lombok.Data;

@Data
public class MapObject {

    @SerializedName("fp_id")
    @Expose
    private String fpId;
    @SerializedName("branch_id")
    @Expose
    private String branchId;
    @SerializedName("new_index")
    @Expose
    private String newIndex;
    @SerializedName("credit_point")
    @Expose
    private String creditPoint;
    @SerializedName("currency_point")
    @Expose
    private String currencyPoint;

    private String schedule;

    private String address;

    private String phone;

    private String name;

    private String name_unf;

    private String index;

    private String type;

    private String latitude;

    private String longitude;

    /**
     * Returns true only for the exact string "1": "0", "true" or a missing value all give false.
     */
    public boolean getCreditPointValue(){
        LogDog.d("getCreditPointValue = "+ getCreditPoint());
        if (getCreditPoint() != null) {
            return getCreditPoint().equals("1");
        } else return false;
    }

    /**
     * Same rule for the currency point flag: only the exact string "1" counts as true.
     */
    public boolean getCurrencyPointValue(){
        LogDog.d("getCreditPointValue = "+ getCurrencyPoint());
        if (getCurrencyPoint() != null){
            return getCurrencyPoint().equals("1");
        }else return false;

    }
}
