/*
 * Binds PhoneChangeActivity's views to its fields from a source view and hooks two listeners. Each
 * text change in the key field goes to the activity's onTextChanged, and clicks on the
 * SMS-not-arrived layout go to onSmsClick. unbind nulls those fields and detaches both listeners,
 * which is why the two listened views are kept in their own fields.
 */
package kz.belviria.features.auth.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class PhoneChangeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private PhoneChangeActivity target;

  private View viewEtKey;

  private TextWatcher viewEtKeyTextWatcher;

  private View viewSmsButtonLayout;

  @UiThread
  public PhoneChangeActivity_ViewBinding(PhoneChangeActivity target) {
    // With no source given, views are searched in the activity's window decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneChangeActivity_ViewBinding(final PhoneChangeActivity target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textSms = Utils.findRequiredViewAsType(source, R.id.text_sms, "field 'textSms'", TextView.class);
    // Fetched untyped first because this one view serves both the etKey field and the text
    // watcher; the quoted text names both if the id is missing.
    view = Utils.findRequiredView(source, R.id.et_key, "field 'etKey' and method 'onTextChanged'");
    target.etKey = Utils.castView(view, R.id.et_key, "field 'etKey'", EditText.class);
    viewEtKey = view;
    viewEtKeyTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this callback forwards; the other two are empty. castParam turns the CharSequence
        // into the Editable the activity method takes.
        target.onTextChanged(Utils.castParam(s, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEtKeyTextWatcher);
    view = Utils.findRequiredView(source, R.id.text_sms_not_arrived_layout, "field 'smsButtonLayout' and method 'onSmsClick'");
    target.smsButtonLayout = Utils.castView(view, R.id.text_sms_not_arrived_layout, "field 'smsButtonLayout'", LinearLayout.class);
    viewSmsButtonLayout = view;
    // The debouncing listener drops a repeat click that arrives before the first is handled, so
    // onSmsClick does not run twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSmsClick();
      }
    });
    target.smsRulesLayout = Utils.findRequiredViewAsType(source, R.id.sms_rules_layout, "field 'smsRulesLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneChangeActivity target = this.target;
    // target is nulled before anything else, so a second unbind fails fast instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.textSms = null;
    target.etKey = null;
    target.smsButtonLayout = null;
    target.smsRulesLayout = null;

    ((TextView) viewEtKey).removeTextChangedListener(viewEtKeyTextWatcher);
    viewEtKeyTextWatcher = null;
    viewEtKey = null;

    viewSmsButtonLayout.setOnClickListener(null);
    viewSmsButtonLayout = null;
  }
}
