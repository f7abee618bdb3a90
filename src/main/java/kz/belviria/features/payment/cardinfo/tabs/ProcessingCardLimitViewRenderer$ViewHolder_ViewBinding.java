/*
 * Binds the views of one ProcessingCardLimitViewRenderer.ViewHolder and later releases them. The
 * constructor looks up each view in the inflated item by resource id and stores it in the matching
 * holder field; unbind clears those fields. It is reached through ButterKnife.bind in the holder's
 * constructor, so the ids here must stay equal to the @BindView ids on the holder fields.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class ProcessingCardLimitViewRenderer$ViewHolder_ViewBinding implements Unbinder {
  private ProcessingCardLimitViewRenderer.ViewHolder target;

  @UiThread
  public ProcessingCardLimitViewRenderer$ViewHolder_ViewBinding(
      ProcessingCardLimitViewRenderer.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view has another type, so a layout change surfaces at bind time.
    target.flLimit = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'flLimit'", FrameLayout.class);
    target.imageItem = Utils.findRequiredViewAsType(source, R.id.onc_et_district, "field 'imageItem'", ImageView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tvLimit, "field 'tvLimit'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.onc_tv_item, "field 'tvSubTitle'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.tornado_circle_3, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessingCardLimitViewRenderer.ViewHolder target = this.target;
    // Only the first unbind succeeds; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets a repeated call be detected.
    this.target = null;

    // Dropping the view references lets the holder outlive its views without keeping them in
    // memory.
    target.flLimit = null;
    target.imageItem = null;
    target.tvLimit = null;
    target.tvSubTitle = null;
    target.root = null;
  }
}
