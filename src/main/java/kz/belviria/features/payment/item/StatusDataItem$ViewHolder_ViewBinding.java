/*
 * ButterKnife binding for StatusDataItem.ViewHolder. It finds the title and description TextViews
 * by id and stores them, and unbind nulls both fields.
 */
package kz.belviria.features.payment.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class StatusDataItem$ViewHolder_ViewBinding implements Unbinder {
  private StatusDataItem.ViewHolder target;

  @UiThread
  public StatusDataItem$ViewHolder_ViewBinding(StatusDataItem.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the view is missing or is not a
    // TextView.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusDataItem.ViewHolder target = this.target;
    // Guards against unbinding twice: the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textDesc = null;
  }
}
