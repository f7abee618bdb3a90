package kz.belviria.features.payment.wallet;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

/**
 * Binds the view webView of WalletWebFragment. Each view is required, so a layout without its id
 * fails when bound.
 */
public class WalletWebFragment_ViewBinding implements Unbinder {
  private WalletWebFragment target;

  @UiThread
  public WalletWebFragment_ViewBinding(WalletWebFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
