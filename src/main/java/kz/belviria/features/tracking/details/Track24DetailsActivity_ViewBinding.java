/*
 * Binds the views of a Track24DetailsActivity to its fields by resource ID and later clears them.
 * The constructor looks up each view under source, checks its type and stores it straight into the
 * activity's fields, so the activity must not use those fields before binding. lineDivider is a
 * drawable loaded from source's context rather than a view. unbind nulls the view fields and the
 * stored target, and may run only once per binding; no click listeners are attached here.
 */
package kz.belviria.features.tracking.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class Track24DetailsActivity_ViewBinding implements Unbinder {
  private Track24DetailsActivity target;

  @UiThread
  public Track24DetailsActivity_ViewBinding(Track24DetailsActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Track24DetailsActivity_ViewBinding(Track24DetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that ID or the view has another type; the
    // quoted text names the field in that error.
    target.clTrackDetails = Utils.findRequiredViewAsType(source, R.id.cl_track_details, "field 'clTrackDetails'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_track_detail, "field 'toolbar'", Toolbar.class);
    target.recyclerHistory = Utils.findRequiredViewAsType(source, R.id.recycler_track_details_history, "field 'recyclerHistory'", RecyclerView.class);
    target.textDetails = Utils.findRequiredViewAsType(source, R.id.text_track_details, "field 'textDetails'", TextView.class);
    target.textTitleTransit = Utils.findRequiredViewAsType(source, R.id.text_title_transit, "field 'textTitleTransit'", TextView.class);
    target.textTitleArrived = Utils.findRequiredViewAsType(source, R.id.text_title_arrived, "field 'textTitleArrived'", TextView.class);
    target.textTitleDelivered = Utils.findRequiredViewAsType(source, R.id.text_title_delivered, "field 'textTitleDelivered'", TextView.class);
    target.textDescTransit = Utils.findRequiredViewAsType(source, R.id.text_desc_transit, "field 'textDescTransit'", TextView.class);
    target.textDescArrived = Utils.findRequiredViewAsType(source, R.id.text_desc_arrived, "field 'textDescArrived'", TextView.class);
    target.textDescDelivered = Utils.findRequiredViewAsType(source, R.id.text_desc_delivered, "field 'textDescDelivered'", TextView.class);
    target.textFastDestination = Utils.findRequiredViewAsType(source, R.id.text_fast_destination, "field 'textFastDestination'", TextView.class);
    target.textTitleHistory = Utils.findRequiredViewAsType(source, R.id.text_title_history, "field 'textTitleHistory'", TextView.class);
    target.dividerTitleHistory = Utils.findRequiredView(source, R.id.divider_title_history, "field 'dividerTitleHistory'");
    target.lineDivider = ContextCompat.getDrawable(source.getContext(), R.drawable.line_divider);
  }

  @Override
  @CallSuper
  public void unbind() {
    Track24DetailsActivity target = this.target;
    // A second unbind finds target null and throws, because the next line clears it on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // lineDivider is not reset here; only the view fields are cleared.
    target.clTrackDetails = null;
    target.toolbar = null;
    target.recyclerHistory = null;
    target.textDetails = null;
    target.textTitleTransit = null;
    target.textTitleArrived = null;
    target.textTitleDelivered = null;
    target.textDescTransit = null;
    target.textDescArrived = null;
    target.textDescDelivered = null;
    target.textFastDestination = null;
    target.textTitleHistory = null;
    target.dividerTitleHistory = null;
  }
}
