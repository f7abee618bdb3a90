package kz.belviria.features.ordercard.pojo;

import lombok.Setter;

/**
 * Body of the new payment card request: the card, the holder's identity and documents (base64
 * JPEG), the SMS confirmation, and where the card is to be delivered.
 */
@Setter
public class OrderCardRequest {
    private boolean atm;
    private String mobileNumber;
    private String productType;
    private String cardType;
    private String iin;
    private String firstName;
    private String lastName;
    private String middleName;
    private String fNameLat;
    private String lNameLat;
    private String smsAnswer;
    private String smsCode;
    private String smsId;
    private String platformType;
    private String deliveryType;
    private String frontSideDoc;
    private String fileDocName;
    private String reverseSideDoc;
    private String birthday;
    private String resident;
    private String passPhrase;
    private String docType;
    private String docNum;
    private String deliveryPlace;
    private String deliveryIndex;
    private String latitude;
    private String longitude;
    private String workPlace;

    public String getSmsId() {
        return smsId;
    }

    /**
     * Named by hand: Lombok would call these setFNameLat and setLNameLat.
     */
    public void setfNameLat(String fNameLat) {
        this.fNameLat = fNameLat;
    }

    public void setlNameLat(String lNameLat) {
        this.lNameLat = lNameLat;
    }
}
