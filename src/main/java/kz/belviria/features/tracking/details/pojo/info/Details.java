/*
 * Holds the full tracking response for one item as Gson decodes it: track id, timestamps, status
 * codes, nested Sender, Origin, Receiver, Last and Delivery objects, package attributes and the
 * list of Event entries. Every field maps to a JSON key through @SerializedName and is marked
 * @Expose, so it is also kept when Gson is set to read only exposed fields. events, damage and
 * postindex have getters only; every other field except error has both a getter and a setter.
 */
package kz.belviria.features.tracking.details.pojo.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kz.belviria.features.tracking.details.pojo.events.Event;

public class Details implements Serializable {

    /**
     * Starts at "-1000" rather than null, so a response with no "error" key still yields this
     * non-null value; when the key is present, Gson overwrites it, with null if the JSON value is
     * null.
     */
    @Expose
    @SerializedName("error")
    private String error = "-1000";

    @Expose
    @SerializedName("trackid")
    private String trackid;

    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    @Expose
    @SerializedName("direction")
    private String direction;

    /**
     * Status codes are kept as the strings sent, so any numeric comparison has to parse them
     * first.
     */
    @Expose
    @SerializedName("status_code")
    private String statusCode;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("x_status_code")
    private String xStatusCode;

    @Expose
    @SerializedName("x_status")
    private String xStatus;

    /**
     * Nested objects stay null when their key is absent from the JSON, so callers must check
     * before reading from them.
     */
    @Expose
    @SerializedName("sender")
    private Sender sender;

    @Expose
    @SerializedName("origin")
    private Origin origin;

    @Expose
    @SerializedName("receiver")
    private Receiver receiver;

    @Expose
    @SerializedName("last")
    private Last last;

    @Expose
    @SerializedName("package_type")
    private String packageType;

    @Expose
    @SerializedName("delivery")
    private Delivery delivery;

    @Expose
    @SerializedName("storage_period")
    private String storagePeriod;

    /**
     * Kept as a raw string; no unit or number parsing is applied here.
     */
    @Expose
    @SerializedName("weight")
    private String weight;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("delivery_method")
    private String deliveryMethod;

    @Expose
    @SerializedName("dispute")
    private String dispute;

    /**
     * Null when the JSON has no "events" key, and empty when it sends an empty array.
     */
    @Expose
    @SerializedName("events")
    private List<Event> events;

    @Expose
    @SerializedName("postindex")
    private String postindex;

    @Expose
    @SerializedName("damage")
    private String damage;

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<Event> getEvents() {
        return events;
    }

    public String getTrackid() {
        return trackid;
    }

    public void setTrackid(String trackid) {
        this.trackid = trackid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getxStatusCode() {
        return xStatusCode;
    }

    public void setxStatusCode(String xStatusCode) {
        this.xStatusCode = xStatusCode;
    }

    public String getxStatus() {
        return xStatus;
    }

    public void setxStatus(String xStatus) {
        this.xStatus = xStatus;
    }

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public Origin getOrigin() {
        return origin;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public Receiver getReceiver() {
        return receiver;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public Last getLast() {
        return last;
    }

    public void setLast(Last last) {
        this.last = last;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public String getStoragePeriod() {
        return storagePeriod;
    }

    public void setStoragePeriod(String storagePeriod) {
        this.storagePeriod = storagePeriod;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getDispute() {
        return dispute;
    }

    public void setDispute(String dispute) {
        this.dispute = dispute;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Overwrites either the "-1000" default or the decoded value; getError then returns whatever
     * was set last.
     */
    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public String getDamage() {
        return damage;
    }

    public String getPostindex() {
        return postindex;
    }
}
