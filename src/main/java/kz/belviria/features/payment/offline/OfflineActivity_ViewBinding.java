/*
 * Wires an OfflineActivity's view fields and three of its callbacks to the views found under a
 * root view, and undoes all of that on unbind. The constructor looks up each view by id, then
 * attaches a click listener to the payment button and text watchers to the IIN and amount fields.
 * The fields view7f0902df, view7f0902fc and view7f0902eb, together with the two watcher fields,
 * keep exactly what was attached so unbind can detach it. unbind may run once per binding; a
 * second call throws.
 */
package kz.belviria.features.payment.offline;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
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

import kz.belviria.R;

public class OfflineActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the binding is already released.
   */
  private OfflineActivity target;

  private View view7f0902df;

  private TextWatcher view7f0902fcTextWatcher;

  private View view7f0902fc;

  private TextWatcher view7f0902ebTextWatcher;

  private View view7f0902eb;

  @UiThread
  public OfflineActivity_ViewBinding(OfflineActivity target) {
    // Binds against the activity's whole window decor view, so ids resolve anywhere in its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineActivity_ViewBinding(final OfflineActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException that quotes the description when the id
    // is missing, and a view of the wrong type fails its cast the same way.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.sh_toolbar, "field 'toolbar'", Toolbar.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.offline_layout, "field 'mainLayout'", LinearLayout.class);
    target.contractorName = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'contractorName'", TextView.class);
    // Found untyped first because the one view serves both the field and the click listener;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.offline_payment_button, "field 'btnPayment' and method 'buildPayment'");
    target.btnPayment = Utils.castView(view, R.id.offline_payment_button, "field 'btnPayment'", FrameLayout.class);
    view7f0902df = view;
    // The debouncing listener swallows a click that arrives before the main thread processes its
    // posted reset, so a quick double tap calls buildPayment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buildPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.onc_et_iin, "field 'etIin' and method 'onTextChanged'");
    target.etIin = Utils.castView(view, R.id.onc_et_iin, "field 'etIin'", TextInputEditText.class);
    view7f0902fc = view;
    // Only onTextChanged is forwarded; the before and after callbacks stay empty.
    view7f0902fcTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam casts the changed text to Editable and throws if it is some other CharSequence
        // type.
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0902fcTextWatcher);
    target.etFio = Utils.findRequiredViewAsType(source, R.id.onc_et_fio, "field 'etFio'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.onc_et_amount, "field 'etAmount' and method 'onAmountChanged'");
    target.etAmount = Utils.castView(view, R.id.onc_et_amount, "field 'etAmount'", TextInputEditText.class);
    view7f0902eb = view;
    view7f0902ebTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Same shape as the IIN watcher but routed to onAmountChanged; it also fires when code,
        // not the user, sets the amount text.
        target.onAmountChanged(Utils.castParam(p0, "onTextChanged", 0, "onAmountChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0902ebTextWatcher);
    target.etCommission = Utils.findRequiredViewAsType(source, R.id.onc_et_commission, "field 'etCommission'", TextInputEditText.class);
    target.etKazpostCommission = Utils.findRequiredViewAsType(source, R.id.onc_et_kazpost_commission, "field 'etKazpostCommission'", TextInputEditText.class);
    target.etTotal = Utils.findRequiredViewAsType(source, R.id.onc_et_total, "field 'etTotal'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineActivity target = this.target;
    // A second unbind throws here instead of clearing fields and listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding holds no reference to the activity after this call.
    this.target = null;

    target.toolbar = null;
    target.crystalPreloader = null;
    target.recyclerView = null;
    target.mainLayout = null;
    target.contractorName = null;
    target.btnPayment = null;
    target.etIin = null;
    target.etFio = null;
    target.etAmount = null;
    target.etCommission = null;
    target.etKazpostCommission = null;
    target.etTotal = null;

    // Listeners are detached through the kept view references, because the activity's fields are
    // already null at this point.
    view7f0902df.setOnClickListener(null);
    view7f0902df = null;
    ((TextView) view7f0902fc).removeTextChangedListener(view7f0902fcTextWatcher);
    view7f0902fcTextWatcher = null;
    view7f0902fc = null;
    ((TextView) view7f0902eb).removeTextChangedListener(view7f0902ebTextWatcher);
    view7f0902ebTextWatcher = null;
    view7f0902eb = null;
  }
}
