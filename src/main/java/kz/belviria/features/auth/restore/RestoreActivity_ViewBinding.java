/*
 * Binds the four views of RestoreActivity to its fields and clears them again on unbind().
 */
package kz.belviria.features.auth.restore;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class RestoreActivity_ViewBinding implements Unbinder {
  private RestoreActivity target;

  @UiThread
  public RestoreActivity_ViewBinding(RestoreActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestoreActivity_ViewBinding(RestoreActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has another type, naming the field in
    // the message.
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.cl_restore, "field 'coordinator'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'container'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestoreActivity target = this.target;
    // A second unbind() throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinator = null;
    target.toolbar = null;
    target.container = null;
    target.progressBar = null;
  }
}
