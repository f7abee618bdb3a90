/*
 * Binds four layout views into a finance tab fragment's fields and clears them again on unbind.
 * Each lookup is required, so the constructor fails if the layout lacks recycler, progress_bar,
 * root or swipe_refresh, or holds another view type there. No listeners are attached, so unbind
 * only nulls fields.
 */
package kz.belviria.material.tabs;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class ThirdTabFragmentFinance_ViewBinding implements Unbinder {
  private ThirdTabFragmentFinance target;

  @UiThread
  public ThirdTabFragmentFinance_ViewBinding(ThirdTabFragmentFinance target, View view) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    target.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdTabFragmentFinance target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.crystalPreloader = null;
    target.root = null;
    target.swipeRefreshLayout = null;
  }
}
