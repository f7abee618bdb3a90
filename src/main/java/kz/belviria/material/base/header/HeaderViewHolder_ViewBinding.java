/*
 * Looks up the header row's title and button by id in the source view, stores them in the target
 * holder, and nulls them again on unbind. A missing or wrongly typed view fails the required
 * lookup at construction, and a second unbind finds target already null and throws
 * IllegalStateException.
 */
package kz.belviria.material.base.header;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class HeaderViewHolder_ViewBinding implements Unbinder {
  private HeaderViewHolder target;

  @UiThread
  public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.title, "field 'mName'", TextView.class);
    target.mViewAll = Utils.findRequiredViewAsType(source, R.id.viewAll, "field 'mViewAll'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mViewAll = null;
  }
}
