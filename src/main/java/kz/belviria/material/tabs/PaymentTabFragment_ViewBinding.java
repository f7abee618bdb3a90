/*
 * Binds the views of PaymentTabFragment by id and wires the search button's click to
 * searchPayment; unbind clears those fields and the click listener again. Every view is required,
 * so a missing id fails at bind time instead of leaving a null field.
 */
package kz.belviria.material.tabs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class PaymentTabFragment_ViewBinding implements Unbinder {
  private PaymentTabFragment target;

  /**
   * Kept so unbind can remove the click listener from the same button.
   */
  private View view2131296881;

  @UiThread
  public PaymentTabFragment_ViewBinding(final PaymentTabFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ti_recipient_country, "field 'recyclerView'", RecyclerView.class);
    target.rvPayments = Utils.findRequiredViewAsType(source, R.id.tv_investor, "field 'rvPayments'", RecyclerView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.ti_key, "field 'crystalPreloader'", CrystalPreloader.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.transition_position, "field 'root'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.material_drawer_account_header_small_third, "field 'btSearch' and method 'searchPayment'");
    target.btSearch = Utils.castView(view, R.id.material_drawer_account_header_small_third, "field 'btSearch'", ImageButton.class);
    view2131296881 = view;
    // The debouncing listener drops a click that comes right after one already handled, so a quick
    // double tap runs one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchPayment();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.ib_drop_down, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentTabFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rvPayments = null;
    target.crystalPreloader = null;
    target.root = null;
    target.btSearch = null;
    target.etSearch = null;

    // Removing the listener stops the button from holding the fragment through the anonymous
    // class.
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
  }
}
