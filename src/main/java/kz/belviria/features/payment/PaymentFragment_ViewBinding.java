/*
 * Points PaymentFragment's root, swipeRefresh and recycler fields at the views with ids root,
 * swipe_refresh and recycler, and nulls all three on unbind. The caller supplies the fragment's
 * inflated view as the source, so binding can only run once that view exists.
 */
package kz.belviria.features.payment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

/**
 * Binds the views root, swipeRefresh and recycler of PaymentFragment. Each view is required, so a
 * layout without its id fails when bound.
 */
public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  @UiThread
  public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type; the message names the
    // field.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    this.target = null;

    target.root = null;
    target.swipeRefresh = null;
    target.recycler = null;
  }
}
