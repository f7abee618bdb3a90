/*
 * Connects a RestoreActivationFragment to its inflated layout through ButterKnife. The constructor
 * looks up every required view under source, stores each one in a field of the fragment, and
 * attaches listeners that forward text edits and clicks to fragment methods. The View references
 * and watchers kept here exist only so unbind() can later detach exactly those listeners.
 * Construction must run on the UI thread after the layout is inflated. unbind() must run once,
 * before the fragment's views are discarded, and leaves every bound fragment field null.
 */
package kz.belviria.features.auth.restore;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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

public class RestoreActivationFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null here marks the bindings as already
   * released, which unbind() uses to reject a second call.
   */
  private RestoreActivationFragment target;

  /**
   * Kept with passwordTextWatcher so unbind() can remove the same watcher that was added; the
   * other View fields below play the same role for their click listeners.
   */
  private View passwordView;

  private TextWatcher passwordTextWatcher;

  private View passwordConfirmView;

  private TextWatcher passwordConfirmTextWatcher;

  private View activateView;

  private View resetView;

  private View resendView;

  private View smsButtonView;

  /**
   * Every lookup is required: ButterKnife's Utils throws an IllegalStateException naming the field
   * when an id is missing from source or its view has another type, so a layout lacking any of
   * these ids fails here instead of leaving a null field.
   */
  @UiThread
  public RestoreActivationFragment_ViewBinding(final RestoreActivationFragment target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener, so the one found view is cast
    // into the fragment field and also kept for unbind().
    View view;
    target.textSms = Utils.findRequiredViewAsType(source, R.id.text_sms, "field 'textSms'", TextView.class);
    target.tiKey = Utils.findRequiredViewAsType(source, R.id.ti_key, "field 'tiKey'", TextInputLayout.class);
    target.tiLogin = Utils.findRequiredViewAsType(source, R.id.ti_login, "field 'tiLogin'", TextInputLayout.class);
    target.tiPassword = Utils.findRequiredViewAsType(source, R.id.ti_password, "field 'tiPassword'", TextInputLayout.class);
    target.tiPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.ti_password_confirm, "field 'tiPasswordConfirm'", TextInputLayout.class);
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etKey'", EditText.class);
    target.etLogin = Utils.findRequiredViewAsType(source, R.id.et_login, "field 'etLogin'", EditText.class);
    // Found once and used twice: it is cast into etPassword and given the watcher below.
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'passwordTextChanged'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    passwordView = view;
    // Only onTextChanged forwards, and it fires on every change to the text, whether typing,
    // deleting or a programmatic setText, so passwordTextChanged() runs many times before any
    // submit.
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.passwordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_password_confirm, "field 'etPasswordConfirm' and method 'passwordTextConfirmChanged'");
    target.etPasswordConfirm = Utils.castView(view, R.id.et_password_confirm, "field 'etPasswordConfirm'", EditText.class);
    passwordConfirmView = view;
    // Mirrors the password watcher for the confirmation field, calling
    // passwordTextConfirmChanged() on each change.
    passwordConfirmTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.passwordTextConfirmChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordConfirmTextWatcher);
    view = Utils.findRequiredView(source, R.id.bt_activate, "field 'bt_activate' and method 'activate'");
    target.bt_activate = Utils.castView(view, R.id.bt_activate, "field 'bt_activate'", Button.class);
    activateView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a quick
    // double tap on the button calls activate() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activate();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reset, "field 'bt_reset' and method 'reset'");
    target.bt_reset = Utils.castView(view, R.id.bt_reset, "field 'bt_reset'", Button.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
    // The layout id is resend while the fragment field is tx_resend; a tap calls resend().
    view = Utils.findRequiredView(source, R.id.resend, "field 'tx_resend' and method 'resend'");
    target.tx_resend = Utils.castView(view, R.id.resend, "field 'tx_resend'", TextView.class);
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resend();
      }
    });
    target.tx_time = Utils.findRequiredViewAsType(source, R.id.time, "field 'tx_time'", TextView.class);
    // These rule labels and icons are bound by numbered layout ids, so the pairing of each
    // textRuleN or imageRuleN field with its view is defined only in these lines.
    target.textRules = Utils.findRequiredViewAsType(source, R.id.textView13, "field 'textRules'", TextView.class);
    target.textRule1 = Utils.findRequiredViewAsType(source, R.id.textView14, "field 'textRule1'", TextView.class);
    target.textRule2 = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'textRule2'", TextView.class);
    target.textRule3 = Utils.findRequiredViewAsType(source, R.id.textView17, "field 'textRule3'", TextView.class);
    target.textRule4 = Utils.findRequiredViewAsType(source, R.id.textView19, "field 'textRule4'", TextView.class);
    target.imageRule1 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageRule1'", ImageView.class);
    target.imageRule2 = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'imageRule2'", ImageView.class);
    target.imageRule3 = Utils.findRequiredViewAsType(source, R.id.imageView8, "field 'imageRule3'", ImageView.class);
    target.imageRule4 = Utils.findRequiredViewAsType(source, R.id.imageView10, "field 'imageRule4'", ImageView.class);
    target.pswRegister = Utils.findRequiredViewAsType(source, R.id.pswdLayout, "field 'pswRegister'", LinearLayout.class);
    // The whole layout is the click target, so a tap anywhere inside it calls onSmsClick().
    view = Utils.findRequiredView(source, R.id.text_sms_not_arrived_layout, "field 'smsButtonLayout' and method 'onSmsClick'");
    target.smsButtonLayout = Utils.castView(view, R.id.text_sms_not_arrived_layout, "field 'smsButtonLayout'", LinearLayout.class);
    smsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsClick();
      }
    });
    target.smsRulesLayout = Utils.findRequiredViewAsType(source, R.id.sms_rules_layout, "field 'smsRulesLayout'", LinearLayout.class);

    // The string is read once from source's context resources at bind time, so it follows the
    // configuration current when binding happens.
    Context context = source.getContext();
    target.requiredField = context.getResources().getString(R.string.required_field);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target first makes a second unbind() throw instead of
    // repeating the cleanup.
    RestoreActivationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared so the fragment holds no views after its layout is gone.
    target.textSms = null;
    target.tiKey = null;
    target.tiLogin = null;
    target.tiPassword = null;
    target.tiPasswordConfirm = null;
    target.etKey = null;
    target.etLogin = null;
    target.etPassword = null;
    target.etPasswordConfirm = null;
    target.bt_activate = null;
    target.bt_reset = null;
    target.tx_resend = null;
    target.tx_time = null;
    target.textRules = null;
    target.textRule1 = null;
    target.textRule2 = null;
    target.textRule3 = null;
    target.textRule4 = null;
    target.imageRule1 = null;
    target.imageRule2 = null;
    target.imageRule3 = null;
    target.imageRule4 = null;
    target.pswRegister = null;
    target.smsButtonLayout = null;
    target.smsRulesLayout = null;

    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    // Watchers are removed using the same instances added in the constructor, because
    // removeTextChangedListener matches by instance and a new watcher would not detach the old
    // one.
    passwordTextWatcher = null;
    passwordView = null;
    ((TextView) passwordConfirmView).removeTextChangedListener(passwordConfirmTextWatcher);
    passwordConfirmTextWatcher = null;
    passwordConfirmView = null;
    // Clearing each click listener drops the anonymous listener, and with it the view's reference
    // to the fragment.
    activateView.setOnClickListener(null);
    activateView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    resendView.setOnClickListener(null);
    resendView = null;
    smsButtonView.setOnClickListener(null);
    smsButtonView = null;
  }
}
