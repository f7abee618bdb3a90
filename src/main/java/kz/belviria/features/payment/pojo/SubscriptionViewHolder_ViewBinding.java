/*
 * Fills every view field of a SubscriptionViewHolder from its source view in the constructor and
 * clears them again in unbind. findRequiredViewAsType looks up each id, checks the view's type and
 * uses the field description in its error message if the lookup fails. The target reference is
 * held only between construction and the first unbind.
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

public class SubscriptionViewHolder_ViewBinding implements Unbinder {
  private SubscriptionViewHolder target;

  @UiThread
  public SubscriptionViewHolder_ViewBinding(SubscriptionViewHolder target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.notification_background, "field 'llRoot'", RelativeLayout.class);
    target.imOperatorIcon = Utils.findRequiredViewAsType(source, R.id.ms_stepNumber, "field 'imOperatorIcon'", ImageView.class);
    target.tvTitleTextView = Utils.findRequiredViewAsType(source, R.id.nav_controller_view_tag, "field 'tvTitleTextView'", TextView.class);
    target.tvSubtext = Utils.findRequiredViewAsType(source, R.id.offline_payment_button, "field 'tvSubtext'", TextView.class);
    target.tvGroupTitle = Utils.findRequiredViewAsType(source, R.id.ms_stepDoneIndicator, "field 'tvGroupTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.ms_stepTabsInnerContainer, "field 'tvInfo'", TextView.class);
    target.ivRename = Utils.findRequiredViewAsType(source, R.id.fitCenter, "field 'ivRename'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionViewHolder target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call reaches the check above instead of
    // touching the holder again.
    this.target = null;

    // Setting each view field to null drops the holder's references to the row's views.
    target.llRoot = null;
    target.imOperatorIcon = null;
    target.tvTitleTextView = null;
    target.tvSubtext = null;
    target.tvGroupTitle = null;
    target.tvInfo = null;
    target.ivRename = null;
    target.ivDelete = null;
  }
}
