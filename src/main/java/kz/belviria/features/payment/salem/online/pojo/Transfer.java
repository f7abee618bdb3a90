/*
 * Parcelable carrier that the transfer steps share through the activity and keep across recreation
 * through its saved state. Values come either from a template through the copying constructor or
 * one by one through the Lombok setters. Parcelling writes and reads every field in one fixed
 * order, so a field that is added or moved must change writeToParcel and the Parcel constructor
 * together.
 */
package kz.belviria.features.payment.salem.online.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * A requisites (Salem) transfer being filled in by the sender, recipient and amount steps, and the
 * body of the transfer request. status is the sender's residency code ("19" resident, "29" not),
 * date is "yyyy-MM-ddT00:00:00.000Z", amounts are plain decimal strings.
 */
@Data
public class Transfer implements Parcelable {
    private String paymentType;
    private String name;
    private String iin;
    private String status;
    private String templateName;
    private String iban;
    private String accountNumber;
    private String date;
    private String bin;
    private String binName;
    private String bik;
    private String bikName;
    private String kbe;
    private String knp;
    private String purpose;
    private String amount;
    private String commision;
    private String total;
    private String valuta;
    private int agree;
    private boolean template;

    public Transfer() {
    }

    /**
     * A transfer prefilled from a saved template, a company's requisites or a history entry.
     */
    public Transfer(TransferTemplate template) {
        // Only the recipient, purpose and amount data are copied; name, iin, status, commision,
        // total, valuta, agree and template stay at their defaults (null, 0, false).
        paymentType = template.getPaymentType();
        templateName = template.getTemplateName();
        iban = template.getIban();
        accountNumber = template.getAccountNumber();
        date = template.getDate();
        bin = template.getBin();
        binName = template.getBinName();
        bik = template.getBik();
        bikName = template.getBikName();
        kbe = template.getKbe();
        knp = template.getKnp();
        purpose = template.getPurpose();
        amount = template.getAmount();
    }

    /**
     * Reads in exactly the order writeToParcel writes: the strings first, then agree, then
     * template; any mismatch shifts every later field.
     */
    protected Transfer(Parcel in) {
        paymentType = in.readString();
        name = in.readString();
        iin = in.readString();
        status = in.readString();
        templateName = in.readString();
        iban = in.readString();
        accountNumber = in.readString();
        date = in.readString();
        bin = in.readString();
        binName = in.readString();
        bik = in.readString();
        bikName = in.readString();
        kbe = in.readString();
        knp = in.readString();
        purpose = in.readString();
        amount = in.readString();
        commision = in.readString();
        total = in.readString();
        valuta = in.readString();
        agree = in.readInt();
        // template travels as one byte, and any non-zero byte reads back as true.
        template = in.readByte() != 0;
    }

    /**
     * Used by Bundle.getParcelable and getParcelableExtra to rebuild a Transfer; newArray serves
     * typed arrays.
     */
    public static final Creator<Transfer> CREATOR = new Creator<Transfer>() {
        @Override
        public Transfer createFromParcel(Parcel in) {
            return new Transfer(in);
        }

        @Override
        public Transfer[] newArray(int size) {
            return new Transfer[size];
        }
    };

    @Override
    public int describeContents() {
        // Holds no file descriptors, so there are no content flags.
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentType);
        dest.writeString(name);
        dest.writeString(iin);
        dest.writeString(status);
        dest.writeString(templateName);
        dest.writeString(iban);
        dest.writeString(accountNumber);
        dest.writeString(date);
        dest.writeString(bin);
        dest.writeString(binName);
        dest.writeString(bik);
        dest.writeString(bikName);
        dest.writeString(kbe);
        dest.writeString(knp);
        dest.writeString(purpose);
        dest.writeString(amount);
        dest.writeString(commision);
        dest.writeString(total);
        dest.writeString(valuta);
        dest.writeInt(agree);
        // Writes 1 or 0, matching the non-zero test on read.
        dest.writeByte((byte) (template ? 1 : 0));
    }
}
