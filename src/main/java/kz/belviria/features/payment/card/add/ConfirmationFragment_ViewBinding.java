/*
 * Wires ConfirmationFragment's views and click handlers to a layout and undoes that wiring on
 * unbind. The constructor looks up each view by id and fails if one is missing. unbind clears
 * every reference, so the fragment no longer holds the layout.
 */
package kz.belviria.features.payment.card.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.pinball83.maskededittext.MaskedEditText;

import kz.belviria.R;

public class ConfirmationFragment_ViewBinding implements Unbinder {
  private ConfirmationFragment target;

  /**
   * Kept so unbind can detach the confirm button's listener.
   */
  private View view7f090083;

  /**
   * Cancel button, kept for the same reason.
   */
  private View view7f090080;

  @UiThread
  public ConfirmationFragment_ViewBinding(final ConfirmationFragment target, View source) {
    this.target = target;

    View view;
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.etBlockedSum = Utils.findRequiredViewAsType(source, R.id.et_blocked_sum, "field 'etBlockedSum'", MaskedEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'confirm'");
    view7f090083 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one press triggers one confirm
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'cancel'");
    view7f090080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmationFragment target = this.target;
    // A second unbind fails fast instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textStatus = null;
    target.etBlockedSum = null;

    view7f090083.setOnClickListener(null);
    view7f090083 = null;
    view7f090080.setOnClickListener(null);
    view7f090080 = null;
  }
}
