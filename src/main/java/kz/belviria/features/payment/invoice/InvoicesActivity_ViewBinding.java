/*
 * Looks up the activity's four views by id from a source view and assigns them to its fields,
 * failing when a view is missing or has the wrong type. unbind clears those fields and the stored
 * target, and a second call to unbind throws.
 */
package kz.belviria.features.payment.invoice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class InvoicesActivity_ViewBinding implements Unbinder {
  private InvoicesActivity target;

  @UiThread
  public InvoicesActivity_ViewBinding(InvoicesActivity target) {
    // Uses the window's decor view as the source, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoicesActivity_ViewBinding(InvoicesActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoicesActivity target = this.target;
    // The target is nulled below, so this check makes a repeated unbind fail instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
