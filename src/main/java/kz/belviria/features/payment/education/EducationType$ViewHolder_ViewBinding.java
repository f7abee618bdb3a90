/*
 * Binds the four views of an EducationType.ViewHolder and clears them again. The constructor fills
 * the holder's fields by id, and unbind drops both those fields and this object's reference to the
 * holder.
 */
package kz.belviria.features.payment.education;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class EducationType$ViewHolder_ViewBinding implements Unbinder {
  private EducationType.ViewHolder target;

  @UiThread
  public EducationType$ViewHolder_ViewBinding(EducationType.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has a different type.
    target.imageItem = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageItem'", ImageView.class);
    target.textItem = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'textItem'", TextView.class);
    target.subTextItem = Utils.findRequiredViewAsType(source, R.id.item_subtext, "field 'subTextItem'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationType.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageItem = null;
    target.textItem = null;
    target.subTextItem = null;
    target.root = null;
  }
}
