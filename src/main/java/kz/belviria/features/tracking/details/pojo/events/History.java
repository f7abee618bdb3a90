package kz.belviria.features.tracking.details.pojo.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the {number}/events request: the events of one parcel, latest first.
 */
public class History {

    @Expose
    @SerializedName("events")
    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }
}
