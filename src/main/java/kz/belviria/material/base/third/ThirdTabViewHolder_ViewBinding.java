/*
 * ButterKnife binding for ThirdTabViewHolder. The constructor assigns the row's image, text,
 * subtext and root layout from the item view, and unbind nulls them so the holder keeps no
 * references to the views.
 */
package kz.belviria.material.base.third;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class ThirdTabViewHolder_ViewBinding implements Unbinder {
  private ThirdTabViewHolder target;

  @UiThread
  public ThirdTabViewHolder_ViewBinding(ThirdTabViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. The description string
    // names the field in that error message.
    target.imageItem = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageItem'", ImageView.class);
    target.textItem = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'textItem'", TextView.class);
    target.subTextItem = Utils.findRequiredViewAsType(source, R.id.item_subtext, "field 'subTextItem'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdTabViewHolder target = this.target;
    // Once unbind has run, target is null, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields leaves this binding unusable even if a later step throws.
    this.target = null;

    target.imageItem = null;
    target.textItem = null;
    target.subTextItem = null;
    target.relativeLayout = null;
  }
}
