/*
 * Connects an Invoice.ViewHolder to the views of one inflated item layout. The constructor looks
 * up each of the seventeen views by resource id, casts it to the expected class and stores it in
 * the matching holder field. unbind later clears the same fields and drops the holder reference.
 * The constructor must run before any holder field is read, and unbind may run only once per
 * binding.
 */
package kz.belviria.features.payment.invoice.pojo;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class Invoice$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind, and null afterwards, which is how unbind detects a
   * second call.
   */
  private Invoice.ViewHolder target;

  @UiThread
  public Invoice$ViewHolder_ViewBinding(Invoice.ViewHolder target, View view) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent from the
    // layout or the view has another class. A layout change that drops or retypes one of these ids
    // therefore fails when the item is created, not later when the field is used.
    target.rlInfo = Utils.findRequiredViewAsType(view, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    target.walletCommissionLayout = Utils.findRequiredViewAsType(view, R.id.invoice_wallet_commission_layout, "field 'walletCommissionLayout'", RelativeLayout.class);
    target.walletTotalLayout = Utils.findRequiredViewAsType(view, R.id.et_wallet_total_layout, "field 'walletTotalLayout'", RelativeLayout.class);
    target.kazpostTotalLayout = Utils.findRequiredViewAsType(view, R.id.et_kazpost_total_layout, "field 'kazpostTotalLayout'", RelativeLayout.class);
    target.textDesc = Utils.findRequiredViewAsType(view, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.textOperator = Utils.findRequiredViewAsType(view, R.id.text_operator, "field 'textOperator'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(view, R.id.text_date, "field 'textDate'", TextView.class);
    target.ibExpand = Utils.findRequiredViewAsType(view, R.id.ib_expand, "field 'ibExpand'", ImageButton.class);
    target.expandableLayout = Utils.findRequiredViewAsType(view, R.id.expandable_layout, "field 'expandableLayout'", ExpandableLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.etCommission = Utils.findRequiredViewAsType(view, R.id.et_commission, "field 'etCommission'", EditText.class);
    target.etWalletCommission = Utils.findRequiredViewAsType(view, R.id.et_wallet_commission, "field 'etWalletCommission'", EditText.class);
    target.etTotal = Utils.findRequiredViewAsType(view, R.id.et_total, "field 'etTotal'", EditText.class);
    target.etWalletTotal = Utils.findRequiredViewAsType(view, R.id.et_wallet_total, "field 'etWalletTotal'", EditText.class);
    target.etKazpostTotal = Utils.findRequiredViewAsType(view, R.id.et_kazpost_total, "field 'etKazpostTotal'", EditText.class);
    target.tvCounterLink = Utils.findRequiredViewAsType(view, R.id.tv_counter_link, "field 'tvCounterLink'", TextView.class);
    target.flPay = Utils.findRequiredViewAsType(view, R.id.fl_pay, "field 'flPay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Invoice.ViewHolder target = this.target;
    // A second unbind on the same binding throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer keeps the holder
    // reachable.
    this.target = null;

    // Clears every field assigned in the constructor, in the same order, so a field added to one
    // list also has to be added to the other.
    target.rlInfo = null;
    target.walletCommissionLayout = null;
    target.walletTotalLayout = null;
    target.kazpostTotalLayout = null;
    target.textDesc = null;
    target.textOperator = null;
    target.textDate = null;
    target.ibExpand = null;
    target.expandableLayout = null;
    target.recyclerView = null;
    target.etCommission = null;
    target.etWalletCommission = null;
    target.etTotal = null;
    target.etWalletTotal = null;
    target.etKazpostTotal = null;
    target.tvCounterLink = null;
    target.flPay = null;
  }
}
