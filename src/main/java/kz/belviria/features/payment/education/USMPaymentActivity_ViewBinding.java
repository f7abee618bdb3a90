/*
 * Connects USMPaymentActivity to its layout. It looks up each required view by id, stores it in
 * the activity's fields, and forwards text edits and clicks to the activity's handler methods. The
 * constructor needs the layout already in place, because a missing id or a wrong view type throws
 * at once. unbind undoes this: it clears the activity's fields and detaches every listener
 * installed here, and it can run only once.
 */
package kz.belviria.features.payment.education;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;

public class USMPaymentActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here marks the bindings as already cleared.
   */
  private USMPaymentActivity target;

  /**
   * Each View field keeps the view a listener was added to, and each TextWatcher field keeps that
   * exact listener instance. This lets unbind remove the listener after the activity's own fields
   * are already null.
   */
  private View senderIINView;
  private TextWatcher senderIINWatcher;
  private View senderFIOView;
  private TextWatcher senderFIOWatcher;
  private View studentIINView;
  private TextWatcher studentIINWatcher;
  private View studentFIOView;
  private TextWatcher studentFIOWatcher;
  private View studentIdView;
  private TextWatcher studentIdWatcher;
  private View paymentTypeView;
  private View amountView;
  private TextWatcher amountWatcher;
  private View payButtonView;

  @UiThread
  public USMPaymentActivity_ViewBinding(USMPaymentActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public USMPaymentActivity_ViewBinding(final USMPaymentActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener. The view is found once as a
    // plain View, then cast to the field's type.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.usm_toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.usm_progress_bar, "field 'progressBar'", CrystalPreloader.class);
    target.tiSenderIIN = Utils.findRequiredViewAsType(source, R.id.usm_ti_sender_iin, "field 'tiSenderIIN'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.usm_et_sender_iin, "field 'etSenderIIN' and method 'senderIINChanged'");
    target.etSenderIIN = Utils.castView(view, R.id.usm_et_sender_iin, "field 'etSenderIIN'", TextInputEditText.class);
    senderIINView = view;
    // onTextChanged fires on each edit with the current text. castParam checks that the text is an
    // Editable before passing it on. The other two callbacks are left empty.
    senderIINWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.senderIINChanged(Utils.castParam(s, "onTextChanged", 0, "senderIINChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(senderIINWatcher);
    // Sender FIO, student IIN, student FIO, student id and amount below all repeat the sender IIN
    // steps: find, cast, store, then attach a watcher that calls their own handler.
    target.tiSenderFIO = Utils.findRequiredViewAsType(source, R.id.usm_ti_sender_fio, "field 'tiSenderFIO'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.usm_et_sender_fio, "field 'etSenderFIO' and method 'senderFIOChanged'");
    target.etSenderFIO = Utils.castView(view, R.id.usm_et_sender_fio, "field 'etSenderFIO'", TextInputEditText.class);
    senderFIOView = view;
    senderFIOWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.senderFIOChanged(Utils.castParam(s, "onTextChanged", 0, "senderFIOChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(senderFIOWatcher);
    target.tiStudentIIN = Utils.findRequiredViewAsType(source, R.id.usm_ti_student_iin, "field 'tiStudentIIN'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.usm_et_student_iin, "field 'etStudentIIN' and method 'studentIINChanged'");
    target.etStudentIIN = Utils.castView(view, R.id.usm_et_student_iin, "field 'etStudentIIN'", TextInputEditText.class);
    studentIINView = view;
    studentIINWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.studentIINChanged(Utils.castParam(s, "onTextChanged", 0, "studentIINChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(studentIINWatcher);
    target.tiStudentFIO = Utils.findRequiredViewAsType(source, R.id.usm_ti_student_fio, "field 'tiStudentFIO'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.usm_et_student_fio, "field 'etStudentFIO' and method 'studentFIOChanged'");
    target.etStudentFIO = Utils.castView(view, R.id.usm_et_student_fio, "field 'etStudentFIO'", TextInputEditText.class);
    studentFIOView = view;
    studentFIOWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.studentFIOChanged(Utils.castParam(s, "onTextChanged", 0, "studentFIOChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(studentFIOWatcher);
    target.tiStudentId = Utils.findRequiredViewAsType(source, R.id.usm_ti_student_id, "field 'tiStudentId'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.usm_et_student_id, "field 'etStudentId' and method 'studentIdChanged'");
    target.etStudentId = Utils.castView(view, R.id.usm_et_student_id, "field 'etStudentId'", TextInputEditText.class);
    studentIdView = view;
    studentIdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.studentIdChanged(Utils.castParam(s, "onTextChanged", 0, "studentIdChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(studentIdWatcher);
    // The payment type field reacts to taps, not typed text, so it gets a click listener instead
    // of a TextWatcher.
    target.tiPaymentType = Utils.findRequiredViewAsType(source, R.id.usm_ti_payment_type, "field 'tiPaymentType'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.usm_et_payment_type, "field 'etPaymentType' and method 'onPaymentTypeClicked'");
    target.etPaymentType = Utils.castView(view, R.id.usm_et_payment_type, "field 'etPaymentType'", TextInputEditText.class);
    paymentTypeView = view;
    // DebouncingOnClickListener drops clicks that arrive before a reset posted after the previous
    // click has run. A rapid double tap therefore calls onPaymentTypeClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is cast to TextInputEditText to match the handler's parameter;
        // castParam throws if it is some other type.
        target.onPaymentTypeClicked(Utils.castParam(clicked, "doClick", 0, "onPaymentTypeClicked", 0, TextInputEditText.class));
      }
    });
    target.tiAmount = Utils.findRequiredViewAsType(source, R.id.usm_ti_amount, "field 'tiAmount'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.usm_et_amount, "field 'etAmount' and method 'amountChanged'");
    target.etAmount = Utils.castView(view, R.id.usm_et_amount, "field 'etAmount'", TextInputEditText.class);
    amountView = view;
    amountWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.amountChanged(Utils.castParam(s, "onTextChanged", 0, "amountChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(amountWatcher);
    // The agreement text only gets a field and no listener, so unbind has nothing to remove for
    // it.
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.usm_tv_agreement, "field 'tvAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.usm_bt_pay, "field 'btPay' and method 'payButtonClicked'");
    target.btPay = Utils.castView(view, R.id.usm_bt_pay, "field 'btPay'", Button.class);
    payButtonView = view;
    // Pay clicks use the same debouncing, so one rapid double tap does not call payButtonClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.payButtonClicked(Utils.castParam(clicked, "doClick", 0, "payButtonClicked", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    USMPaymentActivity target = this.target;
    // A second call fails here, because the first call set target to null before doing anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the activity's view fields to null stops it from holding these views after
    // unbinding; reading them afterwards gives null.
    target.toolbar = null;
    target.progressBar = null;
    target.tiSenderIIN = null;
    target.etSenderIIN = null;
    target.tiSenderFIO = null;
    target.etSenderFIO = null;
    target.tiStudentIIN = null;
    target.etStudentIIN = null;
    target.tiStudentFIO = null;
    target.etStudentFIO = null;
    target.tiStudentId = null;
    target.etStudentId = null;
    target.tiPaymentType = null;
    target.etPaymentType = null;
    target.tiAmount = null;
    target.etAmount = null;
    target.tvAgreement = null;
    target.btPay = null;

    ((TextView) senderIINView).removeTextChangedListener(senderIINWatcher);
    // Each listener is removed through the saved view, since the activity's field for that view is
    // already null. After that, the saved watcher and view references are dropped.
    senderIINWatcher = null;
    senderIINView = null;
    ((TextView) senderFIOView).removeTextChangedListener(senderFIOWatcher);
    senderFIOWatcher = null;
    senderFIOView = null;
    ((TextView) studentIINView).removeTextChangedListener(studentIINWatcher);
    studentIINWatcher = null;
    studentIINView = null;
    ((TextView) studentFIOView).removeTextChangedListener(studentFIOWatcher);
    studentFIOWatcher = null;
    studentFIOView = null;
    ((TextView) studentIdView).removeTextChangedListener(studentIdWatcher);
    studentIdWatcher = null;
    studentIdView = null;
    // Setting null replaces the debouncing click listener installed in the constructor.
    paymentTypeView.setOnClickListener(null);
    paymentTypeView = null;
    ((TextView) amountView).removeTextChangedListener(amountWatcher);
    amountWatcher = null;
    amountView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
  }
}
