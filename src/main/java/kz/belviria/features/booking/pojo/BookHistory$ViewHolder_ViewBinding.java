/*
 * Connects each view field of a BookHistory.ViewHolder to its child view in the row and later
 * clears those links. The constructor looks up every required view by id in the source view.
 * unbind drops the stored target first and then nulls every field, so a second call throws instead
 * of silently doing nothing.
 */
package kz.belviria.features.booking.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class BookHistory$ViewHolder_ViewBinding implements Unbinder {
  private BookHistory.ViewHolder target;

  @UiThread
  public BookHistory$ViewHolder_ViewBinding(BookHistory.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view is not of
    // the given class; the quoted string names the field in that error message.
    target.textToken = Utils.findRequiredViewAsType(source, R.id.text_item_book_number, "field 'textToken'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_item_book_time, "field 'textTime'", TextView.class);
    target.textBranchTitle = Utils.findRequiredViewAsType(source, R.id.text_item_book_department, "field 'textBranchTitle'", TextView.class);
    target.textLaneTitle = Utils.findRequiredViewAsType(source, R.id.text_item_book_service, "field 'textLaneTitle'", TextView.class);
    target.textBarcode = Utils.findRequiredViewAsType(source, R.id.text_item_book_barcode, "field 'textBarcode'", TextView.class);
    target.fieldBarcode = Utils.findRequiredViewAsType(source, R.id.field_item_book_barcode, "field 'fieldBarcode'", TextView.class);
    target.fieldPhone = Utils.findRequiredViewAsType(source, R.id.field_item_book_phone, "field 'fieldPhone'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_item_book_phone, "field 'textPhone'", TextView.class);
    target.ibCancel = Utils.findRequiredViewAsType(source, R.id.ib_book_cancel, "field 'ibCancel'", ImageView.class);
    target.llCancelBooking = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancelBooking'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookHistory.ViewHolder target = this.target;
    // Guards against a repeated unbind; the first call leaves target null, so any later call ends
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on a second call even though the holder
    // object itself is still alive.
    this.target = null;

    target.textToken = null;
    target.textTime = null;
    target.textBranchTitle = null;
    target.textLaneTitle = null;
    target.textBarcode = null;
    target.fieldBarcode = null;
    target.fieldPhone = null;
    target.textPhone = null;
    target.ibCancel = null;
    target.llCancelBooking = null;
  }
}
