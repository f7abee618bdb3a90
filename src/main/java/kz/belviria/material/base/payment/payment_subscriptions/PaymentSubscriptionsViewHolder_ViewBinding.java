/*
 * Assigns and releases the four view fields of the subscription row holder. The constructor finds
 * each view by id in the source view and casts it, and unbind nulls the fields so the holder stops
 * referencing the row views.
 */
package kz.belviria.material.base.payment.payment_subscriptions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class PaymentSubscriptionsViewHolder_ViewBinding implements Unbinder {
  private PaymentSubscriptionsViewHolder target;

  @UiThread
  public PaymentSubscriptionsViewHolder_ViewBinding(PaymentSubscriptionsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another class, and the quoted
    // field name labels that error.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'llRoot'", LinearLayout.class);
    target.imOperatorIcon = Utils.findRequiredViewAsType(source, R.id.item_im_operator, "field 'imOperatorIcon'", ImageView.class);
    target.tvTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_tv_title, "field 'tvTitleTextView'", TextView.class);
    target.imUnsubscribe = Utils.findRequiredViewAsType(source, R.id.item_im_unsubscribe, "field 'imUnsubscribe'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentSubscriptionsViewHolder target = this.target;
    // Guards a second unbind: target is copied to a local and nulled before the fields are
    // cleared, so a repeat call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.imOperatorIcon = null;
    target.tvTitleTextView = null;
    target.imUnsubscribe = null;
  }
}
