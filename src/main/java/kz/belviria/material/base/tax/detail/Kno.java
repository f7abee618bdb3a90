/*
 * Gson-mapped record with an id, name and several bank and department codes, plus a resident flag,
 * all readable only through getters. The JSON keys differ in case from two field names: bikCode
 * maps to bikcode and iikCode maps to iikcode, and the getters follow the field names.
 */
package kz.belviria.material.base.tax.detail;

import com.google.gson.annotations.SerializedName;

public class Kno {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("bikCode")
    private String bikcode;
    @SerializedName("binCode")
    private String binCode;
    @SerializedName("binTaxCode")
    private String binTaxCode;
    @SerializedName("depCode")
    private String depCode;
    @SerializedName("depName")
    private String depName;
    @SerializedName("iikCode")
    private String iikcode;
    /**
     * Boxed, so it stays null when the JSON has no resident key.
     */
    @SerializedName("resident")
    private Boolean resident;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBikCode() {
        return bikcode;
    }

    public String getBinCode() {
        return binCode;
    }

    public String getBinTaxCode() {
        return binTaxCode;
    }

    public String getDepCode() {
        return depCode;
    }

    public String getDepName() {
        return depName;
    }

    public String getIikcode() {
        return iikcode;
    }

    /**
     * Unboxing the Boolean field here throws NullPointerException when resident was null.
     */
    public boolean getResident() {
        return resident;
    }
}
