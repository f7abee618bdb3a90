/*
 * Binds the activity's view fields by id and clears them again. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any given source view.
 * unbind may run only once, and it nulls every field it set.
 */
package kz.belviria.features.booking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class BookingHistoryActivity_ViewBinding implements Unbinder {
  private BookingHistoryActivity target;

  @UiThread
  public BookingHistoryActivity_ViewBinding(BookingHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingHistoryActivity_ViewBinding(BookingHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, so the
    // layout must contain all seven views.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.bookingHistoryRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_booking_history, "field 'bookingHistoryRecycler'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.previousBookingLayout = Utils.findRequiredViewAsType(source, R.id.previous_booking_layout, "field 'previousBookingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingHistoryActivity target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.swipeRefresh = null;
    target.recycler = null;
    target.bookingHistoryRecycler = null;
    target.empty = null;
    target.previousBookingLayout = null;
  }
}
