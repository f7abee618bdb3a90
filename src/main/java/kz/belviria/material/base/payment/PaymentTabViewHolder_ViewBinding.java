/*
 * Finds the tab row's image, text and background views under a source view, assigns them to the
 * holder's fields, and sets them back to null in unbind. No listeners are attached here, so unbind
 * only drops references. The quoted strings name fields only for the error raised on a missing id.
 */
package kz.belviria.material.base.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class PaymentTabViewHolder_ViewBinding implements Unbinder {
  private PaymentTabViewHolder target;

  @UiThread
  public PaymentTabViewHolder_ViewBinding(PaymentTabViewHolder target, View source) {
    this.target = target;

    target.imageItem = Utils.findRequiredViewAsType(source, R.id.ms_stepNumber, "field 'imageItem'", ImageView.class);
    target.textItem = Utils.findRequiredViewAsType(source, R.id.nav_controller_view_tag, "field 'textItem'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.transition_position, "field 'background'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentTabViewHolder target = this.target;
    // A null target means unbind already ran; a repeated call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageItem = null;
    target.textItem = null;
    target.background = null;
  }
}
