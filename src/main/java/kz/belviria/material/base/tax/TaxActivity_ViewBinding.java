/*
 * Binds TaxActivity's two RecyclerViews, toolbar, preloader, two RelativeLayout bars and two text
 * fields by id. Taps on the right_side view go to onClickButton through a debounced listener.
 * unbind nulls the eight fields, clears that listener, and throws if called twice.
 */
package kz.belviria.material.base.tax;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class TaxActivity_ViewBinding implements Unbinder {
  private TaxActivity target;

  /**
   * The right_side view, kept only so unbind can clear its click listener.
   */
  private View view7f0902f4;

  @UiThread
  public TaxActivity_ViewBinding(TaxActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaxActivity_ViewBinding(final TaxActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType fails with its description if the id is missing or the view has
    // the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'recyclerViewHistory'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    target.iin_or_tech_bar = Utils.findRequiredViewAsType(source, R.id.iin_or_tech_bar, "field 'iin_or_tech_bar'", RelativeLayout.class);
    target.gos_num_bar = Utils.findRequiredViewAsType(source, R.id.gos_num_bar, "field 'gos_num_bar'", RelativeLayout.class);
    target.et_iin_or_tech = Utils.findRequiredViewAsType(source, R.id.et_iin_or_tech, "field 'et_iin_or_tech'", TextInputEditText.class);
    target.et_gos_num = Utils.findRequiredViewAsType(source, R.id.et_gos_num, "field 'et_gos_num'", TextInputEditText.class);
    // Bound only for its click; no activity field holds this view.
    view = Utils.findRequiredView(source, R.id.right_side, "method 'onClickButton'");
    view7f0902f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debounced click calls onClickButton with no arguments.
        target.onClickButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewHistory = null;
    target.toolbar = null;
    target.crystalPreloader = null;
    target.iin_or_tech_bar = null;
    target.gos_num_bar = null;
    target.et_iin_or_tech = null;
    target.et_gos_num = null;

    // Clears the only listener this binding set.
    view7f0902f4.setOnClickListener(null);
    view7f0902f4 = null;
  }
}
