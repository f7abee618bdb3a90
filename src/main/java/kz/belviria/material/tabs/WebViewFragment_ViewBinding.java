/*
 * Binds the WebView and the preloader into WebViewFragment's fields by ID and nulls them in
 * unbind. Both lookups are required, so the constructor throws if the layout lacks webView or
 * ti_key or holds another view type there. A second unbind throws because target was already
 * cleared.
 */
package kz.belviria.material.tabs;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View view) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(view, R.id.ti_key, "field 'crystalPreloader'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.crystalPreloader = null;
  }
}
