/*
 * A mutable holder filled only through setters. Of its fields, only barcode and addressDescription
 * can be read back. Fields that are never set keep Java defaults: id 0, postamat false, and null
 * for each String and for address.
 */
package kz.belviria.features.tracking.redirect.pojo;

/**
 * Body of every redirect request. ActivationActivity fills it from its extras, and the presenter
 * adds the SMS key as activationKeyCheck just before sending.
 */
public class ParcelRedirectRequest {
    /**
     * The parcellog id, an int like ParcelInfo.getId and the id in ParcelKeyRequest.
     */
    private int id;
    private String barcode;
    private boolean postamat;
    private String addressIndex;
    private String addressDescription;
    private String addressAts;
    private Address address;
    private String prevAddress;
    /**
     * A String so that the "prevIndex" extra, from ParcelInfo.getIndex, can be passed in without
     * conversion.
     */
    private String prevIndex;
    private String type;
    private String activationKeyCheck;

    public void setId(int id) {
        this.id = id;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setPostamat(boolean postamat) {
        this.postamat = postamat;
    }

    public void setAddressIndex(String addressIndex) {
        this.addressIndex = addressIndex;
    }

    public String getAddressDescription() {
        return this.addressDescription;
    }

    public void setAddressDescription(String addressDescription) {
        this.addressDescription = addressDescription;
    }

    public void setAddressAts(String addressAts) {
        this.addressAts = addressAts;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setPrevAddress(String prevAddress) {
        this.prevAddress = prevAddress;
    }

    public void setPrevIndex(String prevIndex) {
        this.prevIndex = prevIndex;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setActivationKeyCheck(String activationKeyCheck) {
        this.activationKeyCheck = activationKeyCheck;
    }
}
