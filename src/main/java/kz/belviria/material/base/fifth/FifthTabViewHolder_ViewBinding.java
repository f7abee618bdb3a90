/*
 * Connects a FifthTabViewHolder to its inflated row. The constructor looks up each id in the
 * source view and writes the result into the matching holder field, and unbind nulls them again.
 * The binding runs on the UI thread and may be unbound only once.
 */
package kz.belviria.material.base.fifth;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class FifthTabViewHolder_ViewBinding implements Unbinder {

  private FifthTabViewHolder target;

  @UiThread
  public FifthTabViewHolder_ViewBinding(FifthTabViewHolder target, View source) {
    this.target = target;

    // Each typed lookup throws, with the quoted field in the message, if the id is missing or the
    // view has a different class, so layout mismatches surface when the holder is created.
    target.imageItem = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageItem'", ImageView.class);
    target.textItem = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'textItem'", TextView.class);
    target.subTextItem = Utils.findRequiredViewAsType(source, R.id.item_subtext, "field 'subTextItem'", TextView.class);
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowImageView'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.rooter, "field 'root'", RelativeLayout.class);
    // The two dividers only need visibility changes, so they are fetched as plain Views without a
    // cast.
    target.view_1 = Utils.findRequiredView(source, R.id.divider_1, "field 'view_1'");
    target.view_2 = Utils.findRequiredView(source, R.id.divider_2, "field 'view_2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FifthTabViewHolder target = this.target;
    // Calling unbind again throws, because the first call already cleared target before nulling
    // the holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageItem = null;
    target.textItem = null;
    target.subTextItem = null;
    target.arrowImageView = null;
    target.root = null;
    target.view_1 = null;
    target.view_2 = null;
  }
}
