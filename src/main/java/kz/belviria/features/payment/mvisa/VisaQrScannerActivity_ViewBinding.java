/*
 * Assigns VisaQrScannerActivity's toolbar and barcode view from a view tree, and clears both on
 * unbind. The one-argument form searches the activity's window decor view.
 */
package kz.belviria.features.payment.mvisa;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import kz.belviria.R;

public class VisaQrScannerActivity_ViewBinding implements Unbinder {
  private VisaQrScannerActivity target;

  @UiThread
  public VisaQrScannerActivity_ViewBinding(VisaQrScannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisaQrScannerActivity_ViewBinding(VisaQrScannerActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, with the field name in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.center, "field 'barcodeView'", DecoratedBarcodeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisaQrScannerActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.barcodeView = null;
  }
}
