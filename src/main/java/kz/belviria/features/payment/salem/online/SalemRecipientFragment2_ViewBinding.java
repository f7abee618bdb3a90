/*
 * Connects the views of a Salem recipient form to fields of a SalemRecipientFragment2 and forwards
 * their events to that fragment's methods. The constructor looks up each view in the given root,
 * assigns it to the fragment, and attaches the listener for that view. The listeners cover clicks
 * on company, code, date, next and manual-entry views, text changes in the IBAN, account, BIN,
 * BIK, KBE and KNP inputs, and touches on KBE and KNP. unbind undoes all of this: it nulls the
 * fragment's view fields and detaches every listener, and it may run only once per binding.
 */
package kz.belviria.features.payment.salem.online;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;

public class SalemRecipientFragment2_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is nulled there, so a null value means the bindings were
   * already cleared.
   */
  private SalemRecipientFragment2 target;

  /**
   * The view fields below keep the exact instances that got listeners, so unbind can detach from
   * the same objects after the fragment's own fields are nulled.
   */
  private View flSelectCompanyView;

  private View flSelectCodeView;

  private View etIbanView;

  /**
   * Each watcher is stored because removeTextChangedListener needs the same instance that was
   * added.
   */
  private TextWatcher etIbanTextWatcher;

  private View etAccountNumberView;

  private TextWatcher etAccountNumberTextWatcher;

  private View etDateView;

  private View etBinView;

  private TextWatcher etBinTextWatcher;

  private View etBikView;

  private TextWatcher etBikTextWatcher;

  private TextWatcher etKbeTextWatcher;

  private View etKbeView;

  private TextWatcher etKnpTextWatcher;

  private View etKnpView;

  private View flNextView;

  private View flManualCodeView;

  /**
   * Must run on the UI thread with a view tree holding every id used here. Each required lookup
   * throws IllegalStateException when an id is missing or its view has the wrong type, so a layout
   * lacking any of these views fails at bind time.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SalemRecipientFragment2_ViewBinding(final SalemRecipientFragment2 target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.fl_select_company, "field 'flSelectCompany' and method 'selectCompany'");
    target.flSelectCompany = Utils.castView(view, R.id.fl_select_company, "field 'flSelectCompany'", FrameLayout.class);
    flSelectCompanyView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the main looper runs
    // again, so a quick double tap calls selectCompany once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_select_code, "field 'flSelectCode' and method 'enterPaymentCode'");
    target.flSelectCode = Utils.castView(view, R.id.fl_select_code, "field 'flSelectCode'", FrameLayout.class);
    flSelectCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.enterPaymentCode();
      }
    });
    // tiManualLayout and the TextInputLayout wrappers are only assigned to the fragment; they get
    // no listeners.
    target.tiManualLayout = Utils.findRequiredViewAsType(source, R.id.ti_manual_layout2, "field 'tiManualLayout'", LinearLayout.class);
    target.tiIban = Utils.findRequiredViewAsType(source, R.id.ti_iik, "field 'tiIban'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_iban, "field 'etIban' and method 'onIbanChange'");
    target.etIban = Utils.castView(view, R.id.et_iban, "field 'etIban'", EditText.class);
    etIbanView = view;
    etIbanTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The CharSequence is cast to Editable, which the EditText supplies. castParam throws
        // IllegalStateException if the text is ever a different type.
        target.onIbanChange(Utils.castParam(text, "onTextChanged", 0, "onIbanChange", 0, Editable.class));
      }

      // Only onTextChanged forwards to the fragment, so the fragment sees each edit as it happens
      // and never sees the before or after callbacks.
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(etIbanTextWatcher);
    target.tiAccountNumber = Utils.findRequiredViewAsType(source, R.id.ti_account_number, "field 'tiAccountNumber'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_account_number, "field 'etAccountNumber' and method 'onAccountNumberChange'");
    target.etAccountNumber = Utils.castView(view, R.id.et_account_number, "field 'etAccountNumber'", EditText.class);
    etAccountNumberView = view;
    etAccountNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Same forwarding as the IBAN watcher: every keystroke or programmatic setText on the
        // account field calls onAccountNumberChange.
        target.onAccountNumberChange(Utils.castParam(text, "onTextChanged", 0, "onAccountNumberChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(etAccountNumberTextWatcher);
    target.tiDate = Utils.findRequiredViewAsType(source, R.id.ti_date, "field 'tiDate'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_date, "field 'etDate' and method 'selectDate'");
    target.etDate = Utils.castView(view, R.id.et_date, "field 'etDate'", EditText.class);
    etDateView = view;
    // The date field opens a picker through selectDate on click instead of reacting to typed text,
    // so it has no watcher.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectDate();
      }
    });
    target.tiBin = Utils.findRequiredViewAsType(source, R.id.ti_bin, "field 'tiBin'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_bin, "field 'etBin' and method 'onBINChange'");
    target.etBin = Utils.castView(view, R.id.et_bin, "field 'etBin'", EditText.class);
    etBinView = view;
    etBinTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onBINChange(Utils.castParam(text, "onTextChanged", 0, "onBINChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(etBinTextWatcher);
    target.tiBinName = Utils.findRequiredViewAsType(source, R.id.ti_bin_name, "field 'tiBinName'", TextInputLayout.class);
    target.etBinName = Utils.findRequiredViewAsType(source, R.id.et_bin_name, "field 'etBinName'", EditText.class);
    target.tiBik = Utils.findRequiredViewAsType(source, R.id.ti_bik, "field 'tiBik'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_bik, "field 'etBik' and method 'onBIKChanged'");
    // The BIK input is an AutoCompleteTextView, which is still a TextView, so the shared watcher
    // pattern applies.
    target.etBik = Utils.castView(view, R.id.et_bik, "field 'etBik'", AutoCompleteTextView.class);
    etBikView = view;
    etBikTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Choosing an autocomplete suggestion replaces the text, so it also reaches onBIKChanged
        // through this callback.
        target.onBIKChanged(Utils.castParam(text, "onTextChanged", 0, "onBIKChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(etBikTextWatcher);
    target.tiBikName = Utils.findRequiredViewAsType(source, R.id.ti_bik_name, "field 'tiBikName'", TextInputLayout.class);
    target.etBikName = Utils.findRequiredViewAsType(source, R.id.et_bik_name, "field 'etBikName'", EditText.class);
    target.tiKbe = Utils.findRequiredViewAsType(source, R.id.ti_kbe, "field 'tiKbe'", TextInputLayout.class);
    // The KBE field carries both a text watcher and a touch listener.
    view = Utils.findRequiredView(source, R.id.et_kbe, "field 'etKbe', method 'onKBEChange', and method 'showHelpKBE'");
    target.etKbe = Utils.castView(view, R.id.et_kbe, "field 'etKbe'", EditText.class);
    etKbeView = view;
    etKbeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onKBEChange(Utils.castParam(text, "onTextChanged", 0, "onKBEChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(etKbeTextWatcher);
    // The fragment's return value decides consumption. If showHelpKBE returns true, the EditText's
    // own touch handling is skipped for that event, so focus and cursor placement depend on it
    // returning false.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.showHelpKBE(event);
      }
    });
    target.tiKnp = Utils.findRequiredViewAsType(source, R.id.ti_knp, "field 'tiKnp'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_knp, "field 'etKnp', method 'onKNPChange', and method 'showHelpKNP'");
    target.etKnp = Utils.castView(view, R.id.et_knp, "field 'etKnp'", EditText.class);
    etKnpView = view;
    etKnpTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onKNPChange(Utils.castParam(text, "onTextChanged", 0, "onKNPChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(etKnpTextWatcher);
    // KNP mirrors KBE: showHelpKNP gets every MotionEvent of the field and decides whether the
    // field still handles it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.showHelpKNP(event);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_next, "field 'flNext' and method 'next'");
    target.flNext = Utils.castView(view, R.id.fl_next, "field 'flNext'", FrameLayout.class);
    flNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.next();
      }
    });
    // The manual-code view has no fragment field; only its click listener is kept, so unbind just
    // detaches it and clears the local reference.
    view = Utils.findRequiredView(source, R.id.fl_manual_code, "method 'enterManualData'");
    flManualCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.enterManualData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalemRecipientFragment2 target = this.target;
    // A second call throws instead of failing silently, which catches duplicate unbind calls in
    // the fragment's lifecycle.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the guard above.
    this.target = null;

    // The fragment's view fields are released here, so fragment code touching them after unbind
    // gets a NullPointerException.
    target.root = null;
    target.flSelectCompany = null;
    target.flSelectCode = null;
    target.tiManualLayout = null;
    target.tiIban = null;
    target.etIban = null;
    target.tiAccountNumber = null;
    target.etAccountNumber = null;
    target.tiDate = null;
    target.etDate = null;
    target.tiBin = null;
    target.etBin = null;
    target.tiBinName = null;
    target.etBinName = null;
    target.tiBik = null;
    target.etBik = null;
    target.tiBikName = null;
    target.etBikName = null;
    target.tiKbe = null;
    target.etKbe = null;
    target.tiKnp = null;
    target.etKnp = null;
    target.flNext = null;

    // Detaching listeners stops the views from calling back into a fragment whose fields are now
    // null. Each view is cleared only after its listener is removed.
    flSelectCompanyView.setOnClickListener(null);
    flSelectCompanyView = null;
    flSelectCodeView.setOnClickListener(null);
    flSelectCodeView = null;
    ((TextView) etIbanView).removeTextChangedListener(etIbanTextWatcher);
    etIbanTextWatcher = null;
    etIbanView = null;
    ((TextView) etAccountNumberView).removeTextChangedListener(etAccountNumberTextWatcher);
    etAccountNumberTextWatcher = null;
    etAccountNumberView = null;
    etDateView.setOnClickListener(null);
    etDateView = null;
    ((TextView) etBinView).removeTextChangedListener(etBinTextWatcher);
    etBinTextWatcher = null;
    etBinView = null;
    ((TextView) etBikView).removeTextChangedListener(etBikTextWatcher);
    etBikTextWatcher = null;
    etBikView = null;
    ((TextView) etKbeView).removeTextChangedListener(etKbeTextWatcher);
    etKbeTextWatcher = null;
    // The KBE touch listener is removed separately from its watcher because a view keeps the two
    // in different slots.
    etKbeView.setOnTouchListener(null);
    etKbeView = null;
    ((TextView) etKnpView).removeTextChangedListener(etKnpTextWatcher);
    etKnpTextWatcher = null;
    etKnpView.setOnTouchListener(null);
    etKnpView = null;
    // The next and manual-entry clicks are detached last. Every stored view has then lost its
    // listener, and the binding holds no view references.
    flNextView.setOnClickListener(null);
    flNextView = null;
    flManualCodeView.setOnClickListener(null);
    flManualCodeView = null;
  }
}
