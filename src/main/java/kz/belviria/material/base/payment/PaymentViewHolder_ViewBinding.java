/*
 * Assigns the four payment row views found under a source view to the holder's fields and clears
 * them in unbind. No listeners are set, so unbind has nothing to detach. Each quoted field name
 * appears only in the error raised when an id is missing or the view has another type.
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

public class PaymentViewHolder_ViewBinding implements Unbinder {
  private PaymentViewHolder target;

  @UiThread
  public PaymentViewHolder_ViewBinding(PaymentViewHolder target, View source) {
    this.target = target;

    target.imageItem = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageItem'", ImageView.class);
    target.textItem = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'textItem'", TextView.class);
    target.subTextItem = Utils.findRequiredViewAsType(source, R.id.item_subtext, "field 'subTextItem'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target first, so a second unbind throws IllegalStateException instead of
    // nulling the fields twice.
    PaymentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageItem = null;
    target.textItem = null;
    target.subTextItem = null;
    target.root = null;
  }
}
