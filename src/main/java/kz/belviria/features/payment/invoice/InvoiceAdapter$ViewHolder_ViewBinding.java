/*
 * Binds the nine view fields of an InvoiceAdapter.ViewHolder to the views with matching ids inside
 * one item view, and clears them again on unbind. The constructor fills every field at once, and
 * unbind sets them all to null, so the holder must not use its views after unbind.
 */
package kz.belviria.features.payment.invoice;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class InvoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null marks the bindings as already cleared.
   */
  private InvoiceAdapter.ViewHolder target;

  @UiThread
  public InvoiceAdapter$ViewHolder_ViewBinding(InvoiceAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is absent from the
    // item layout or the view has another type, so a layout change shows up at bind time.
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.textViewOld = Utils.findRequiredViewAsType(source, R.id.textViewOld, "field 'textViewOld'", TextView.class);
    target.etTotal = Utils.findRequiredViewAsType(source, R.id.et_total, "field 'etTotal'", EditText.class);
    target.rlMaekDebt = Utils.findRequiredViewAsType(source, R.id.rl_maek_debt, "field 'rlMaekDebt'", RelativeLayout.class);
    target.textMaekDebt = Utils.findRequiredViewAsType(source, R.id.text_maek_debt, "field 'textMaekDebt'", TextView.class);
    target.etMaekDebt = Utils.findRequiredViewAsType(source, R.id.et_maek_debt, "field 'etMaekDebt'", EditText.class);
    target.rlCardBalance = Utils.findRequiredViewAsType(source, R.id.rl_card_balance, "field 'rlCardBalance'", RelativeLayout.class);
    target.textCardBalance = Utils.findRequiredViewAsType(source, R.id.text_card_balance, "field 'textCardBalance'", TextView.class);
    target.etCardBalance = Utils.findRequiredViewAsType(source, R.id.et_card_balance, "field 'etCardBalance'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceAdapter.ViewHolder target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding itself no longer
    // points at the holder.
    this.target = null;

    target.textDesc = null;
    target.textViewOld = null;
    target.etTotal = null;
    target.rlMaekDebt = null;
    target.textMaekDebt = null;
    target.etMaekDebt = null;
    target.rlCardBalance = null;
    target.textCardBalance = null;
    target.etCardBalance = null;
  }
}
