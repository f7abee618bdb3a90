/*
 * Connects SalemSenderFragment2's annotated fields and handler methods to the views of its
 * inflated layout, and detaches them later. The constructor looks up each view by id, assigns it
 * to the fragment field, and attaches debounced click listeners and text watchers that call into
 * the fragment. It keeps its own references to every view that got a listener so unbind can remove
 * them. unbind nulls the fragment fields and those listeners, and works once per binding.
 */
package kz.belviria.features.payment.salem.online;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;

public class SalemSenderFragment2_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value here is how a repeated unbind is detected.
   */
  private SalemSenderFragment2 target;

  /**
   * Kept only so unbind can remove listeners and watchers after the fragment fields are nulled.
   */
  private View etNameView;
  private TextWatcher etNameTextWatcher;
  private View etStatusView;
  private View etIinView;
  private TextWatcher etIinTextWatcher;
  private View flNextView;
  private View templatesView;
  private View historyView;

  @UiThread
  public SalemSenderFragment2_ViewBinding(final SalemSenderFragment2 target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions go into the exception raised when a view is missing or has the wrong
    // type, so a layout without one of these ids fails at bind time.
    target.textTemplates = Utils.findRequiredViewAsType(source, R.id.text_templates, "field 'textTemplates'", TextView.class);
    target.tiName = Utils.findRequiredViewAsType(source, R.id.ti_name, "field 'tiName'", TextInputLayout.class);
    target.tiStatus = Utils.findRequiredViewAsType(source, R.id.ti_status, "field 'tiStatus'", TextInputLayout.class);
    target.tiIin = Utils.findRequiredViewAsType(source, R.id.ti_iin, "field 'tiIin'", TextInputLayout.class);
    target.tiPaymentType = Utils.findRequiredViewAsType(source, R.id.ti_payment_type, "field 'tiPaymentType'", TextInputLayout.class);
    // This view serves a field, a click handler and a text watcher, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName', method 'changeName', and method 'onNameChanged'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // Repeated taps are ignored until the main thread re-enables clicks, so a double tap shows the
    // dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeName();
      }
    });
    // Only onTextChanged forwards, with the text cast to Editable. The fragment handler runs on
    // every change, including its own setText calls.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameChanged(Utils.castParam(s, "onTextChanged", 0, "onNameChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_status, "field 'etStatus' and method 'changeStatus'");
    target.etStatus = Utils.castView(view, R.id.et_status, "field 'etStatus'", EditText.class);
    etStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeStatus();
      }
    });
    // The IIN field gets a watcher but no click listener, so unbind removes only its watcher.
    view = Utils.findRequiredView(source, R.id.et_iin, "field 'etIin' and method 'onIinChanged'");
    target.etIin = Utils.castView(view, R.id.et_iin, "field 'etIin'", EditText.class);
    etIinView = view;
    etIinTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onIinChanged(Utils.castParam(s, "onTextChanged", 0, "onIinChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etIinTextWatcher);
    // The payment type field gets no listener from this binding; only the fragment field is
    // assigned.
    target.etPaymentType = Utils.findRequiredViewAsType(source, R.id.et_payment_type, "field 'etPaymentType'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_next, "field 'flNext' and method 'next'");
    target.flNext = Utils.castView(view, R.id.fl_next, "field 'flNext'", FrameLayout.class);
    flNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    // These two views are not fragment fields; only their click listeners are tracked.
    view = Utils.findRequiredView(source, R.id.fl_templates, "method 'showTemplates'");
    templatesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTemplates();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_history, "method 'history'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.history();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalemSenderFragment2 target = this.target;
    // A second call throws instead of returning quietly. The fragment nulls its Unbinder after the
    // first call so this does not happen.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTemplates = null;
    target.tiName = null;
    target.tiStatus = null;
    target.tiIin = null;
    target.tiPaymentType = null;
    target.etName = null;
    target.etStatus = null;
    target.etIin = null;
    target.etPaymentType = null;
    target.flNext = null;

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // listeners hold through target.
    etNameView.setOnClickListener(null);
    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    etStatusView.setOnClickListener(null);
    etStatusView = null;
    ((TextView) etIinView).removeTextChangedListener(etIinTextWatcher);
    etIinTextWatcher = null;
    etIinView = null;
    flNextView.setOnClickListener(null);
    flNextView = null;
    templatesView.setOnClickListener(null);
    templatesView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
