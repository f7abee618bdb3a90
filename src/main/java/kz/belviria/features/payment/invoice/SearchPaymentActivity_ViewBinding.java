/*
 * ButterKnife binding for SearchPaymentActivity. Its constructor looks up the root and toolbar
 * views and writes them into the activity's fields, and unbind clears them again.
 */
package kz.belviria.features.payment.invoice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class SearchPaymentActivity_ViewBinding implements Unbinder {
  private SearchPaymentActivity target;

  @UiThread
  public SearchPaymentActivity_ViewBinding(SearchPaymentActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchPaymentActivity_ViewBinding(SearchPaymentActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the view is missing or is not of the
    // expected type.
    target.root = Utils.findRequiredViewAsType(source, R.id.transition_position, "field 'root'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPaymentActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
  }
}
