/*
 * Realm-persisted data for the back of a card: an amount, a barcode, a front string, text, and
 * links to one Recipient and one Sender. Plain getters and setters are the only way to read or
 * change these fields.
 */
package kz.belviria.features.print2card.pojo;

import io.realm.RealmObject;

public class Back extends RealmObject {
    private int amount;
    private String barcode;
    private String front;
    /**
     * Realm stores this as a link to a separate Recipient object, not as copied fields. Sender
     * below is linked the same way.
     */
    private Recipient recipient;
    private Sender sender;
    private String text;

    /**
     * Setting barcode and front to null matches Java's field defaults. After construction, amount
     * is 0 and recipient, sender and text are also null.
     */
    public Back() {
        setBarcode(null);
        setFront(null);
    }

    public String getText() {
        return this.text;
    }

    public void setText(String str) {
        this.text = str;
    }

    public Sender getSender() {
        return this.sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public Recipient getRecipient() {
        return this.recipient;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public void setAmount(int i) {
        this.amount = i;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setBarcode(String str) {
        this.barcode = str;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public String getFront() {
        return this.front;
    }

    public void setFront(String str) {
        this.front = str;
    }
}
