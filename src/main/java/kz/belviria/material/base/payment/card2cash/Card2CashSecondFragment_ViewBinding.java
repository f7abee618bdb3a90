/*
 * Binds the card-to-cash second page's views into the fragment's fields through ButterKnife's
 * Utils, and wires two callbacks. Text changes on the password field go to codeWordChange, and
 * clicks on the next button go to next. The constructor needs the inflated layout and runs on the
 * UI thread. unbind undoes every step and may run only once. The two views that carry callbacks
 * are kept in fields so unbind can detach exactly the listeners it attached.
 */
package kz.belviria.material.base.payment.card2cash;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;

import io.michaelrocks.callmemaybe.PhoneEditText;

import kz.belviria.R;

public class Card2CashSecondFragment_ViewBinding implements Unbinder {
  private Card2CashSecondFragment target;

  /**
   * View that carries the text watcher, kept here so unbind can still reach it after the
   * fragment's own field is set to null.
   */
  private View view7f0a021d;

  /**
   * The same watcher instance that was added is kept because removeTextChangedListener matches by
   * instance, so a new watcher would not detach this one.
   */
  private TextWatcher view7f0a021dTextWatcher;

  private View view7f0a00e1;

  @UiThread
  public Card2CashSecondFragment_ViewBinding(final Card2CashSecondFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is absent from the layout or the
    // view has another type.
    target.et_reciver_surname = Utils.findRequiredViewAsType(source, R.id.et_receiver_surname, "field 'et_reciver_surname'", TextInputEditText.class);
    target.et_reciver_name = Utils.findRequiredViewAsType(source, R.id.et_receiver_name, "field 'et_reciver_name'", TextInputEditText.class);
    target.et_reciver_mname = Utils.findRequiredViewAsType(source, R.id.et_receiver_mname, "field 'et_reciver_mname'", TextInputEditText.class);
    target.et_reciver_adress = Utils.findRequiredViewAsType(source, R.id.et_receiver_address, "field 'et_reciver_adress'", TextInputEditText.class);
    target.et_reciver_phone = Utils.findRequiredViewAsType(source, R.id.et_receiver_phone, "field 'et_reciver_phone'", PhoneEditText.class);
    view = Utils.findRequiredView(source, R.id.et_receiver_password, "field 'et_reciver_password' and method 'codeWordChange'");
    target.et_reciver_password = Utils.castView(view, R.id.et_receiver_password, "field 'et_reciver_password'", TextInputEditText.class);
    view7f0a021d = view;
    // Only onTextChanged forwards anything, and it drops the range arguments. The text is cast to
    // Editable, which an EditText's buffer is. The before and after hooks do nothing.
    view7f0a021dTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.codeWordChange(Utils.castParam(p0, "onTextChanged", 0, "codeWordChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a021dTextWatcher);
    target.et_reciver_amount = Utils.findRequiredViewAsType(source, R.id.et_receiver_amount, "field 'et_reciver_amount'", TextInputEditText.class);
    target.et_commision = Utils.findRequiredViewAsType(source, R.id.et_commission, "field 'et_commision'", TextView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    view = Utils.findRequiredView(source, R.id.next_fragment, "method 'next'");
    view7f0a00e1 = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not run next twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Card2CashSecondFragment target = this.target;
    // A second unbind throws instead of running against a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_reciver_surname = null;
    target.et_reciver_name = null;
    target.et_reciver_mname = null;
    target.et_reciver_adress = null;
    target.et_reciver_phone = null;
    target.et_reciver_password = null;
    target.et_reciver_amount = null;
    target.et_commision = null;
    target.crystalPreloader = null;

    ((TextView) view7f0a021d).removeTextChangedListener(view7f0a021dTextWatcher);
    view7f0a021dTextWatcher = null;
    view7f0a021d = null;

    view7f0a00e1.setOnClickListener(null);
    view7f0a00e1 = null;
  }
}
