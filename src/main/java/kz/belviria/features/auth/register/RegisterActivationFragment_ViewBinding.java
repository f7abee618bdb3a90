/*
 * Connects RegisterActivationFragment's annotated fields and handlers to views under a given root.
 * It assigns the four fields, forwards key-field text changes to onTextChanged and forwards clicks
 * on the not-arrived layout to onSmsClick. It keeps references to the key field and the clickable
 * view so unbind() can remove exactly the listeners it added. unbind() then nulls the fields and
 * may run only once.
 */
package kz.belviria.features.auth.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class RegisterActivationFragment_ViewBinding implements Unbinder {
  private RegisterActivationFragment target;

  private View etKeyView;
  private TextWatcher etKeyTextWatcher;
  private View smsButtonView;

  @UiThread
  public RegisterActivationFragment_ViewBinding(final RegisterActivationFragment target,
      View source) {
    this.target = target;

    View view;
    target.textSms = Utils.findRequiredViewAsType(source, R.id.text_sms, "field 'textSms'", TextView.class);
    // The key field is both a bound field and a listener source, so the raw view is kept for
    // removing the watcher later.
    view = Utils.findRequiredView(source, R.id.et_key, "field 'etKey' and method 'onTextChanged'");
    target.etKey = Utils.castView(view, R.id.et_key, "field 'etKey'", EditText.class);
    etKeyView = view;
    etKeyTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards; the fragment's handler takes Editable, so the CharSequence
        // is cast, which an EditText's text satisfies.
        target.onTextChanged(Utils.castParam(s, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etKeyTextWatcher);
    view = Utils.findRequiredView(source, R.id.text_sms_not_arrived_layout, "field 'smsButtonLayout' and method 'onSmsClick'");
    target.smsButtonLayout = Utils.castView(view, R.id.text_sms_not_arrived_layout, "field 'smsButtonLayout'", LinearLayout.class);
    smsButtonView = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching onSmsClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSmsClick();
      }
    });
    target.smsRulesLayout = Utils.findRequiredViewAsType(source, R.id.sms_rules_layout, "field 'smsRulesLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivationFragment target = this.target;
    // Clearing target first makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSms = null;
    target.etKey = null;
    target.smsButtonLayout = null;
    target.smsRulesLayout = null;

    ((TextView) etKeyView).removeTextChangedListener(etKeyTextWatcher);
    etKeyTextWatcher = null;
    etKeyView = null;
    smsButtonView.setOnClickListener(null);
    smsButtonView = null;
  }
}
