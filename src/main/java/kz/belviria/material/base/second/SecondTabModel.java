/*
 * Holds the data for one second-tab row. Gson fills it from JSON, mapping number to text, name to
 * subtext and id to the track id, or the constructor builds it from text and subtext. getType
 * returns the shared static TYPE, and getID returns mID, which is set separately. getCreatedDate
 * turns the epoch-millisecond timestamp into a day string.
 */
package kz.belviria.material.base.second;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kz.belviria.features.print2card.detail.BaseItemModel;

public class SecondTabModel implements BaseItemModel {

    @SerializedName("id")
    private Long id;

    @SerializedName("barcode")
    private String barcode;

    @SerializedName("lastStatus")
    private String lastStatus;

    @SerializedName("createdDate")
    private Long createdDate;

    @SerializedName("name")
    private String subtext;

    private boolean selected;

    private boolean phoneSearch;


    private boolean blackOrGrey = false;

    /**
     * Defaults to "history"; the row renderer shows the delete mark only for that value.
     */
    private String itemType = "history";

    @SerializedName("number")
    private String text;

    /**
     * Static and not final, so assigning it changes the type that every instance reports.
     */
    public static int TYPE = 1;

    public String getText() {
        return text;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String anItemType) {
        this.itemType = anItemType;
    }

    /**
     * @param text
     * @param subtext
     */
    public SecondTabModel(String text, String subtext) {
        this.text = text;
        this.subtext = subtext;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    /**
     * Separate from the serialized id: getID returns this value, which setId sets, while
     * getTrackId returns the JSON id.
     */
    public int mID;

    @Override
    public int getID() {
        return mID;
    }

    public void setId(int aID) {
        mID = aID;
    }

    public Long getTrackId() {
        return id;
    }

    public String getCreatedDate() {
        if (createdDate == null) {
            return "";
        }
        return formatDateToString(createdDate, "GMT");
    }

    private String formatDateToString(Long dt, String timeZone) {
        Date date = new Date(dt);
        // Example: a createdDate of 86400000 formats in GMT as 02.01.1970.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        // A null or blank zone falls back to the device default. getCreatedDate always passes
        // "GMT", so the dates it returns do not shift with the device zone.
        sdf.setTimeZone(TimeZone.getTimeZone(
                        (timeZone == null || "".equalsIgnoreCase(timeZone.trim())) ?
                                Calendar.getInstance().getTimeZone().getID() : timeZone
                )
        );
        return sdf.format(date);
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }
}
