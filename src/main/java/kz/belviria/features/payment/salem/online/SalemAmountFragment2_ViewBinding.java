/*
 * Connects the fragment's layout to its fields and handlers. It looks up each view by id, stores
 * it on the fragment, forwards text changes in the purpose and amount fields to onPurposeChange
 * and onAmountChange, and routes pay-button clicks to pay. Every lookup is required, so the
 * constructor fails on a layout that lacks any of these ids. unbind undoes all of this once, using
 * the stored views and watchers to detach exactly the listeners added here.
 */
package kz.belviria.features.payment.salem.online;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class SalemAmountFragment2_ViewBinding implements Unbinder {
  private SalemAmountFragment2 target;

  /**
   * Kept so unbind can remove listeners from the same views after the fragment's own fields are
   * nulled.
   */
  private View etPurposeView;
  private TextWatcher etPurposeTextWatcher;
  private View etAmountView;
  private TextWatcher etAmountTextWatcher;
  private View flPayView;

  @UiThread
  public SalemAmountFragment2_ViewBinding(final SalemAmountFragment2 target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.et_purpose, "field 'etPurpose' and method 'onPurposeChange'");
    target.etPurpose = Utils.castView(view, R.id.et_purpose, "field 'etPurpose'", EditText.class);
    etPurposeView = view;
    // The handler runs from onTextChanged, so it sees the new text before afterTextChanged. The
    // CharSequence is cast to Editable for the handler's parameter.
    etPurposeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPurposeChange(Utils.castParam(p0, "onTextChanged", 0, "onPurposeChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPurposeTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_amount, "field 'etAmount' and method 'onAmountChange'");
    target.etAmount = Utils.castView(view, R.id.et_amount, "field 'etAmount'", EditText.class);
    etAmountView = view;
    // Each amount edit goes straight to onAmountChange, which may start a commission request.
    etAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAmountChange(Utils.castParam(p0, "onTextChanged", 0, "onAmountChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etAmountTextWatcher);
    target.rlTotal = Utils.findRequiredViewAsType(source, R.id.rl_total, "field 'rlTotal'", RelativeLayout.class);
    target.textTotal = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'textTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_pay, "field 'flPay' and method 'pay'");
    target.flPay = Utils.castView(view, R.id.fl_pay, "field 'flPay'", FrameLayout.class);
    flPayView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap
    // calls pay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalemAmountFragment2 target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields first means it holds no views after unbind; the stored views
    // below are used to detach the listeners.
    target.root = null;
    target.etPurpose = null;
    target.etAmount = null;
    target.rlTotal = null;
    target.textTotal = null;
    target.flPay = null;

    ((TextView) etPurposeView).removeTextChangedListener(etPurposeTextWatcher);
    etPurposeTextWatcher = null;
    etPurposeView = null;
    ((TextView) etAmountView).removeTextChangedListener(etAmountTextWatcher);
    etAmountTextWatcher = null;
    etAmountView = null;
    flPayView.setOnClickListener(null);
    flPayView = null;
  }
}
