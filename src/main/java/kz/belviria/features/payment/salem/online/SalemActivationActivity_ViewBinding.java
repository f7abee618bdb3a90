/*
 * Connects the activity's annotated fields and handlers to its layout. The constructor looks up
 * each required view, casts it to the field type and attaches listeners, and unbind reverses all
 * of this. Every text change in the key field calls confirm with the current text, and resend
 * clicks call resendSMS through a debouncing listener.
 */
package kz.belviria.features.payment.salem.online;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class SalemActivationActivity_ViewBinding implements Unbinder {
  private SalemActivationActivity target;

  private View etKeyView;
  private TextWatcher etKeyTextWatcher;
  private View resendView;

  @UiThread
  public SalemActivationActivity_ViewBinding(SalemActivationActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalemActivationActivity_ViewBinding(final SalemActivationActivity target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.et_key, "field 'etKey' and method 'confirm'");
    target.etKey = Utils.castView(view, R.id.et_key, "field 'etKey'", EditText.class);
    etKeyView = view;
    // Only onTextChanged is forwarded; the text is cast to Editable because confirm takes an
    // Editable.
    etKeyTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.confirm(Utils.castParam(p0, "onTextChanged", 0, "confirm", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etKeyTextWatcher);
    view = Utils.findRequiredView(source, R.id.bt_resend, "field 'btResend' and method 'resendSMS'");
    target.btResend = Utils.castView(view, R.id.bt_resend, "field 'btResend'", Button.class);
    resendView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so one burst of taps
    // calls resendSMS once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendSMS();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalemActivationActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled and the listeners removed, so the views stop calling back into the
    // activity.
    target.root = null;
    target.toolbar = null;
    target.etKey = null;
    target.btResend = null;

    ((TextView) etKeyView).removeTextChangedListener(etKeyTextWatcher);
    etKeyTextWatcher = null;
    etKeyView = null;

    resendView.setOnClickListener(null);
    resendView = null;
  }
}
