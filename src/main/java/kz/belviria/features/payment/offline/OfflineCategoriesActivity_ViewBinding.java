/*
 * Fills an OfflineCategoriesActivity's toolbar, result list and preloader fields with views found
 * by id under a source view, checking each view's type, and nulls those fields on unbind. Unbind
 * drops its target reference first, so a second call throws instead of clearing twice.
 */
package kz.belviria.features.payment.offline;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class OfflineCategoriesActivity_ViewBinding implements Unbinder {
  private OfflineCategoriesActivity target;

  @UiThread
  public OfflineCategoriesActivity_ViewBinding(OfflineCategoriesActivity target) {
    // Without an explicit view, lookups start from the activity window's decor view, so the
    // activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineCategoriesActivity_ViewBinding(OfflineCategoriesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.sh_toolbar, "field 'toolbar'", Toolbar.class);
    target.lvResults = Utils.findRequiredViewAsType(source, R.id.sh_lv_results, "field 'lvResults'", ListView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineCategoriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lvResults = null;
    target.crystalPreloader = null;
  }
}
