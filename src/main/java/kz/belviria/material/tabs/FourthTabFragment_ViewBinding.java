/*
 * Connects FourthTabFragment to its layout: looks up the two refresh layouts, the list and the fab
 * by id, casts them to the field types and stores them in the fragment, and makes a fab click call
 * write(). unbind() reverses this by nulling those fields and detaching the click listener; a
 * second call throws IllegalStateException because the target is cleared by the first.
 */
package kz.belviria.material.tabs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.belviria.R;

public class FourthTabFragment_ViewBinding implements Unbinder {
  private FourthTabFragment target;

  /**
   * Kept so unbind() can remove the click listener from the fab.
   */
  private View view2131296634;

  @UiThread
  public FourthTabFragment_ViewBinding(final FourthTabFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.swipeEmpty = Utils.findRequiredViewAsType(source, R.id.swipe_empty, "field 'swipeEmpty'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'write'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view2131296634 = view;
    // The debouncing listener ignores clicks that follow the first one too closely, so one tap
    // runs write() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.write();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FourthTabFragment target = this.target;
    // Clearing target first makes any later unbind() fail here instead of touching freed fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.swipeEmpty = null;
    target.recycler = null;
    target.fab = null;

    view2131296634.setOnClickListener(null);
    view2131296634 = null;
  }
}
