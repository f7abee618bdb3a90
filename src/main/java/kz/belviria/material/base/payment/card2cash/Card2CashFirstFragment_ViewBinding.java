/*
 * Wires a Card2CashFirstFragment to its inflated layout. The constructor looks up each required
 * view by resource id and stores it in the fragment's fields. It also attaches click listeners and
 * text watchers that forward events to fragment methods. Views that carry a listener are kept in
 * this object's own fields as well, so unbind can detach exactly those listeners before it drops
 * every reference. The constructor needs a fully inflated source, and unbind works once per
 * binding.
 */
package kz.belviria.material.base.payment.card2cash;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class Card2CashFirstFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views; unbind sets it to null, and that null is what marks
   * the bindings as cleared.
   */
  private Card2CashFirstFragment target;

  /**
   * Kept only so unbind can remove its click listener; each View field below that carries a
   * listener follows the same pattern.
   */
  private View view7f080271;

  private View view7f080272;

  /**
   * The watcher instance must be kept because removeTextChangedListener needs the very object that
   * was added.
   */
  private TextWatcher view7f080272TextWatcher;

  private View view7f08026f;

  private TextWatcher view7f08026fTextWatcher;

  private View view7f08027b;

  private View view7f080279;

  private View view7f080277;

  private View view7f080061;

  private View view7f08017b;

  @UiThread
  public Card2CashFirstFragment_ViewBinding(final Card2CashFirstFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
    // Looked up once as a plain View so the same reference serves both the field cast and the
    // listener registration.
    view = Utils.findRequiredView(source, R.id.et_sender_status, "field 'et_sender_status' and method 'chooseSenderStatus'");
    target.et_sender_status = Utils.castView(view, R.id.et_sender_status, "field 'et_sender_status'", TextInputEditText.class);
    view7f080271 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a burst of taps does not open
    // the chooser several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to the parameter type of chooseSenderStatus; the name
        // and index arguments only feed its error message on a mismatch.
        target.chooseSenderStatus(Utils.castParam(p0, "doClick", 0, "chooseSenderStatus", 0, TextInputEditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_sender_iin, "field 'et_sender_iin' and method 'OnSenderIinChanged'");
    target.et_sender_iin = Utils.castView(view, R.id.et_sender_iin, "field 'et_sender_iin'", TextInputEditText.class);
    view7f080272 = view;
    // Only onTextChanged forwards to the fragment; the before and after callbacks are empty, so
    // the fragment sees each edit once, as it happens.
    view7f080272TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The CharSequence is cast to Editable, which the text of an editable field is; castParam
        // reports a mismatch by naming OnSenderIinChanged.
        target.OnSenderIinChanged(Utils.castParam(p0, "onTextChanged", 0, "OnSenderIinChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f080272TextWatcher);
    // These fields have no listener, so no view reference is kept for them here.
    target.et_sender_surname = Utils.findRequiredViewAsType(source, R.id.et_sender_surname, "field 'et_sender_surname'", TextInputEditText.class);
    target.et_sender_name = Utils.findRequiredViewAsType(source, R.id.et_sender_name, "field 'et_sender_name'", TextInputEditText.class);
    target.et_sender_mname = Utils.findRequiredViewAsType(source, R.id.et_sender_mname, "field 'et_sender_mname'", TextInputEditText.class);
    target.et_sender_adress = Utils.findRequiredViewAsType(source, R.id.et_sender_adress, "field 'et_sender_adress'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.et_sender_phone, "field 'et_sender_phone' and method 'senderPhoneChanged'");
    target.et_sender_phone = Utils.castView(view, R.id.et_sender_phone, "field 'et_sender_phone'", TextInputEditText.class);
    view7f08026f = view;
    view7f08026fTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.senderPhoneChanged(Utils.castParam(p0, "onTextChanged", 0, "senderPhoneChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f08026fTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_sender_id_type, "field 'et_sender_id_type' and method 'chooseSenderIdType'");
    target.et_sender_id_type = Utils.castView(view, R.id.et_sender_id_type, "field 'et_sender_id_type'", TextInputEditText.class);
    view7f08027b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseSenderIdType(Utils.castParam(p0, "doClick", 0, "chooseSenderIdType", 0, TextInputEditText.class));
      }
    });
    target.et_sender_seria = Utils.findRequiredViewAsType(source, R.id.et_sender_id_seria, "field 'et_sender_seria'", TextInputEditText.class);
    target.et_sender_number = Utils.findRequiredViewAsType(source, R.id.et_sender_id_number, "field 'et_sender_number'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.et_sender_id_date, "field 'et_sender_date' and method 'chooseDate'");
    target.et_sender_date = Utils.castView(view, R.id.et_sender_id_date, "field 'et_sender_date'", TextInputEditText.class);
    view7f080279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDate(Utils.castParam(p0, "doClick", 0, "chooseDate", 0, TextInputEditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_sender_id_given, "field 'et_sender_given' and method 'chooseSenderIdGiven'");
    target.et_sender_given = Utils.castView(view, R.id.et_sender_id_given, "field 'et_sender_given'", TextInputEditText.class);
    view7f080277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseSenderIdGiven(Utils.castParam(p0, "doClick", 0, "chooseSenderIdGiven", 0, TextInputEditText.class));
      }
    });
    target.textName = Utils.findRequiredViewAsType(source, R.id.name, "field 'textName'", TextView.class);
    target.textPan = Utils.findRequiredViewAsType(source, R.id.pan, "field 'textPan'", TextView.class);
    target.imgBrand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'imgBrand'", ImageView.class);
    target.textHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'textHint'", TextView.class);
    // Only a method is bound to this view, so the fragment gets no field for it and the reference
    // lives only in view7f080061.
    view = Utils.findRequiredView(source, R.id.next_fragment, "method 'next'");
    view7f080061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_card, "method 'chooseCard'");
    view7f08017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Card2CashFirstFragment target = this.target;
    // A second unbind call fails here with a clear message instead of dereferencing the already
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so the binding counts as unbound from this point on.
    this.target = null;

    // Nulls every fragment field so the fragment does not keep the detached view hierarchy alive.
    target.progressBar = null;
    target.et_sender_status = null;
    target.et_sender_iin = null;
    target.et_sender_surname = null;
    target.et_sender_name = null;
    target.et_sender_mname = null;
    target.et_sender_adress = null;
    target.et_sender_phone = null;
    target.et_sender_id_type = null;
    target.et_sender_seria = null;
    target.et_sender_number = null;
    target.et_sender_date = null;
    target.et_sender_given = null;
    target.textName = null;
    target.textPan = null;
    target.imgBrand = null;
    target.textHint = null;

    // Each listener is removed before its reference is dropped, since the anonymous listeners hold
    // the target and would keep it reachable from the views.
    view7f080271.setOnClickListener(null);
    view7f080271 = null;
    ((TextView) view7f080272).removeTextChangedListener(view7f080272TextWatcher);
    // Removed with the same watcher instance that the constructor added.
    view7f080272TextWatcher = null;
    view7f080272 = null;
    ((TextView) view7f08026f).removeTextChangedListener(view7f08026fTextWatcher);
    view7f08026fTextWatcher = null;
    view7f08026f = null;
    view7f08027b.setOnClickListener(null);
    view7f08027b = null;
    view7f080279.setOnClickListener(null);
    view7f080279 = null;
    view7f080277.setOnClickListener(null);
    view7f080277 = null;
    view7f080061.setOnClickListener(null);
    view7f080061 = null;
    view7f08017b.setOnClickListener(null);
    view7f08017b = null;
  }
}
