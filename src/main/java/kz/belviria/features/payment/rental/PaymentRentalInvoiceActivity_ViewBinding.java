/*
 * Connects PaymentRentalInvoiceActivity to its layout. The constructor looks up each required view
 * in the source view (the decor view by default), casts it and assigns it to the activity's
 * fields. It also forwards every text change of the amount field to target.onTextChanged and
 * debounced pay-button clicks to target.onClick. unbind runs once after construction: it nulls the
 * fields, removes the text watcher and the click listener it added, and throws if called again.
 */
package kz.belviria.features.payment.rental;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class PaymentRentalInvoiceActivity_ViewBinding implements Unbinder {
  private PaymentRentalInvoiceActivity target;

  /**
   * The amount field and its watcher are kept so unbind can remove exactly this watcher.
   * view2131296405 keeps the pay button so its click listener can be detached the same way.
   */
  private View view2131296539;

  private TextWatcher view2131296539TextWatcher;

  private View view2131296405;

  @UiThread
  public PaymentRentalInvoiceActivity_ViewBinding(PaymentRentalInvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentRentalInvoiceActivity_ViewBinding(final PaymentRentalInvoiceActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if its id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewPaymentInformation = Utils.findRequiredViewAsType(source, R.id.tv_payment_information, "field 'textViewPaymentInformation'", TextView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    target.phoneNumberField = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneNumberField'", TextInputEditText.class);
    // Found once as a plain View because it is both a bound field and the source of text events,
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.et_amount, "field 'amountField' and method 'onTextChanged'");
    target.amountField = Utils.castView(view, R.id.et_amount, "field 'amountField'", TextInputEditText.class);
    view2131296539 = view;
    // Only onTextChanged forwards, so the activity hears about every change to the amount,
    // including changes made with setText.
    view2131296539TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296539TextWatcher);
    target.tvKazpostAmount = Utils.findRequiredViewAsType(source, R.id.tv_kazpost_amount, "field 'tvKazpostAmount'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvOffer = Utils.findRequiredViewAsType(source, R.id.tv_offer, "field 'tvOffer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnStartPayment' and method 'onClick'");
    target.btnStartPayment = Utils.castView(view, R.id.btn_pay, "field 'btnStartPayment'", FrameLayout.class);
    view2131296405 = view;
    // Debounced, so a quick second tap on pay does not call onClick again at once and send a
    // second invoice request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentRentalInvoiceActivity target = this.target;
    // A second call finds target already null and throws, so fields and listeners are cleared at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textViewPaymentInformation = null;
    target.crystalPreloader = null;
    target.phoneNumberField = null;
    target.amountField = null;
    target.tvKazpostAmount = null;
    target.tvTotalAmount = null;
    target.tvOffer = null;
    target.btnStartPayment = null;

    ((TextView) view2131296539).removeTextChangedListener(view2131296539TextWatcher);
    view2131296539TextWatcher = null;
    view2131296539 = null;
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
  }
}
