/*
 * ButterKnife binding for SubscriptionItem.ViewHolder. It looks up the operator image, title text
 * and unsubscribe image by id and writes each into the holder. unbind nulls all three after
 * checking it has not already run.
 */
package kz.belviria.features.payment.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class SubscriptionItem$ViewHolder_ViewBinding implements Unbinder {
  private SubscriptionItem.ViewHolder target;

  @UiThread
  public SubscriptionItem$ViewHolder_ViewBinding(SubscriptionItem.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the view is missing or of
    // another type.
    target.imOperator = Utils.findRequiredViewAsType(source, R.id.item_im_operator, "field 'imOperator'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_tv_title, "field 'tvTitle'", TextView.class);
    target.imUnsubscribe = Utils.findRequiredViewAsType(source, R.id.item_im_unsubscribe, "field 'imUnsubscribe'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionItem.ViewHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imOperator = null;
    target.tvTitle = null;
    target.imUnsubscribe = null;
  }
}
