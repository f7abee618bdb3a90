/*
 * Binds the wallet_total TextView found in the source view to Wallet.ViewHolder.total, failing at
 * once if the view is absent. unbind clears the field so the holder no longer refers to the view.
 */
package kz.belviria.features.payment.wallet.pojo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class Wallet$ViewHolder_ViewBinding implements Unbinder {
  private Wallet.ViewHolder target;

  @UiThread
  public Wallet$ViewHolder_ViewBinding(Wallet.ViewHolder target, View source) {
    this.target = target;

    target.total = Utils.findRequiredViewAsType(source, R.id.wallet_total, "field 'total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Wallet.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.total = null;
  }
}
