/*
 * Binds the tracking details screen: it finds each view by resource ID under source, casts it,
 * stores it in the activity's fields, and wires two buttons to activity methods. The redirect and
 * map buttons get debounced click listeners that call redirect() and openMap() on the captured
 * target, and their views are also kept in this object so unbind can detach those listeners.
 * unbind reverses the constructor: it clears the target, nulls every view field, then removes both
 * listeners. A binding may be unbound only once, and unbind dereferences both stored button views,
 * so the constructor must have finished.
 */
package kz.belviria.features.tracking.details;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class TrackDetailsActivity_ViewBinding implements Unbinder {
  private TrackDetailsActivity target;

  /**
   * Holds the redirect button only so unbind can remove its listener; null after unbind.
   */
  private View viewRedirecting;

  /**
   * Holds the map button so unbind can detach its listener.
   */
  private View viewOpenMap;

  @UiThread
  public TrackDetailsActivity_ViewBinding(TrackDetailsActivity target) {
    // Defaults the lookup root to the window's decor view, which contains the content view the
    // activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackDetailsActivity_ViewBinding(final TrackDetailsActivity target, View source) {
    this.target = target;

    // Reused for the two buttons, which each need both a field and a click handler.
    View view;
    target.clTrackDetails = Utils.findRequiredViewAsType(source, R.id.cl_track_details, "field 'clTrackDetails'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_track_detail, "field 'toolbar'", Toolbar.class);
    target.textDetails = Utils.findRequiredViewAsType(source, R.id.text_track_details, "field 'textDetails'", TextView.class);
    // Found as a plain View first so the same instance can receive the listener; castView then
    // checks that it is a Button and throws with the quoted description if not.
    view = Utils.findRequiredView(source, R.id.bt_redirecting, "field 'btRedirecting' and method 'redirect'");
    target.btRedirecting = Utils.castView(view, R.id.bt_redirecting, "field 'btRedirecting'", Button.class);
    viewRedirecting = view;
    // target is final so the anonymous listener can call it; the listener keeps the activity
    // reachable from the button until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.redirect();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_map, "field 'btOpenMap' and method 'openMap'");
    target.btOpenMap = Utils.castView(view, R.id.bt_map, "field 'btOpenMap'", Button.class);
    viewOpenMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openMap();
      }
    });
    target.recyclerHistory = Utils.findRequiredViewAsType(source, R.id.recycler_track_details_history, "field 'recyclerHistory'", RecyclerView.class);
    target.textTitleTransit = Utils.findRequiredViewAsType(source, R.id.text_title_transit, "field 'textTitleTransit'", TextView.class);
    target.textTitleArrived = Utils.findRequiredViewAsType(source, R.id.text_title_arrived, "field 'textTitleArrived'", TextView.class);
    target.textTitleDelivered = Utils.findRequiredViewAsType(source, R.id.text_title_delivered, "field 'textTitleDelivered'", TextView.class);
    target.textDescTransit = Utils.findRequiredViewAsType(source, R.id.text_desc_transit, "field 'textDescTransit'", TextView.class);
    target.textDescArrived = Utils.findRequiredViewAsType(source, R.id.text_desc_arrived, "field 'textDescArrived'", TextView.class);
    target.textDescDelivered = Utils.findRequiredViewAsType(source, R.id.text_desc_delivered, "field 'textDescDelivered'", TextView.class);
    target.llFastTitles = Utils.findRequiredViewAsType(source, R.id.ll_fast_titles, "field 'llFastTitles'", LinearLayout.class);
    target.llFastDesc = Utils.findRequiredViewAsType(source, R.id.ll_fast_desc, "field 'llFastDesc'", LinearLayout.class);
    target.textFastDestination = Utils.findRequiredViewAsType(source, R.id.text_fast_destination, "field 'textFastDestination'", TextView.class);
    target.textTitleHistory = Utils.findRequiredViewAsType(source, R.id.text_title_history, "field 'textTitleHistory'", TextView.class);
    target.dividerTitleHistory = Utils.findRequiredView(source, R.id.divider_title_history, "field 'dividerTitleHistory'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
    target.attention_text = Utils.findRequiredViewAsType(source, R.id.attention_text, "field 'attention_text'", TextView.class);
    // A drawable, not a view: it is loaded once here and left set by unbind.
    target.lineDivider = ContextCompat.getDrawable(source.getContext(), R.drawable.line_divider);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackDetailsActivity target = this.target;
    // Guards against a second unbind: target is cleared right below, so a repeat call throws
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clTrackDetails = null;
    target.toolbar = null;
    target.textDetails = null;
    target.btRedirecting = null;
    target.btOpenMap = null;
    target.recyclerHistory = null;
    target.textTitleTransit = null;
    target.textTitleArrived = null;
    target.textTitleDelivered = null;
    target.textDescTransit = null;
    target.textDescArrived = null;
    target.textDescDelivered = null;
    target.llFastTitles = null;
    target.llFastDesc = null;
    target.textFastDestination = null;
    target.textTitleHistory = null;
    target.dividerTitleHistory = null;
    target.progressBar = null;
    target.attention_text = null;

    // Detaching the listeners drops the buttons' link back to the activity through the anonymous
    // listeners.
    viewRedirecting.setOnClickListener(null);
    viewRedirecting = null;
    viewOpenMap.setOnClickListener(null);
    viewOpenMap = null;
  }
}
