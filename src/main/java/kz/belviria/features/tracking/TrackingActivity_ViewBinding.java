/*
 * Connects TrackingActivity's view fields to views in its layout and its search button to
 * search(). The constructor looks up each id under the given root, throwing an exception that
 * names the field when a view is missing or has the wrong type, and unbind() reverses this by
 * nulling the fields and detaching the click listener. Call unbind() at most once; a second call
 * throws.
 */
package kz.belviria.features.tracking;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class TrackingActivity_ViewBinding implements Unbinder {
  private TrackingActivity target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View ibSearchView;

  @UiThread
  public TrackingActivity_ViewBinding(TrackingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackingActivity_ViewBinding(final TrackingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.etTrack = Utils.findRequiredViewAsType(source, R.id.et_track, "field 'etTrack'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_search, "field 'ibSearch' and method 'search'");
    target.ibSearch = Utils.castView(view, R.id.ib_search, "field 'ibSearch'", ImageButton.class);
    ibSearchView = view;
    // The debouncing listener drops a click that follows another too quickly, so one tap runs
    // search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.search();
      }
    });
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackingActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.root = null;
    target.etTrack = null;
    target.ibSearch = null;
    target.swipeRefresh = null;
    target.recycler = null;

    ibSearchView.setOnClickListener(null);
    ibSearchView = null;
  }
}
