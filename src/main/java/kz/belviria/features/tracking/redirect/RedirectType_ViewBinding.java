/*
 * Wires RedirectType's views and click handlers to their layout ids, and undoes all of it in
 * unbind. The one-argument constructor looks views up in the activity's decor view. Each of the
 * four clickable views is kept in a field so unbind can remove its listener. Each listener calls
 * the matching click method on the activity.
 */
package kz.belviria.features.tracking.redirect;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class RedirectType_ViewBinding implements Unbinder {
  private RedirectType target;

  private View view2131296977;

  private View view2131296978;

  private View view2131296979;

  private View view2131296980;

  @UiThread
  public RedirectType_ViewBinding(RedirectType target) {
    // Uses the window's decor view as the root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedirectType_ViewBinding(final RedirectType target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView throws if the id is missing, so the layout must contain every bound id.
    view = Utils.findRequiredView(source, R.id.next_fragment_to_home, "field 'toHome' and method 'setToHome'");
    target.toHome = Utils.castView(view, R.id.next_fragment_to_home, "field 'toHome'", RelativeLayout.class);
    view2131296977 = view;
    // DebouncingOnClickListener is ButterKnife's listener that drops extra clicks arriving right
    // after one it has just handled, before it forwards to setToHome.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setToHome();
      }
    });
    target.homeAddress = Utils.findRequiredViewAsType(source, R.id.home_address, "field 'homeAddress'", TextView.class);
    target.priceHomeAddress = Utils.findRequiredViewAsType(source, R.id.price_home_address, "field 'priceHomeAddress'", TextView.class);
    target.priceAnotherAddress = Utils.findRequiredViewAsType(source, R.id.price_another_address, "field 'priceAnotherAddress'", TextView.class);
    target.pricePostamat = Utils.findRequiredViewAsType(source, R.id.price_postamat, "field 'pricePostamat'", TextView.class);
    target.priceSupermarket = Utils.findRequiredViewAsType(source, R.id.price_supermarket, "field 'priceSupermarket'", TextView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    view = Utils.findRequiredView(source, R.id.next_fragment_to_other, "method 'setToOtherAddress'");
    view2131296978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setToOtherAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_fragment_to_postamat, "method 'setToPostamat'");
    view2131296979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setToPostamat();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_fragment_to_supermarket, "method 'setToSupermarket'");
    view2131296980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setToSupermarket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedirectType target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toHome = null;
    target.homeAddress = null;
    target.priceHomeAddress = null;
    target.priceAnotherAddress = null;
    target.pricePostamat = null;
    target.priceSupermarket = null;
    target.crystalPreloader = null;

    // Removing each listener drops the reference back to the activity held by its anonymous
    // listener.
    view2131296977.setOnClickListener(null);
    view2131296977 = null;
    view2131296978.setOnClickListener(null);
    view2131296978 = null;
    view2131296979.setOnClickListener(null);
    view2131296979 = null;
    view2131296980.setOnClickListener(null);
    view2131296980 = null;
  }
}
