/*
 * Mutable holder for card print details: a sender name, a recipient name, and the strings sCity,
 * sPhone, rPhone, sCountry, sIndex, sRegion and sText. The constructor sets every field to an
 * empty string, so each getter returns a non-null value until a setter is given null. There is no
 * validation or derived state; each setter simply replaces one field.
 */
package kz.belviria.features.print2card.pojo;

public class P2CInformation {
    private String senderName;
    /**
     * This field is capitalized, unlike the others. Its setter's parameter, recipientName, differs
     * in case, so the assignment needs no this qualifier.
     */
    private String RecipientName;
    private String sCity;
    private String sPhone;


    private String rPhone;
    private String sCountry;
    private String sIndex;
    private String sRegion;
    private String sText;


    public P2CInformation(){
        senderName = "";
        RecipientName = "";
        sCity = "";
        sPhone = "";


        rPhone = "";
        sCountry = "";
        sIndex  = "";
        sRegion =  "";
        sText = "";
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String recipientName) {
        RecipientName = recipientName;
    }

    /**
     * Accessor names keep the field's lowercase one-letter prefix, as in getsCity and setsCity,
     * and the same pattern holds for every field below.
     */
    public String getsCity() {
        return sCity;
    }

    public void setsCity(String sCity) {
        this.sCity = sCity;
    }

    public String getsPhone() {
        return sPhone;
    }

    public void setsPhone(String sPhone) {
        this.sPhone = sPhone;
    }



    public String getrPhone() {
        return rPhone;
    }

    public void setrPhone(String rPhone) {
        this.rPhone = rPhone;
    }

    public String getsCountry() {
        return sCountry;
    }

    public void setsCountry(String sCountry) {
        this.sCountry = sCountry;
    }

    public String getsIndex() {
        return sIndex;
    }

    public void setsIndex(String sIndex) {
        this.sIndex = sIndex;
    }

    public String getsRegion() {
        return sRegion;
    }

    public void setsRegion(String sRegion) {
        this.sRegion = sRegion;
    }

    public String getsText() {
        return sText;
    }

    public void setsText(String sText) {
        this.sText = sText;
    }



}
