/*
 * Assigns and clears the eight view fields of a SecondTabViewHolder. The constructor finds each
 * view by id in the source view and casts it to the field's class, and unbind nulls them all so
 * the holder stops referencing the row views.
 */
package kz.belviria.material.base.second;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class SecondTabViewHolder_ViewBinding implements Unbinder {
  private SecondTabViewHolder target;

  @UiThread
  public SecondTabViewHolder_ViewBinding(SecondTabViewHolder target, View source) {
    this.target = target;

    // A missing id or a mismatched view class fails here, and the quoted field name shows which
    // binding broke.
    target.textItem = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'textItem'", TextView.class);
    target.subTextItem = Utils.findRequiredViewAsType(source, R.id.item_subtext, "field 'subTextItem'", TextView.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action, "field 'actionLayout'", LinearLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusLayout'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", ImageView.class);
    target.createdDate = Utils.findRequiredViewAsType(source, R.id.created_date, "field 'createdDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondTabViewHolder target = this.target;
    // Unbinding twice throws: the target is copied to a local and cleared first, so a second call
    // sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textItem = null;
    target.subTextItem = null;
    target.actionLayout = null;
    target.statusLayout = null;
    target.root = null;
    target.delete = null;
    target.edit = null;
    target.createdDate = null;
  }
}
