/*
 * Looks up QRScannerActivity's toolbar and barcode scanner by their view ids and assigns them to
 * its fields. unbind clears both fields and may be called only once.
 */
package kz.belviria.features.payment.salem.mobile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import kz.belviria.R;

public class QRScannerActivity_ViewBinding implements Unbinder {
  private QRScannerActivity target;

  @UiThread
  public QRScannerActivity_ViewBinding(QRScannerActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRScannerActivity_ViewBinding(QRScannerActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type. The quoted text names the field in the
    // error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRScannerActivity target = this.target;
    // target is nulled below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.barcodeView = null;
  }
}
