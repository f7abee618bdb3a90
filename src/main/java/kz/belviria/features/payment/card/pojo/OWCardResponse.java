/*
 * Carries a card request's reply between Android components through a Parcel, with accessors from
 * Lombok. The constructor and writeToParcel must keep the same field order: error, retCode,
 * retMsg, result, then success as one byte.
 */
package kz.belviria.features.payment.card.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * Класс содержит результат ответа запроса от OW
 */
@Data
public class OWCardResponse implements Parcelable {
    private OpenWayResponseResult result;
    private String error, retCode, retMsg;
    private Boolean success;

    public OWCardResponse(Parcel in) {
        this.error = in.readString();
        this.retCode = in.readString();
        this.retMsg = in.readString();
        this.result = in.readParcelable(OpenWayResponseResult.class.getClassLoader());
        // A null success is written as 0, so it is read back as false, never null.
        this.success = in.readByte() != 0;
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<OWCardResponse> CREATOR = new Creator<OWCardResponse>() {
        @Override
        public OWCardResponse createFromParcel(Parcel in) {
            return new OWCardResponse(in);
        }

        @Override
        public OWCardResponse[] newArray(int size) {
            return new OWCardResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error);
        dest.writeString(retCode);
        dest.writeString(retMsg);
        dest.writeParcelable(result, flags);
        dest.writeByte((byte) (Boolean.TRUE.equals(success) ? 1 : 0));
    }
}
