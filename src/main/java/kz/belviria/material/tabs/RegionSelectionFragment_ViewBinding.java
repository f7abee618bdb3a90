/*
 * Binds rvRegions of RegionSelectionFragment by id, failing at once if the view is missing, and
 * clears it on unbind. Calling unbind a second time throws IllegalStateException.
 */
package kz.belviria.material.tabs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class RegionSelectionFragment_ViewBinding implements Unbinder {
  private RegionSelectionFragment target;

  @UiThread
  public RegionSelectionFragment_ViewBinding(RegionSelectionFragment target, View source) {
    this.target = target;

    target.rvRegions = Utils.findRequiredViewAsType(source, R.id.tv_nav_counter, "field 'rvRegions'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRegions = null;
  }
}
