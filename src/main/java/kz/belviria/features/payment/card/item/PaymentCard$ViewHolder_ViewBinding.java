/*
 * Wires eight views of the wallet card row into a PaymentCard.ViewHolder and clears them on
 * unbind. Each lookup pairs a field with the same resource id that PaymentCard.ViewHolder declares
 * in its @BindView annotation. Every lookup fails if its view is absent or of the wrong type.
 * unbind nulls all the fields and the stored holder, so it may run only once.
 */
package kz.belviria.features.payment.card.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class PaymentCard$ViewHolder_ViewBinding implements Unbinder {
  private PaymentCard.ViewHolder target;

  @UiThread
  public PaymentCard$ViewHolder_ViewBinding(PaymentCard.ViewHolder target, View source) {
    this.target = target;

    // Several field names differ from their ids, for example llStandard is R.id.payment. Renaming
    // or moving an id in the layout means changing this line and the annotation together.
    target.llStandard = Utils.findRequiredViewAsType(source, R.id.payment, "field 'llStandard'", LinearLayout.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.onc_ti_fathername, "field 'llAdd'", LinearLayout.class);
    target.textAddTitle = Utils.findRequiredViewAsType(source, R.id.text_add_title, "field 'textAddTitle'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.material_drawer_profile_header, "field 'image'", ImageView.class);
    target.rlBackgorund = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'rlBackgorund'", RelativeLayout.class);
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.material_drawer_slider_layout, "field 'ivExpand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentCard.ViewHolder target = this.target;
    // The first unbind nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llStandard = null;
    target.llAdd = null;
    target.textAddTitle = null;
    target.textTitle = null;
    target.textNumber = null;
    target.image = null;
    target.rlBackgorund = null;
    target.ivExpand = null;
  }
}
