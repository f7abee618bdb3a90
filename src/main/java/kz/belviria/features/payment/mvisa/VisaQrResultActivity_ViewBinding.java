/*
 * Connects VisaQrResultActivity's annotated view fields to views found in a view tree, and clears
 * them again on unbind. The one-argument constructor searches the activity's window decor view, so
 * it only works once the content view has been set.
 */
package kz.belviria.features.payment.mvisa;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class VisaQrResultActivity_ViewBinding implements Unbinder {
  private VisaQrResultActivity target;

  @UiThread
  public VisaQrResultActivity_ViewBinding(VisaQrResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisaQrResultActivity_ViewBinding(VisaQrResultActivity target, View source) {
    // The target is kept so that unbind can later clear the same activity's fields.
    this.target = target;

    // Every lookup is required: findRequiredViewAsType throws if the id is absent from the source
    // tree or the view is not of the stated class, and it names the field in the message. A layout
    // change that drops any of these ids therefore fails at bind time.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.onc_tv_receipt_text_text_view, "field 'tvDescription'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.onc_mcw_prepaid, "field 'tvAmount'", TextView.class);
    target.tvRrecipient = Utils.findRequiredViewAsType(source, R.id.twb_btn_recovery_container, "field 'tvRrecipient'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.onc_tv_doc_date_year, "field 'tvError'", TextView.class);
    target.btClose = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'btClose'", Button.class);
    target.rlSuccess = Utils.findRequiredViewAsType(source, R.id.track_number, "field 'rlSuccess'", RelativeLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.onc_et_fio_investor, "field 'ivStatus'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisaQrResultActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw IllegalStateException instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.tvDescription = null;
    target.tvAmount = null;
    target.tvRrecipient = null;
    target.tvError = null;
    target.btClose = null;
    target.rlSuccess = null;
    target.ivStatus = null;
    target.toolbar = null;
  }
}
