/*
 * Looks up eight views by ID in a root view and stores them in an InvoiceActivityPrint2Card's
 * fields, and unbind clears those fields again. No listeners are attached, so unbind has nothing
 * else to detach.
 */
package kz.belviria.features.payment.invoice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class InvoiceActivityPrint2Card_ViewBinding implements Unbinder {
  private InvoiceActivityPrint2Card target;

  @UiThread
  public InvoiceActivityPrint2Card_ViewBinding(InvoiceActivityPrint2Card target) {
    // The window's decor view is the lookup root, so the activity must have called setContentView
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceActivityPrint2Card_ViewBinding(InvoiceActivityPrint2Card target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field when the ID is missing or the view has
    // another type.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.text_front = Utils.findRequiredViewAsType(source, R.id.text_front, "field 'text_front'", TextView.class);
    target.text_back = Utils.findRequiredViewAsType(source, R.id.text_back, "field 'text_back'", TextView.class);
    target.img_front = Utils.findRequiredViewAsType(source, R.id.img_front, "field 'img_front'", ImageView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceActivityPrint2Card target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.text_front = null;
    target.text_back = null;
    target.img_front = null;
    target.img_back = null;
  }
}
