/*
 * Binds the views of a payment-recipient screen into a SalemRecipientFragment and routes their
 * events to the fragment's handler methods. The constructor looks up each required view in the
 * source layout and stores it in the fragment's fields. It also attaches click, text-change and
 * touch listeners that call fragment methods. Each view that gets a listener is also kept here,
 * together with its TextWatcher, so unbind can detach those same listeners. The constructor runs
 * once on the UI thread after the layout exists; unbind runs once afterwards, and a second call
 * throws.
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

public class SalemRecipientFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and handler calls; unbind sets it to null, and that null is
   * how a repeated unbind is detected.
   */
  private SalemRecipientFragment target;

  /**
   * Views carrying listeners are held here as well as in the fragment, because unbind clears the
   * fragment's fields first and still needs these references to remove the listeners.
   */
  private View view7f090190;

  private View view7f09018f;

  private View view7f09018c;

  private View view7f09012c;

  /**
   * The watcher instance is kept because removeTextChangedListener only removes the same object
   * that was added; a new instance would leave the old watcher attached.
   */
  private TextWatcher view7f09012cTextWatcher;

  private View view7f090119;

  private TextWatcher view7f090119TextWatcher;

  private View view7f090125;

  private View view7f09011e;

  private TextWatcher view7f09011eTextWatcher;

  private View view7f09011c;

  private TextWatcher view7f09011cTextWatcher;

  private View view7f090134;

  private TextWatcher view7f090134TextWatcher;

  private View view7f090138;

  private TextWatcher view7f090138TextWatcher;

  private View view7f09018d;

  /**
   * The lint suppression covers the setOnTouchListener calls on etKbe and etKnp. Every lookup here
   * is required, so a missing view or a wrong view type makes construction throw instead of
   * leaving a field null.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SalemRecipientFragment_ViewBinding(final SalemRecipientFragment target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message if the id is missing or the
    // view has the wrong type.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", NestedScrollView.class);
    // The view is found uncast first, because the same reference is stored as the fragment field
    // and also kept for the click listener that unbind removes.
    view = Utils.findRequiredView(source, R.id.fl_select_company, "field 'flSelectCompany' and method 'selectCompany'");
    target.flSelectCompany = Utils.castView(view, R.id.fl_select_company, "field 'flSelectCompany'", FrameLayout.class);
    view7f090190 = view;
    // A debouncing listener, so a quick repeat tap does not call selectCompany twice before the
    // first click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_select_code, "field 'flSelectCode' and method 'enterPaymentCode'");
    target.flSelectCode = Utils.castView(view, R.id.fl_select_code, "field 'flSelectCode'", FrameLayout.class);
    view7f09018f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterPaymentCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_manual_code, "field 'flManualEnter' and method 'enterManualData'");
    target.flManualEnter = Utils.castView(view, R.id.fl_manual_code, "field 'flManualEnter'", FrameLayout.class);
    view7f09018c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterManualData();
      }
    });
    target.tiManualLayout = Utils.findRequiredViewAsType(source, R.id.ti_manual_layout, "field 'tiManualLayout'", LinearLayout.class);
    target.tiIban = Utils.findRequiredViewAsType(source, R.id.ti_iik, "field 'tiIban'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_iban, "field 'etIban' and method 'onIbanChange'");
    target.etIban = Utils.castView(view, R.id.et_iban, "field 'etIban'", EditText.class);
    view7f09012c = view;
    // Only onTextChanged forwards, so onIbanChange runs on every edit, before afterTextChanged.
    // castParam casts the CharSequence to Editable and throws with a descriptive message if the
    // text is not Editable.
    view7f09012cTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onIbanChange(Utils.castParam(s, "onTextChanged", 0, "onIbanChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09012cTextWatcher);
    target.tiAccountNumber = Utils.findRequiredViewAsType(source, R.id.ti_account_number, "field 'tiAccountNumber'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_account_number, "field 'etAccountNumber' and method 'onAccountNumberChange'");
    target.etAccountNumber = Utils.castView(view, R.id.et_account_number, "field 'etAccountNumber'", EditText.class);
    view7f090119 = view;
    view7f090119TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onAccountNumberChange(Utils.castParam(s, "onTextChanged", 0, "onAccountNumberChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f090119TextWatcher);
    // The date field reacts to clicks, not to typed text, so selectDate is its only hook and it
    // has no watcher to remove later.
    target.tiDate = Utils.findRequiredViewAsType(source, R.id.ti_date, "field 'tiDate'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_date, "field 'etDate' and method 'selectDate'");
    target.etDate = Utils.castView(view, R.id.et_date, "field 'etDate'", EditText.class);
    view7f090125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDate();
      }
    });
    target.tiBin = Utils.findRequiredViewAsType(source, R.id.ti_bin, "field 'tiBin'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_bin, "field 'etBin' and method 'onBINChange'");
    target.etBin = Utils.castView(view, R.id.et_bin, "field 'etBin'", EditText.class);
    view7f09011e = view;
    view7f09011eTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onBINChange(Utils.castParam(s, "onTextChanged", 0, "onBINChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09011eTextWatcher);
    // etBinName, etBikName and the TextInputLayout wrappers get no listeners, so unbind only
    // clears their fragment fields.
    target.tiBinName = Utils.findRequiredViewAsType(source, R.id.ti_bin_name, "field 'tiBinName'", TextInputLayout.class);
    target.etBinName = Utils.findRequiredViewAsType(source, R.id.et_bin_name, "field 'etBinName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_bik, "field 'etBik' and method 'onBIKChanged'");
    // etBik is cast to AutoCompleteTextView, but its watcher is attached through the TextView cast
    // like the other fields.
    target.etBik = Utils.castView(view, R.id.et_bik, "field 'etBik'", AutoCompleteTextView.class);
    view7f09011c = view;
    view7f09011cTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onBIKChanged(Utils.castParam(s, "onTextChanged", 0, "onBIKChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09011cTextWatcher);
    target.etBikName = Utils.findRequiredViewAsType(source, R.id.et_bik_name, "field 'etBikName'", EditText.class);
    // etKbe carries two listeners on one view, a watcher and a touch handler, and unbind removes
    // both through view7f090134.
    view = Utils.findRequiredView(source, R.id.et_kbe, "field 'etKbe', method 'onKBEChange', and method 'showHelpKBE'");
    target.etKbe = Utils.castView(view, R.id.et_kbe, "field 'etKbe'", EditText.class);
    view7f090134 = view;
    view7f090134TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onKBEChange(Utils.castParam(s, "onTextChanged", 0, "onKBEChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f090134TextWatcher);
    // The result of showHelpKBE is returned: true consumes the touch, so the EditText does not
    // handle that event itself; false lets normal touch handling continue.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.showHelpKBE(event);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_knp, "field 'etKnp', method 'onKNPChange', and method 'showHelpKNP'");
    target.etKnp = Utils.castView(view, R.id.et_knp, "field 'etKnp'", EditText.class);
    view7f090138 = view;
    view7f090138TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onKNPChange(Utils.castParam(s, "onTextChanged", 0, "onKNPChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f090138TextWatcher);
    // Same pattern as etKbe: showHelpKNP decides whether the touch on etKnp is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.showHelpKNP(event);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_next, "field 'flNext' and method 'next'");
    target.flNext = Utils.castView(view, R.id.fl_next, "field 'flNext'", FrameLayout.class);
    view7f09018d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and cleared before any other work, so a second call finds null and
    // throws IllegalStateException instead of touching views that are already released.
    SalemRecipientFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to the old hierarchy, so those
    // views can be freed while the fragment lives on.
    target.root = null;
    target.flSelectCompany = null;
    target.flSelectCode = null;
    target.flManualEnter = null;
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
    target.etBik = null;
    target.etBikName = null;
    target.etKbe = null;
    target.etKnp = null;
    target.flNext = null;

    // Listeners are removed through the fields kept here, because the fragment's fields were
    // already set to null above.
    view7f090190.setOnClickListener(null);
    view7f090190 = null;
    view7f09018f.setOnClickListener(null);
    view7f09018f = null;
    view7f09018c.setOnClickListener(null);
    view7f09018c = null;
    ((TextView) view7f09012c).removeTextChangedListener(view7f09012cTextWatcher);
    // The watcher is removed before its reference is cleared; clearing it first would leave no
    // instance to pass to removeTextChangedListener.
    view7f09012cTextWatcher = null;
    view7f09012c = null;
    ((TextView) view7f090119).removeTextChangedListener(view7f090119TextWatcher);
    view7f090119TextWatcher = null;
    view7f090119 = null;
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    ((TextView) view7f09011e).removeTextChangedListener(view7f09011eTextWatcher);
    view7f09011eTextWatcher = null;
    view7f09011e = null;
    ((TextView) view7f09011c).removeTextChangedListener(view7f09011cTextWatcher);
    view7f09011cTextWatcher = null;
    view7f09011c = null;
    ((TextView) view7f090134).removeTextChangedListener(view7f090134TextWatcher);
    view7f090134TextWatcher = null;
    // etKbe also had a touch listener, so it is cleared here after its watcher has been removed.
    view7f090134.setOnTouchListener(null);
    view7f090134 = null;
    ((TextView) view7f090138).removeTextChangedListener(view7f090138TextWatcher);
    view7f090138TextWatcher = null;
    view7f090138.setOnTouchListener(null);
    view7f090138 = null;
    // The fl_next click listener is the last one bound and the last one removed.
    view7f09018d.setOnClickListener(null);
    view7f09018d = null;
  }
}
