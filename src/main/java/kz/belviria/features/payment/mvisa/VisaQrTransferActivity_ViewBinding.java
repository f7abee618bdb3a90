/*
 * Looks up VisaQrTransferActivity's list, toolbar and preloader in a view tree, assigns them to
 * the activity, and clears them again on unbind. The single-argument constructor searches the
 * activity's window decor view.
 */
package kz.belviria.features.payment.mvisa;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class VisaQrTransferActivity_ViewBinding implements Unbinder {
  private VisaQrTransferActivity target;

  @UiThread
  public VisaQrTransferActivity_ViewBinding(VisaQrTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisaQrTransferActivity_ViewBinding(VisaQrTransferActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has a different class, so a layout that
    // drops one of these ids fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ti_recipient_country, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ti_key, "field 'progressBar'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisaQrTransferActivity target = this.target;
    // A repeated unbind throws IllegalStateException, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
