/*
 * Connects SalemSenderFragment's fields and handler methods to the views of its layout, and
 * detaches them later. The constructor finds each view by id, assigns it to the fragment field,
 * and attaches debounced click listeners and text watchers that call the fragment's methods. It
 * keeps a reference to each view that got a listener. Unlike the binding for SalemSenderFragment2,
 * the payment type field here is clickable and calls changePaymentType. unbind clears the fragment
 * fields and every listener, and throws if run twice.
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

public class SalemSenderFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a second unbind call throw.
   */
  private SalemSenderFragment target;

  /**
   * These references exist so unbind can still reach the views after the fragment's own fields are
   * nulled.
   */
  private View etNameView;
  private TextWatcher etNameTextWatcher;
  private View etStatusView;
  private View etIinView;
  private TextWatcher etIinTextWatcher;
  private View etPaymentTypeView;
  private View flNextView;
  private View templatesView;
  private View historyView;

  @UiThread
  public SalemSenderFragment_ViewBinding(final SalemSenderFragment target, View source) {
    this.target = target;

    View view;
    // Each description string appears in the exception raised when the id is absent or the view
    // has another type, so a layout mismatch fails here and not at first use.
    target.textTemplates = Utils.findRequiredViewAsType(source, R.id.text_templates, "field 'textTemplates'", TextView.class);
    target.tiName = Utils.findRequiredViewAsType(source, R.id.ti_name, "field 'tiName'", TextInputLayout.class);
    target.tiStatus = Utils.findRequiredViewAsType(source, R.id.ti_status, "field 'tiStatus'", TextInputLayout.class);
    target.tiIin = Utils.findRequiredViewAsType(source, R.id.ti_iin, "field 'tiIin'", TextInputLayout.class);
    target.tiPaymentType = Utils.findRequiredViewAsType(source, R.id.ti_payment_type, "field 'tiPaymentType'", TextInputLayout.class);
    // The name view backs a field, a click handler and a text watcher, so one lookup serves all
    // three.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName', method 'changeName', and method 'onNameChanged'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // The debouncing listener drops further taps until the main thread runs again, so a quick
    // double tap calls changeName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeName();
      }
    });
    // Only onTextChanged forwards. The CharSequence is cast to Editable, which fails if the view's
    // text is not editable, and programmatic setText calls reach the handler too.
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
    // The IIN field has a watcher but no click listener, so every change, typed or set in code,
    // reaches onIinChanged.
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
    // The description names both the field and changePaymentType. The view is kept in
    // etPaymentTypeView so unbind can clear its click listener.
    view = Utils.findRequiredView(source, R.id.et_payment_type, "field 'etPaymentType' and method 'changePaymentType'");
    target.etPaymentType = Utils.castView(view, R.id.et_payment_type, "field 'etPaymentType'", EditText.class);
    etPaymentTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePaymentType();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_next, "field 'flNext' and method 'next'");
    target.flNext = Utils.castView(view, R.id.fl_next, "field 'flNext'", FrameLayout.class);
    flNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    // The templates and history views are not fragment fields; only their listeners are tracked
    // for removal.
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
    SalemSenderFragment target = this.target;
    // A repeated call throws IllegalStateException rather than returning, so callers must unbind
    // once per binding.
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

    // The listeners capture target, so removing them drops the views' references to the fragment.
    etNameView.setOnClickListener(null);
    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    etStatusView.setOnClickListener(null);
    etStatusView = null;
    ((TextView) etIinView).removeTextChangedListener(etIinTextWatcher);
    etIinTextWatcher = null;
    etIinView = null;
    // The payment type listener is the one listener this binding clears beyond those in
    // SalemSenderFragment2's binding.
    etPaymentTypeView.setOnClickListener(null);
    etPaymentTypeView = null;
    flNextView.setOnClickListener(null);
    flNextView = null;
    templatesView.setOnClickListener(null);
    templatesView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
