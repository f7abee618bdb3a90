/*
 * Connects PaymentRentalActivity to its layout. The constructor looks up each required view in the
 * source view (the window's decor view by default), casts it to the field's type and assigns it.
 * It also wires the type field and the check button to choosePaymentType and checkPaymentInfo
 * through debouncing click listeners. unbind reverses this exactly once: it nulls the activity's
 * fields and detaches both listeners, so it must follow construction.
 */
package kz.belviria.features.payment.rental;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class PaymentRentalActivity_ViewBinding implements Unbinder {
  private PaymentRentalActivity target;

  /**
   * Kept so unbind can remove the click listener from the type field. view2131296403 does the same
   * for the check button.
   */
  private View view2131296622;

  private View view2131296403;

  @UiThread
  public PaymentRentalActivity_ViewBinding(PaymentRentalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentRentalActivity_ViewBinding(final PaymentRentalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fnskNumberField = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'fnskNumberField'", TextInputEditText.class);
    target.fnskIinField = Utils.findRequiredViewAsType(source, R.id.et_iin, "field 'fnskIinField'", TextInputEditText.class);
    // This view is both a field and a click target, so it is found once as a View and then cast.
    view = Utils.findRequiredView(source, R.id.et_type, "field 'fnskPaymentTypeField' and method 'choosePaymentType'");
    target.fnskPaymentTypeField = Utils.castView(view, R.id.et_type, "field 'fnskPaymentTypeField'", TextInputEditText.class);
    view2131296622 = view;
    // The debouncing listener keeps a quick second tap from calling the handler again at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePaymentType();
      }
    });
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    view = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'checkPaymentInfo'");
    target.btnCheck = Utils.castView(view, R.id.btn_check, "field 'btnCheck'", FrameLayout.class);
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkPaymentInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentRentalActivity target = this.target;
    // A second call finds target already null and throws, so the fields are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fnskNumberField = null;
    target.fnskIinField = null;
    target.fnskPaymentTypeField = null;
    target.crystalPreloader = null;
    target.btnCheck = null;

    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
  }
}
