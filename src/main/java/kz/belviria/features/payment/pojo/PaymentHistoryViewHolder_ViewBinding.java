/*
 * Connects PaymentHistoryViewHolder's fields to the views of a row layout and releases them again.
 * The constructor finds each id in the source view with Utils.findRequiredViewAsType, which fails
 * with a message naming the field when the view is absent or of the wrong type. The status field
 * accepts any View, so only its presence is checked. unbind nulls the target reference and every
 * field, so neither object keeps the views alive.
 */
package kz.belviria.features.payment.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class PaymentHistoryViewHolder_ViewBinding implements Unbinder {
  private PaymentHistoryViewHolder target;

  @UiThread
  public PaymentHistoryViewHolder_ViewBinding(PaymentHistoryViewHolder target, View source) {
    this.target = target;

    target.imageItem = Utils.findRequiredViewAsType(source, R.id.ms_stepNumber, "field 'imageItem'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.nav_controller_view_tag, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.offline_payment_button, "field 'tvName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.middle, "field 'tvAmount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.ok, "field 'tvTime'", TextView.class);
    target.status = Utils.findRequiredView(source, R.id.notification_main_column_container, "field 'status'");
    target.root = Utils.findRequiredViewAsType(source, R.id.notification_background, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentHistoryViewHolder target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageItem = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvAmount = null;
    target.tvTime = null;
    target.status = null;
    target.root = null;
  }
}
