/*
 * A schedule parsed by Gson: an inherit flag plus a week stored as a list of lists of Day ranges.
 */
package kz.belviria.features.booking.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Schedule {
    @SerializedName("inherit")
    @Expose
    private Boolean inherit;
    @SerializedName("week")
    @Expose
    private List<List<Day>> week = null;

    public boolean isInherit() {
        // A missing or null inherit value counts as false.
        return Boolean.TRUE.equals(inherit);
    }

    public List<List<Day>> getWeek() {
        return week;
    }
}
