/*
 * A Parcelable payment state, so it can travel in Bundles and Intent extras. Strings are written
 * directly. The Long, BigDecimal, TransferSource and Result fields go through writeSerializable,
 * and the Parcel constructor reads them back in the same sequence.
 */
package kz.belviria.features.payment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import kz.belviria.features.payment.card2card.pojo.TransferSource;

import lombok.Data;

/**
 * Intervale payment state as the server reports it: "offer", "redirect" (url to open),
 * "in_progress" or "result" (see result.status). amount is in minor units.
 */
@Data
public class PaymentStatus implements Parcelable {
    private String error;
    private String token;
    private String state;
    private String url;
    private Long startedAt;
    private BigDecimal amount;
    private TransferSource src;
    private Result result;

    /**
     * An empty instance for callers that fill the fields through the Lombok setters.
     */
    public PaymentStatus() {
    }

    protected PaymentStatus(Parcel in) {
        error = in.readString();
        token = in.readString();
        state = in.readString();
        url = in.readString();
        // readSerializable keeps a null startedAt, which a primitive readLong could not.
        startedAt = (Long) in.readSerializable();
        amount = (BigDecimal) in.readSerializable();
        src = (TransferSource) in.readSerializable();
        result = (Result) in.readSerializable();
    }

    /**
     * Android finds this field by its name, CREATOR, when it rebuilds the object from a Parcel.
     */
    public static final Creator<PaymentStatus> CREATOR = new Creator<PaymentStatus>() {
        @Override
        public PaymentStatus createFromParcel(Parcel in) {
            return new PaymentStatus(in);
        }

        @Override
        public PaymentStatus[] newArray(int size) {
            return new PaymentStatus[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing here holds a file descriptor, so no content flags are set.
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error);
        dest.writeString(token);
        dest.writeString(state);
        dest.writeString(url);
        // writeSerializable takes a Serializable, so TransferSource and Result must stay
        // Serializable for this to compile.
        dest.writeSerializable(startedAt);
        dest.writeSerializable(amount);
        dest.writeSerializable(src);
        dest.writeSerializable(result);
    }
}
