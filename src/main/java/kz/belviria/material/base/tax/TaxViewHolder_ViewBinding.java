/*
 * Binds the four row views of a TaxViewHolder. The constructor looks up each view by id in source
 * and assigns it to the holder's field, and unbind sets those fields back to null. The stored
 * target marks whether unbind has already run.
 */
package kz.belviria.material.base.tax;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class TaxViewHolder_ViewBinding implements Unbinder {
  private TaxViewHolder target;

  @UiThread
  public TaxViewHolder_ViewBinding(TaxViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the requested class;
    // the string names the field in that error message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.item_subtext = Utils.findRequiredViewAsType(source, R.id.item_subtext, "field 'item_subtext'", TextView.class);
    target.item_text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'item_text'", TextView.class);
    target.item_commision = Utils.findRequiredViewAsType(source, R.id.item_commision, "field 'item_commision'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the holder.
    this.target = null;

    target.root = null;
    target.item_subtext = null;
    target.item_text = null;
    target.item_commision = null;
  }
}
