/*
 * Binds the bankTabs field of ProcessingCardDetailsActivity to the TabLayout with id cb_offer, and
 * clears it again in unbind(). One constructor takes an explicit root view; the other uses the
 * activity window's decor view. Each binding may be cleared only once.
 */
package kz.belviria.features.payment.cardinfo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import kz.belviria.R;

public class ProcessingCardDetailsActivity_ViewBinding implements Unbinder {
  private ProcessingCardDetailsActivity target;

  @UiThread
  public ProcessingCardDetailsActivity_ViewBinding(ProcessingCardDetailsActivity target) {
    // Using the decor view as the root lets the lookup search the whole window content of the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessingCardDetailsActivity_ViewBinding(ProcessingCardDetailsActivity target,
      View source) {
    this.target = target;

    target.bankTabs = Utils.findRequiredViewAsType(source, R.id.cb_offer, "field 'bankTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessingCardDetailsActivity target = this.target;
    // Calling unbind() twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankTabs = null;
  }
}
