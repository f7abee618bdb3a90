/*
 * Serializable holder for a recipient's address details: a set of string fields plus one nested
 * Address object, each reached through a plain getter and setter with no checks. Serializing an
 * instance also serializes the referenced Address, so that object must itself be serializable at
 * runtime.
 */
package kz.belviria.features.print2card.pojo;

import java.io.Serializable;

import kz.belviria.features.tracking.redirect.pojo.Address;

public class RecipientAddress implements Serializable{

    /**
     * Every String field starts as an empty string, so getters return "" until a setter runs;
     * setters store whatever they get, null included.
     */
    private String barcode = "";
    private String postamat = "";
    private String ptype = "";
    private String addressIndex = "";
    private String addressDescription = "";
    private String addressAts = "";
    private String flat = "";
    private String city = "";
    private String prevAddress = "";
    /**
     * Unlike the string fields, address has no default and stays null until setAddress is called.
     */
    private Address address;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPostamat() {
        return postamat;
    }

    public void setPostamat(String postamat) {
        this.postamat = postamat;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getAddressIndex() {
        return addressIndex;
    }

    public void setAddressIndex(String addressIndex) {
        this.addressIndex = addressIndex;
    }

    public String getAddressDescription() {
        return addressDescription;
    }

    public void setAddressDescription(String addressDescription) {
        this.addressDescription = addressDescription;
    }

    public String getAddressAts() {
        return addressAts;
    }

    public void setAddressAts(String addressAts) {
        this.addressAts = addressAts;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getPrevAddress() {
        return prevAddress;
    }

    public void setPrevAddress(String prevAddress) {
        this.prevAddress = prevAddress;
    }
}
