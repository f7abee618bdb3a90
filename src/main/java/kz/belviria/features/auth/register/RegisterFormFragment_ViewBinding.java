/*
 * Wires RegisterFormFragment to its layout. The constructor finds each required view under the
 * source view and stores it into the fragment's fields, then attaches text watchers to the login,
 * password and phone inputs and debounced click listeners to the policy text and two buttons, and
 * finally loads the policy string. Views that carry a listener are also kept in this object's own
 * fields, so unbind can later detach exactly those listeners. unbind may run only once; after it,
 * the fragment holds no view references.
 */
package kz.belviria.features.auth.register;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;

public class RegisterFormFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value here is how a second unbind
   * call is detected and rejected.
   */
  private RegisterFormFragment target;

  private View view2131362136;

  /**
   * Kept so that the same watcher instance can be passed to removeTextChangedListener; a fresh
   * anonymous instance would not match, and the listener would stay attached.
   */
  private TextWatcher view2131362136TextWatcher;

  private View view2131362475;

  private TextWatcher view2131362475TextWatcher;

  private View view2131362353;

  private TextWatcher view2131362353TextWatcher;

  private View view2131361991;

  private View view2131362033;

  private View view2131361958;

  @UiThread
  public RegisterFormFragment_ViewBinding(final RegisterFormFragment target, View source) {
    this.target = target;

    View view;
    target.llRegister = Utils.findRequiredViewAsType(source, R.id.ll_register, "field 'llRegister'", LinearLayout.class);
    target.pswRegister = Utils.findRequiredViewAsType(source, R.id.pswdLayout, "field 'pswRegister'", LinearLayout.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", LinearLayout.class);
    target.tiLogin = Utils.findRequiredViewAsType(source, R.id.ti_login, "field 'tiLogin'", TextInputLayout.class);
    target.tiPassword = Utils.findRequiredViewAsType(source, R.id.ti_password, "field 'tiPassword'", TextInputLayout.class);
    target.tiPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.ti_password_confirm, "field 'tiPasswordConfirm'", TextInputLayout.class);
    target.tiPhone = Utils.findRequiredViewAsType(source, R.id.ti_phone, "field 'tiPhone'", TextInputLayout.class);
    // Fetched as a plain View first because the same view serves both as the etLogin field and as
    // the holder of the watcher; the description names both uses, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.et_login, "field 'etLogin' and method 'loginTextChanged'");
    target.etLogin = Utils.castView(view, R.id.et_login, "field 'etLogin'", EditText.class);
    view2131362136 = view;
    // Only onTextChanged forwards to the fragment. The handler takes no arguments, so
    // loginTextChanged must read the current text from etLogin itself, and it runs on every edit,
    // including a programmatic setText.
    view2131362136TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.loginTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362136TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'passwordTextChanged'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    view2131362475 = view;
    view2131362475TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.passwordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362475TextWatcher);
    // The confirmation field gets no watcher, so edits there trigger no fragment callback.
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'etPasswordConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'phoneTextChanged'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    view2131362353 = view;
    view2131362353TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.phoneTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362353TextWatcher);
    view = Utils.findRequiredView(source, R.id.text_policy, "field 'textPolicy' and method 'openPolicy'");
    target.textPolicy = Utils.castView(view, R.id.text_policy, "field 'textPolicy'", TextView.class);
    view2131361991 = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap calls openPolicy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openPolicy();
      }
    });
    target.textRules = Utils.findRequiredViewAsType(source, R.id.textView13, "field 'textRules'", TextView.class);
    target.textRule1 = Utils.findRequiredViewAsType(source, R.id.textView14, "field 'textRule1'", TextView.class);
    target.textRule2 = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'textRule2'", TextView.class);
    target.textRule3 = Utils.findRequiredViewAsType(source, R.id.textView17, "field 'textRule3'", TextView.class);
    target.textRule4 = Utils.findRequiredViewAsType(source, R.id.textView19, "field 'textRule4'", TextView.class);
    target.imageRule1 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageRule1'", ImageView.class);
    target.imageRule2 = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'imageRule2'", ImageView.class);
    target.imageRule3 = Utils.findRequiredViewAsType(source, R.id.imageView8, "field 'imageRule3'", ImageView.class);
    target.imageRule4 = Utils.findRequiredViewAsType(source, R.id.imageView10, "field 'imageRule4'", ImageView.class);
    // The register and log-in buttons are bound only to methods, not to fragment fields, so the
    // fragment has no direct handle on them.
    view = Utils.findRequiredView(source, R.id.bt_register, "method 'register'");
    view2131362033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_log_in, "method 'toLogin'");
    view2131361958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogin();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once through the source view's context and stored as a plain string, so it reflects
    // the resources active at bind time.
    target.policy = res.getString(R.string.policy);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the fragment from holding the old layout; any fragment code
    // running after unbind sees these fields as null.
    target.llRegister = null;
    target.pswRegister = null;
    target.loginLayout = null;
    target.tiLogin = null;
    target.tiPassword = null;
    target.tiPasswordConfirm = null;
    target.tiPhone = null;
    target.etLogin = null;
    target.etPassword = null;
    target.etPasswordConfirm = null;
    target.etPhone = null;
    target.textPolicy = null;
    target.textRules = null;
    target.textRule1 = null;
    target.textRule2 = null;
    target.textRule3 = null;
    target.textRule4 = null;
    target.imageRule1 = null;
    target.imageRule2 = null;
    target.imageRule3 = null;
    target.imageRule4 = null;

    ((TextView) view2131362136).removeTextChangedListener(view2131362136TextWatcher);
    // With the watcher detached from the login field, both references are dropped; the same
    // remove-then-null order repeats for the password and phone fields.
    view2131362136TextWatcher = null;
    view2131362136 = null;
    ((TextView) view2131362475).removeTextChangedListener(view2131362475TextWatcher);
    view2131362475TextWatcher = null;
    view2131362475 = null;
    ((TextView) view2131362353).removeTextChangedListener(view2131362353TextWatcher);
    view2131362353TextWatcher = null;
    view2131362353 = null;
    // Passing null removes the debouncing listener, so the view no longer references the fragment.
    view2131361991.setOnClickListener(null);
    view2131361991 = null;
    view2131362033.setOnClickListener(null);
    view2131362033 = null;
    view2131361958.setOnClickListener(null);
    view2131361958 = null;
  }
}
