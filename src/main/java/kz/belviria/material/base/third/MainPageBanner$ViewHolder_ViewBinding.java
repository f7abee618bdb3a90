/*
 * ButterKnife binding for MainPageBanner.ViewHolder. The constructor finds the banner ImageView in
 * the item view and stores it on the holder, and unbind clears that field again.
 */
package kz.belviria.material.base.third;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class MainPageBanner$ViewHolder_ViewBinding implements Unbinder {
  private MainPageBanner.ViewHolder target;

  @UiThread
  public MainPageBanner$ViewHolder_ViewBinding(MainPageBanner.ViewHolder target, View source) {
    this.target = target;

    // Throws if the view has no ImageView under this id, so a layout mismatch fails at bind time
    // rather than as a later null.
    target.banner = Utils.findRequiredViewAsType(source, R.id.material_drawer_item_mini, "field 'banner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPageBanner.ViewHolder target = this.target;
    // Because target is cleared first, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
