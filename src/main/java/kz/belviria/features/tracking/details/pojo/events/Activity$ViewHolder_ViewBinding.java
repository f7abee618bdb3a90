/*
 * Connects the three TextViews of an Activity.ViewHolder to views looked up by id in a row layout,
 * and clears them again on unbind. The constructor fails if any of the three required views is
 * missing from the source view.
 */
package kz.belviria.features.tracking.details.pojo.events;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class Activity$ViewHolder_ViewBinding implements Unbinder {
  private Activity.ViewHolder target;

  @UiThread
  public Activity$ViewHolder_ViewBinding(Activity.ViewHolder target, View source) {
    this.target = target;

    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_track_event_date, "field 'textDate'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_track_event_status, "field 'textStatus'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.text_track_event_location, "field 'textLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDate = null;
    target.textStatus = null;
    target.textLocation = null;
  }
}
