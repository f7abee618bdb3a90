/*
 * Assigns Card2CashActivity's toolbar and viewPager fields by looking up their ids in a source
 * view, by default the window's decor view, and clears them on unbind. ButterKnife's
 * findRequiredViewAsType gets the field name for its error message when a view is missing or has
 * another type.
 */
package kz.belviria.material.base.payment.card2cash;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;
import kz.belviria.features.print2card.MaterialViewPager;

public class Card2CashActivity_ViewBinding implements Unbinder {
  private Card2CashActivity target;

  @UiThread
  public Card2CashActivity_ViewBinding(Card2CashActivity target) {
    // The decor view only holds the layout after setContentView, which is why the activity binds
    // right after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Card2CashActivity_ViewBinding(Card2CashActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MaterialViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Card2CashActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
  }
}
