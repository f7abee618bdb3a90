/*
 * Fills the three view fields of a PaymentHistoryFirstFragment from its inflated view and clears
 * them again. The constructor looks each one up by id in the given source view, and unbind() nulls
 * them all and drops the fragment reference.
 */
package kz.belviria.material.base.payment.payment_history;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

/**
 * The binding ButterKnife looks up for PaymentHistoryFirstFragment (missing from the sources, so
 * bind() left the fields null): the list, its scroll view and the empty note.
 */
public class PaymentHistoryFirstFragment_ViewBinding implements Unbinder {
  private PaymentHistoryFirstFragment target;

  @UiThread
  public PaymentHistoryFirstFragment_ViewBinding(PaymentHistoryFirstFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from the source, or the view has another type,
    // findRequiredViewAsType throws instead of leaving the field null, and the quoted field name
    // goes into that message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentHistoryFirstFragment target = this.target;
    // The first unbind() nulls target, so a second call on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLayout = null;
    target.nestedScrollView = null;
  }
}
