/*
 * Binds the three text views of one event row to a TrackDetailsEventsAdapter.ViewHolder by
 * resource ID and clears them on unbind. Each lookup throws if the row layout lacks that ID or
 * holds a view of another type.
 */
package kz.belviria.features.tracking.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class TrackDetailsEventsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrackDetailsEventsAdapter.ViewHolder target;

  @UiThread
  public TrackDetailsEventsAdapter$ViewHolder_ViewBinding(TrackDetailsEventsAdapter.ViewHolder target,
      View source) {
    // source is the inflated row view that the holder passes in.
    this.target = target;

    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_track_event_date, "field 'textDate'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_track_event_status, "field 'textStatus'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.text_track_event_location, "field 'textLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackDetailsEventsAdapter.ViewHolder target = this.target;
    // Only one unbind per binding: target is nulled next, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDate = null;
    target.textStatus = null;
    target.textLocation = null;
  }
}
