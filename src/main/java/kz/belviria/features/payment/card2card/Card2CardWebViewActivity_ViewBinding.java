/*
 * Binds the toolbar, web view and preloader fields of Card2CardWebViewActivity to its layout
 * views, and clears them again on unbind. A required view that is missing, or is not of the
 * expected type, makes the lookup throw.
 */
package kz.belviria.features.payment.card2card;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class Card2CardWebViewActivity_ViewBinding implements Unbinder {
  private Card2CardWebViewActivity target;

  @UiThread
  public Card2CardWebViewActivity_ViewBinding(Card2CardWebViewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Card2CardWebViewActivity_ViewBinding(Card2CardWebViewActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Card2CardWebViewActivity target = this.target;
    // A second unbind call fails here instead of nulling the fields of an activity that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.crystalPreloader = null;
  }
}
