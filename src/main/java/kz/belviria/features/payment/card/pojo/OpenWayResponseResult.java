/*
 * Holds a payment response decoded by Gson, where ret_msg, ret_code and date_created map to
 * retMsg, retCode and date and the other fields match their JSON keys by name. It implements
 * Parcelable so the result can be passed between Android components. Lombok's @Data supplies the
 * accessors, equals, hashCode and toString. A Parcel has no field names, so the Parcel constructor
 * and writeToParcel must handle the same fields in the same order.
 */
package kz.belviria.features.payment.card.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class OpenWayResponseResult implements Parcelable {

    @SerializedName("ret_msg")
    @Expose
    private String retMsg;
    @SerializedName("ret_code")
    @Expose
    private String retCode;
    @SerializedName("date_created")
    @Expose
    private Long date;
    private String url;
    private String id;
    private String error;
    private String amount;
    private String payment;
    private String status;
    private String currency;
    private Boolean success;

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<OpenWayResponseResult> CREATOR = new Parcelable.Creator<OpenWayResponseResult>() {
        @Override
        public OpenWayResponseResult createFromParcel(Parcel in) {
            return new OpenWayResponseResult(in);
        }

        @Override
        public OpenWayResponseResult[] newArray(int size) {
            return new OpenWayResponseResult[size];
        }
    };

    protected OpenWayResponseResult(Parcel in) {
        retCode = in.readString();
        url = in.readString();
        id = in.readString();
        error = in.readString();
        amount = in.readString();
        payment = in.readString();
        status = in.readString();
        // A null success was written as byte 0, so it comes back as false rather than null.
        success = in.readByte() != 0;
        currency = in.readString();
        // A null date was written as 0, so after a round trip it is 0L, not null.
        date = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads the values
        dest.writeString(retCode);
        dest.writeString(url);
        dest.writeString(id);
        dest.writeString(error);
        dest.writeString(amount);
        dest.writeString(payment);
        dest.writeString(status);
        // A byte cannot carry null, so null and false are both written as 0.
        dest.writeByte((byte) (success != null && success ? 1 : 0));
        dest.writeString(currency);
        dest.writeLong(date != null ? date : 0L);
    }
}
