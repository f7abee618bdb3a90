/*
 * Fills PostamatActivity's four view fields by looking up their ids under a root view, and clears
 * them again on unbind. Utils.findRequiredViewAsType is used for each lookup, so a view that is
 * missing or of the wrong class fails at bind time, and the field name is included in the error.
 */
package kz.belviria.features.tracking.redirect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class PostamatActivity_ViewBinding implements Unbinder {
  private PostamatActivity target;

  @UiThread
  public PostamatActivity_ViewBinding(PostamatActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostamatActivity_ViewBinding(PostamatActivity target, View source) {
    this.target = target;

    target.clRedirect = Utils.findRequiredViewAsType(source, R.id.cl, "field 'clRedirect'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostamatActivity target = this.target;
    // Unbinding works once; a second call throws because target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRedirect = null;
    target.toolbar = null;
    target.recycler = null;
    target.progressBar = null;
  }
}
