/*
 * Connects CreditsFindActivity's annotated fields and handlers to its layout. The constructor
 * finds each view by id under a root view, casts it and stores it in the activity. It then
 * attaches a text watcher to the IIN field and debounced click listeners to the income, residency,
 * send and booking views. The views that carry listeners are kept in fields so that unbind can
 * later detach exactly those listeners. unbind nulls every bound field in the activity, then
 * removes the listeners, and may run only once.
 */
package kz.belviria.features.payment.credits;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;

public class CreditsFindActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which marks the binding as cleared.
   */
  private CreditsFindActivity target;

  /**
   * Kept only so that unbind can remove the listeners from the same view objects they were added
   * to.
   */
  private View iinView;
  private TextWatcher iinTextWatcher;
  private View incomeView;
  private View residencyView;
  private View sendRequestView;
  private View bookingRequestView;

  @UiThread
  public CreditsFindActivity_ViewBinding(CreditsFindActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set; onCreate binds only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditsFindActivity_ViewBinding(final CreditsFindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing or the view
    // has the wrong type, so a layout change fails at bind time rather than later.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.onc_progress_bar, "field 'progressBar'", CrystalPreloader.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tiIIN = Utils.findRequiredViewAsType(source, R.id.onc_ti_iin, "field 'tiIIN'", TextInputLayout.class);
    // Looked up once and used both for the field and for the text watcher, which is why the plain
    // find and a separate cast are used here.
    view = Utils.findRequiredView(source, R.id.onc_et_iin, "field 'etIIN' and method 'iinTextChanged'");
    target.etIIN = Utils.castView(view, R.id.onc_et_iin, "field 'etIIN'", TextInputEditText.class);
    iinView = view;
    // Only onTextChanged forwards to the activity; the other two callbacks do nothing. The
    // CharSequence is cast to Editable, the text type an EditText reports.
    iinTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.iinTextChanged(Utils.castParam(p0, "onTextChanged", 0, "iinTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(iinTextWatcher);
    target.tiName = Utils.findRequiredViewAsType(source, R.id.onc_ti_name, "field 'tiName'", TextInputLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.onc_et_name, "field 'etName'", TextInputEditText.class);
    target.tiSurname = Utils.findRequiredViewAsType(source, R.id.onc_ti_surname, "field 'tiSurname'", TextInputLayout.class);
    target.etSurname = Utils.findRequiredViewAsType(source, R.id.onc_et_surname, "field 'etSurname'", TextInputEditText.class);
    target.tiFatherName = Utils.findRequiredViewAsType(source, R.id.onc_ti_fathername, "field 'tiFatherName'", TextInputLayout.class);
    target.tiSum = Utils.findRequiredViewAsType(source, R.id.onc_ti_sum, "field 'tiSum'", TextInputLayout.class);
    target.etFatherName = Utils.findRequiredViewAsType(source, R.id.onc_et_fathername, "field 'etFatherName'", TextInputEditText.class);
    target.etSum = Utils.findRequiredViewAsType(source, R.id.onc_et_sum, "field 'etSum'", TextInputEditText.class);
    target.tiIncome = Utils.findRequiredViewAsType(source, R.id.onc_ti_income, "field 'tiIncome'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_income, "field 'etIncome' and method 'chooseIncomeType'");
    target.etIncome = Utils.castView(view, R.id.onc_et_income, "field 'etIncome'", TextInputEditText.class);
    incomeView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseIncomeType(Utils.castParam(p0, "doClick", 0, "chooseIncomeType", 0, TextInputEditText.class));
      }
    });
    target.tiMonths = Utils.findRequiredViewAsType(source, R.id.onc_ti_months, "field 'tiMonths'", TextInputLayout.class);
    target.etMonths = Utils.findRequiredViewAsType(source, R.id.onc_et_months, "field 'etMonths'", TextInputEditText.class);
    target.tiResidency = Utils.findRequiredViewAsType(source, R.id.onc_ti_residency, "field 'tiResidency'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_residency, "field 'etResidency' and method 'chooseResidency'");
    target.etResidency = Utils.castView(view, R.id.onc_et_residency, "field 'etResidency'", TextInputEditText.class);
    residencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseResidency(Utils.castParam(p0, "doClick", 0, "chooseResidency", 0, TextInputEditText.class));
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.onc_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.credits_send_request, "field 'btSendRequest' and method 'sendOrderNewBankRequest'");
    target.btSendRequest = Utils.castView(view, R.id.credits_send_request, "field 'btSendRequest'", Button.class);
    sendRequestView = view;
    // Each click on the send button runs sendOrderNewBankRequest, which either validates and sends
    // or resets the screen, depending on the activity's repeat flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendOrderNewBankRequest(Utils.castParam(p0, "doClick", 0, "sendOrderNewBankRequest", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.credits_booking_request, "field 'btBookingRequest' and method 'sendBookingRequest'");
    target.btBookingRequest = Utils.castView(view, R.id.credits_booking_request, "field 'btBookingRequest'", Button.class);
    bookingRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBookingRequest(Utils.castParam(p0, "doClick", 0, "sendBookingRequest", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditsFindActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so the check above catches any later call.
    this.target = null;

    // Releases the activity's references to its views so the activity no longer holds them after
    // unbinding.
    target.progressBar = null;
    target.layout = null;
    target.recycler = null;
    target.tiIIN = null;
    target.etIIN = null;
    target.tiName = null;
    target.etName = null;
    target.tiSurname = null;
    target.etSurname = null;
    target.tiFatherName = null;
    target.tiSum = null;
    target.etFatherName = null;
    target.etSum = null;
    target.tiIncome = null;
    target.etIncome = null;
    target.tiMonths = null;
    target.etMonths = null;
    target.tiResidency = null;
    target.etResidency = null;
    target.toolbar = null;
    target.btSendRequest = null;
    target.btBookingRequest = null;

    ((TextView) iinView).removeTextChangedListener(iinTextWatcher);
    // The watcher is dropped only after it has been removed from the view, so IIN edits no longer
    // reach iinTextChanged.
    iinTextWatcher = null;
    iinView = null;
    // Each click listener is detached before its view reference is dropped, so none of these views
    // can call into the activity after unbind.
    incomeView.setOnClickListener(null);
    incomeView = null;
    residencyView.setOnClickListener(null);
    residencyView = null;
    sendRequestView.setOnClickListener(null);
    sendRequestView = null;
    bookingRequestView.setOnClickListener(null);
    bookingRequestView = null;
  }
}
