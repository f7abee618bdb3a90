/*
 * Shows a list of tracking events in a RecyclerView, with one inflated item_tracking_event row per
 * list entry. onBindViewHolder hands the event at each position to ViewHolder.bind, which fills in
 * the date, location and status text. The list is held by reference, so changes made through
 * setOnSorting or by the caller appear after a notify call.
 */
package kz.belviria.features.tracking.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.tracking.details.pojo.events.Activity;
import kz.belviria.utils.AppContext;

class TrackDetailsEventsAdapter extends RecyclerView.Adapter<TrackDetailsEventsAdapter.ViewHolder> {

  private List<Activity> data;

  TrackDetailsEventsAdapter(List<Activity> data) {
    this.data = data;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_tracking_event, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.bind(data.get(position));
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text_track_event_date) TextView textDate;
    @BindView(R.id.text_track_event_status) TextView textStatus;
    @BindView(R.id.text_track_event_location) TextView textLocation;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    private void bind(Activity trackEvent) {
      // Date and location share the item_track_event format with two arguments: the date with the
      // time, then the name with the zip.
      textDate.setText(itemView.getContext()
          .getString(R.string.item_track_event, trackEvent.getDate(),
              trackEvent.getTime()));
      textLocation.setText(itemView.getContext()
          .getString(R.string.item_track_event, trackEvent.getName(), trackEvent.getZip()));
      textStatus.setText(trackEvent.getStatusName());
    }
  }

  public void setOnSorting() {
    try {
      // Replaces the first event's status text with the track_sort string; on an empty list get(0)
      // throws, which is caught so the refresh below still runs.
      data.get(0).setStatusName(AppContext.getAppContext().getResources().getString(R.string.track_sort));
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
    }
    notifyDataSetChanged();
  }

}
