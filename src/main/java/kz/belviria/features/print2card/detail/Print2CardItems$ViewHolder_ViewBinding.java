/*
 * Looks up the six row views of a Print2CardItems.ViewHolder by id in the item layout and assigns
 * them to the holder's fields. unbind later clears those fields, so the holder no longer holds the
 * views.
 */
package kz.belviria.features.print2card.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class Print2CardItems$ViewHolder_ViewBinding implements Unbinder {
  private Print2CardItems.ViewHolder target;

  @UiThread
  public Print2CardItems$ViewHolder_ViewBinding(Print2CardItems.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has the wrong type.
    // The quoted field name goes into that error message.
    target.imThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'imThumbnail'", ImageView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.imDeleteDraft = Utils.findRequiredViewAsType(source, R.id.delete_draft, "field 'imDeleteDraft'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Print2CardItems.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imThumbnail = null;
    target.textNumber = null;
    target.textDate = null;
    target.textStatus = null;
    target.imDeleteDraft = null;
    target.root = null;
  }
}
