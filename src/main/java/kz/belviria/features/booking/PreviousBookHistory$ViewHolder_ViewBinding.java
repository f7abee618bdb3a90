/*
 * Binds the time and address TextViews of a PreviousBookHistory row holder by view id, and clears
 * them again on unbind.
 */
package kz.belviria.features.booking;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class PreviousBookHistory$ViewHolder_ViewBinding implements Unbinder {
  private PreviousBookHistory.ViewHolder target;

  @UiThread
  public PreviousBookHistory$ViewHolder_ViewBinding(PreviousBookHistory.ViewHolder target,
      View source) {
    this.target = target;

    // A missing view, or one of another type, throws, with the field name in the message.
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_booking_address, "field 'textAddress'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_booking_time, "field 'textTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviousBookHistory.ViewHolder target = this.target;
    // target is set to null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAddress = null;
    target.textTime = null;
  }
}
