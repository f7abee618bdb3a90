package kz.belviria.features.tracking.details.pojo.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a parcel's history: its date and the activities of that day, latest first.
 * Serializable because Details holds a list of events and is passed as an intent extra.
 */
public class Event implements Serializable {

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("activity")
    private List<Activity> activity;

    public String getDate() {
        return date;
    }

    public List<Activity> getActivity() {
        return activity;
    }
}
