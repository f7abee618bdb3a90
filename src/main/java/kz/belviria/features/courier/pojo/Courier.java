/*
 * Collects the sender's data for a courier call, which is handed whole to
 * CourierPresenter.callCourier. The class has setters only, so fields are filled one by one after
 * construction.
 */
package kz.belviria.features.courier.pojo;

public class Courier {
    /**
     * The call window is kept as two free-form strings; no format or ordering of from and to is
     * checked here.
     */
    private String callTimeFrom;
    private String callTimeTo;
    private String senderFio;
    private String phoneNumber;
    private String senderIndex;
    private String senderAddress;
    private String email;
    private String comment;

    /**
     * Each setter stores its argument as given, null included.
     */
    public void setCallTimeFrom(String callTimeFrom) {
        this.callTimeFrom = callTimeFrom;
    }

    public void setCallTimeTo(String callTimeTo) {
        this.callTimeTo = callTimeTo;
    }

    public void setSenderFio(String senderFio) {
        this.senderFio = senderFio;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSenderIndex(String senderIndex) {
        this.senderIndex = senderIndex;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
