/*
 * Fills a FirstTabViewHolder's four view fields by looking up their ids in the source view, and
 * clears them again on unbind. Each lookup is required, so a layout that lacks one of the ids, or
 * has a view of another type there, fails during construction with the quoted field name in the
 * error. unbind may run only once, because a second call finds target null and throws.
 */
package kz.belviria.material.base.first;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class FirstTabViewHolder_ViewBinding implements Unbinder {
  private FirstTabViewHolder target;

  @UiThread
  public FirstTabViewHolder_ViewBinding(FirstTabViewHolder target, View source) {
    this.target = target;

    target.imageItem = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageItem'", ImageView.class);
    target.textItem = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'textItem'", TextView.class);
    target.subTextItem = Utils.findRequiredViewAsType(source, R.id.item_subtext, "field 'subTextItem'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the holder's fields can still be nulled
    // afterwards.
    FirstTabViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageItem = null;
    target.textItem = null;
    target.subTextItem = null;
    target.root = null;
  }
}
