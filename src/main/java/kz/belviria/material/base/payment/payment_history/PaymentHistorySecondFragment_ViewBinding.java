/*
 * Binds the second history page's list, scroll container, empty layout, preloader and swipe layout
 * into the fragment's fields, and sets them to null on unbind. Every lookup is required, so a
 * layout that lacks one of these ids, or holds another view type under it, fails at bind time.
 * unbind may run only once; a second call throws.
 */
package kz.belviria.material.base.payment.payment_history;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class PaymentHistorySecondFragment_ViewBinding implements Unbinder {
  private PaymentHistorySecondFragment target;

  @UiThread
  public PaymentHistorySecondFragment_ViewBinding(PaymentHistorySecondFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'nestedScrollView'", NestedScrollView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentHistorySecondFragment target = this.target;
    // The target is nulled before the fields are cleared, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer refers to the views of the destroyed layout.
    target.recyclerView = null;
    target.nestedScrollView = null;
    target.emptyLayout = null;
    target.crystalPreloader = null;
    target.swipeRefreshLayout = null;
  }
}
