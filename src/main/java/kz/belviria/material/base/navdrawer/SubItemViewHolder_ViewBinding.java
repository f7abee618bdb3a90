/*
 * Assigns the counter, title and icon views of a SubItemViewHolder through required id lookups in
 * the source view, so a layout missing any of these ids fails at construction. unbind clears the
 * target and then nulls the three fields, and calling it a second time throws
 * IllegalStateException.
 */
package kz.belviria.material.base.navdrawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class SubItemViewHolder_ViewBinding implements Unbinder {
  private SubItemViewHolder target;

  @UiThread
  public SubItemViewHolder_ViewBinding(SubItemViewHolder target, View source) {
    this.target = target;

    target.navCounter = Utils.findRequiredViewAsType(source, R.id.tv_NavCounter, "field 'navCounter'", TextView.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.tv_NavTitle, "field 'navTitle'", TextView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.iv_NavIcon, "field 'navIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navCounter = null;
    target.navTitle = null;
    target.navIcon = null;
  }
}
