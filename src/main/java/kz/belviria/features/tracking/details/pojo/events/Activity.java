/*
 * Represents one tracking event as a FastAdapter list item. Gson fills most fields from a JSON
 * event, the Parcelable methods carry a subset of them between components, and bindView writes
 * date and time, location and a status label into the row's three TextViews. statusName is
 * supplied separately through its setter and is never parceled, so after a parcel round trip it is
 * null until set again.
 */
package kz.belviria.features.tracking.details.pojo.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.io.Serializable;
import java.util.List;

import kz.belviria.R;

public class Activity extends AbstractItem<Activity, Activity.ViewHolder>
        implements Parcelable, Serializable {

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("zip")
    private String zip;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("dep_code")
    private String depCode;

    @Expose
    @SerializedName("serviceName")
    private String serviceName;

    @Expose
    @SerializedName("x_dep_id")
    private Integer xDepId;

    @Expose
    @SerializedName("status")
    private List<String> status;

    /**
     * Carries no Gson annotation; it is filled through setDate or from a parcel.
     */
    public String date;

    /**
     * transient keeps it out of Java serialization and out of Gson by default, and writeToParcel
     * skips it too, so it only holds what setStatusName put there.
     */
    private transient String statusName;

    /**
     * Reads values in exactly the order writeToParcel writes them; depCode, serviceName and xDepId
     * are not carried and stay null on the new instance.
     */
    protected Activity(Parcel in) {
        time = in.readString();
        zip = in.readString();
        city = in.readString();
        name = in.readString();
        status = in.createStringArrayList();
        date = in.readString();
    }

    public static final Creator<Activity> CREATOR = new Creator<Activity>() {
        @Override
        public Activity createFromParcel(Parcel in) {
            return new Activity(in);
        }

        @Override
        public Activity[] newArray(int size) {
            return new Activity[size];
        }
    };

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getDepCode() {
        return depCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public List<String> getStatus() {
        return status;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id to tell this item type apart from other item types in the same
        // list.
        return R.id.item_track_event;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(zip);
        dest.writeString(city);
        dest.writeString(name);
        dest.writeStringList(status);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_tracking_event;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);

        // The same two-argument string resource formats both lines: here with date and time, below
        // with name and zip.
        viewHolder.textDate.setText(viewHolder.itemView.getContext()
                .getString(R.string.item_track_event, date, time));
        // && binds tighter than ||, so the location is set when name or zip is non-empty. When
        // both are null or empty, textLocation is cleared.
        if (name != null && !name.isEmpty() || zip != null && !zip.isEmpty())
            viewHolder.textLocation.setText(viewHolder.itemView.getContext()
                    .getString(R.string.item_track_event, name, zip));
        else
            viewHolder.textLocation.setText(null);

        // Shows nothing when setStatusName was never called, because statusName is then null.
        viewHolder.textStatus.setText(statusName);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_track_event_date)
        TextView textDate;

        @BindView(R.id.text_track_event_status)
        TextView textStatus;

        @BindView(R.id.text_track_event_location)
        TextView textLocation;

        /**
         * Binds the three annotated TextViews by id from the inflated row view.
         */
        public ViewHolder(View viewHolder) {
            super(viewHolder);
            ButterKnife.bind(this, viewHolder);
        }
    }
}
