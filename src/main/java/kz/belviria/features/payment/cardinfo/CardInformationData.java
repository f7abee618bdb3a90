/*
 * Gson model for one entry of the list that successInformation returns, with each field mapped to
 * the JSON key of the same name. Lombok's @Data generates the accessors, such as getError, that
 * the presenter uses.
 */
package kz.belviria.features.payment.cardinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CardInformationData {
    @SerializedName("cardMask")
    @Expose
    private String cardMask;
    @SerializedName("expiryDate")
    @Expose
    private String expiryDate;
    @SerializedName("available")
    @Expose
    private String available;
    @SerializedName("balance")
    @Expose
    private String balance;
    @SerializedName("blocked")
    @Expose
    private String blocked;
    @SerializedName("fio")
    @Expose
    private String fio;
    @SerializedName("iban")
    @Expose
    private String iban;
    /**
     * Defaults to an empty list, so a response without a history key still gives a non-null value.
     */
    @SerializedName("history")
    @Expose
    private List<History> history = new ArrayList<>();
    /**
     * When set on the first element of the list, the presenter shows this message instead of the
     * data.
     */
    @SerializedName("error")
    @Expose
    private String error;

}
