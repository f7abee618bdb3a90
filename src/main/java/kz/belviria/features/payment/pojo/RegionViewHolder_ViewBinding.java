/*
 * Fills and clears the three view fields of a RegionViewHolder. The constructor looks up each view
 * by id in the source view and casts it to the field's type. unbind sets each field back to null
 * and may run only once.
 */
package kz.belviria.features.payment.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class RegionViewHolder_ViewBinding implements Unbinder {
  private RegionViewHolder target;

  @UiThread
  public RegionViewHolder_ViewBinding(RegionViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails here, and the
    // quoted field name appears in the error.
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.onc_et_birth_date, "field 'ivCheck'", ImageView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.tornado_circle_3, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail the null check above.
    this.target = null;

    target.tvRegion = null;
    target.ivCheck = null;
    target.rlRoot = null;
  }
}
