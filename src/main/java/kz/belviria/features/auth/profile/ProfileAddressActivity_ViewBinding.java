/*
 * Binds ProfileAddressActivity's toolbar and its row list, found by the tv_kazpost_amount id, from
 * a source view. No listeners are attached, so unbind only nulls the two fields.
 */
package kz.belviria.features.auth.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class ProfileAddressActivity_ViewBinding implements Unbinder {
  private ProfileAddressActivity target;

  @UiThread
  public ProfileAddressActivity_ViewBinding(ProfileAddressActivity target) {
    // Defaults the source to the window decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileAddressActivity_ViewBinding(ProfileAddressActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvProfileData = Utils.findRequiredViewAsType(source, R.id.tv_kazpost_amount, "field 'rvProfileData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileAddressActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvProfileData = null;
  }
}
