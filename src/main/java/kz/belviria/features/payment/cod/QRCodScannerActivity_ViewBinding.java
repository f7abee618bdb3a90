/*
 * Fills the activity's toolbar and barcodeView fields by looking up their ids in a root view, and
 * nulls them again in unbind. The root is the window's decor view unless one is passed. Each
 * lookup throws if the id is absent or the view has another type, so the layout must hold both.
 */
package kz.belviria.features.payment.cod;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import kz.belviria.R;

public class QRCodScannerActivity_ViewBinding implements Unbinder {
  private QRCodScannerActivity target;

  @UiThread
  public QRCodScannerActivity_ViewBinding(QRCodScannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodScannerActivity_ViewBinding(QRCodScannerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.center, "field 'barcodeView'", DecoratedBarcodeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodScannerActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.barcodeView = null;
  }
}
