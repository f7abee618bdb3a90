/*
 * One time range within a schedule day, read by Gson from the JSON keys "from" and "to"; either
 * value stays null if absent.
 */
package kz.belviria.features.booking.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Day
{
    @SerializedName("from")
    @Expose
    private Integer from;
    @SerializedName("to")
    @Expose
    private Integer to;

    public Integer getFrom() {
        return from;
    }

    public Integer getTo() {
        return to;
    }


}
