package kz.belviria.material.base.rental;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

/**
 * Binds the views toolbar and recyclerView of RentalMenuActivity (the binding ButterKnife generates
 * for its @BindView fields). Each view is required,
 * so a layout without its id fails when bound.
 */
public class RentalMenuActivity_ViewBinding implements Unbinder {
  private RentalMenuActivity target;

  @UiThread
  public RentalMenuActivity_ViewBinding(RentalMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentalMenuActivity_ViewBinding(RentalMenuActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RentalMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
