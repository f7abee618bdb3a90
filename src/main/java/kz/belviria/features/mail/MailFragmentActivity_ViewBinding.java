/*
 * Binds MailFragmentActivity's toolbar from the decor view or a given root, and clears it on
 * unbind. The target is nulled on the first unbind, so a second call throws IllegalStateException.
 */
package kz.belviria.features.mail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class MailFragmentActivity_ViewBinding implements Unbinder {
  private MailFragmentActivity target;

  @UiThread
  public MailFragmentActivity_ViewBinding(MailFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MailFragmentActivity_ViewBinding(MailFragmentActivity target, View source) {
    this.target = target;

    // Throws if the root has no view with this id or if that view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
