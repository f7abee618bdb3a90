/*
 * ButterKnife binding for StatusAlertItem.ViewHolder. The constructor finds the text_desc view and
 * stores it as alertMessage, and unbind clears that field.
 */
package kz.belviria.features.payment.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class StatusAlertItem$ViewHolder_ViewBinding implements Unbinder {
  private StatusAlertItem.ViewHolder target;

  @UiThread
  public StatusAlertItem$ViewHolder_ViewBinding(StatusAlertItem.ViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming alertMessage if source has no such view or it is not a
    // TextView.
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'alertMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusAlertItem.ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertMessage = null;
  }
}
