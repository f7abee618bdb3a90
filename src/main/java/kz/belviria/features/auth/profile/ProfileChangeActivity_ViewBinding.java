/*
 * ButterKnife view binding for ProfileChangeActivity. The constructors look up the toolbar and the
 * list and assign them to the activity's package-visible fields, failing when a view is missing or
 * of the wrong type. The single-argument form searches the window's decor view, and unbind clears
 * both fields.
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

public class ProfileChangeActivity_ViewBinding implements Unbinder {
  private ProfileChangeActivity target;

  @UiThread
  public ProfileChangeActivity_ViewBinding(ProfileChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileChangeActivity_ViewBinding(ProfileChangeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvProfileData = Utils.findRequiredViewAsType(source, R.id.tv_kazpost_amount, "field 'rvProfileData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileChangeActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvProfileData = null;
  }
}
