/*
 * Connects CardConfirmActivity's annotated fields to their layout views and routes clicks on the
 * transfer frame to the activity's transfer method; unbind undoes both. When only the activity is
 * given, lookups start at its decor view. A required view that is missing or of another type makes
 * construction throw.
 */
package kz.belviria.features.payment.card2card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class CardConfirmActivity_ViewBinding implements Unbinder {
  private CardConfirmActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still remove the listener after that
   * field is nulled.
   */
  private View transferClickView;

  @UiThread
  public CardConfirmActivity_ViewBinding(CardConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardConfirmActivity_ViewBinding(final CardConfirmActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textSender = Utils.findRequiredViewAsType(source, R.id.sender, "field 'textSender'", TextView.class);
    target.textRecipient = Utils.findRequiredViewAsType(source, R.id.recipient, "field 'textRecipient'", TextView.class);
    target.textAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'textAmount'", TextView.class);
    target.textTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'textTotal'", TextView.class);
    target.textLimit = Utils.findRequiredViewAsType(source, R.id.tax_text_limit, "field 'textLimit'", TextView.class);
    // One lookup serves both the field and the click handler, so the cast below and the listener
    // share the same view.
    View transferView = Utils.findRequiredView(source, R.id.fl_transfer, "field 'transferButton' and method 'transfer'");
    target.transferButton = Utils.castView(transferView, R.id.fl_transfer, "field 'transferButton'", FrameLayout.class);
    transferClickView = transferView;
    // The debouncing listener drops rapid repeat taps, which keeps a double tap from starting
    // transfer twice in a row.
    transferClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.transfer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardConfirmActivity target = this.target;
    // Unbinding twice throws instead of touching an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.textSender = null;
    target.textRecipient = null;
    target.textAmount = null;
    target.textTotal = null;
    target.textLimit = null;
    target.transferButton = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    transferClickView.setOnClickListener(null);
    transferClickView = null;
  }
}
