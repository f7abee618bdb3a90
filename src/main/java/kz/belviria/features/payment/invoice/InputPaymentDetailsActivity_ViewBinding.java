/*
 * Binds the payment-details screen's views into an InputPaymentDetailsActivity and wires its input
 * events. Each field is looked up by ID in a root view and assigned to the activity. Three text
 * fields get watchers that forward edits to the activity's onTextChanged or onAmountChanged
 * methods, and two containers get click handlers that start a payment. The view and watcher for
 * each hooked widget are also held here, so that unbind can detach exactly those listeners after
 * clearing the activity's fields. Construction must happen on the UI thread after the activity's
 * layout is set, and unbind may be called only once.
 */
package kz.belviria.features.payment.invoice;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;

public class InputPaymentDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private InputPaymentDetailsActivity target;

  /**
   * Watched views and their watchers are kept in pairs because removeTextChangedListener needs the
   * same watcher instance that was added, and the target's own field is already null by the time
   * unbind detaches it.
   */
  private View view7f09016f;

  private TextWatcher view7f09016fTextWatcher;

  private View view7f0901a2;

  private TextWatcher view7f0901a2TextWatcher;

  private View view7f0901ae;

  private TextWatcher view7f0901aeTextWatcher;

  /**
   * Click-wired views, kept so unbind can clear their listeners.
   */
  private View view7f090249;

  private View view7f090139;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set or
   * the required lookups fail.
   */
  @UiThread
  public InputPaymentDetailsActivity_ViewBinding(InputPaymentDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputPaymentDetailsActivity_ViewBinding(final InputPaymentDetailsActivity target,
      View source) {
    this.target = target;

    // Reused holder for views that also get a listener: each is fetched untyped, cast for the
    // activity field, then stored in its own field before the next lookup overwrites this
    // variable.
    View view;
    // Each required lookup fails with the given description naming the field when the ID is absent
    // or the view has another type.
    target.root = Utils.findRequiredViewAsType(source, R.id.transition_position, "field 'root'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.onc_et_doc_number, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.phoneNumberEditText, "field 'tvTitle'", TextView.class);
    target.tvRequestButtonTitle = Utils.findRequiredViewAsType(source, R.id.current_location, "field 'tvRequestButtonTitle'", TextView.class);
    target.tvTotalKazpost = Utils.findRequiredViewAsType(source, R.id.namePersonEditText, "field 'tvTotalKazpost'", TextView.class);
    target.tvTotalOther = Utils.findRequiredViewAsType(source, R.id.namePersonEditText1, "field 'tvTotalOther'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textLayout, "field 'etAccountNumber' and method 'onTextChanged'");
    target.etAccountNumber = Utils.castView(view, R.id.textLayout, "field 'etAccountNumber'", EditText.class);
    view7f09016f = view;
    // Forwards the raw CharSequence and the three offset values unchanged to the four-argument
    // onTextChanged; the before and after callbacks do nothing.
    view7f09016fTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09016fTextWatcher);
    view = Utils.findRequiredView(source, R.id.textView8, "field 'etIIN' and method 'onTextChanged'");
    target.etIIN = Utils.castView(view, R.id.textView8, "field 'etIIN'", EditText.class);
    view7f0901a2 = view;
    view7f0901a2TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Unlike the account-number watcher, only the text is passed on, cast to Editable, which
        // selects the one-argument onTextChanged overload; the offsets are dropped.
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0901a2TextWatcher);
    target.etFio = Utils.findRequiredViewAsType(source, R.id.textViewSuccess, "field 'etFio'", EditText.class);
    target.etAdditional = Utils.findRequiredViewAsType(source, R.id.textSpacerNoButtons, "field 'etAdditional'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textSpacerNoTitle, "field 'etAmount' and method 'onAmountChanged'");
    target.etAmount = Utils.castView(view, R.id.textSpacerNoTitle, "field 'etAmount'", EditText.class);
    view7f0901ae = view;
    view7f0901aeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Each edit of the amount hands the whole current text, as Editable, to onAmountChanged.
        target.onAmountChanged(Utils.castParam(p0, "onTextChanged", 0, "onAmountChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0901aeTextWatcher);
    target.llSender = Utils.findRequiredViewAsType(source, R.id.origin, "field 'llSender'", LinearLayout.class);
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.onc_ti_months, "field 'llAmount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.current_state, "field 'llRequest' and method 'startPayment'");
    target.llRequest = Utils.castView(view, R.id.current_state, "field 'llRequest'", LinearLayout.class);
    view7f090249 = view;
    // Debouncing listener, so taps in quick succession run startPayment only once instead of
    // queuing repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPayment();
      }
    });
    target.llAdditionalFields = Utils.findRequiredViewAsType(source, R.id.onc_ti_iin, "field 'llAdditionalFields'", LinearLayout.class);
    target.ti_number = Utils.findRequiredViewAsType(source, R.id.text_hours, "field 'ti_number'", TextInputLayout.class);
    target.rvCards = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'rvCards'", RecyclerView.class);
    target.rvOfflineFields = Utils.findRequiredViewAsType(source, R.id.tv_add_investor, "field 'rvOfflineFields'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.kbk_additional_subview, "field 'btnKTPay' and method 'startTelecomPayment'");
    target.btnKTPay = Utils.castView(view, R.id.kbk_additional_subview, "field 'btnKTPay'", FrameLayout.class);
    view7f090139 = view;
    // Same debounced pattern, routing taps to startTelecomPayment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTelecomPayment();
      }
    });
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.ti_key, "field 'crystalPreloader'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPaymentDetailsActivity target = this.target;
    // Clearing target first makes a repeated unbind throw here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released with the layout even if the activity
    // object outlives it.
    target.root = null;
    target.toolbar = null;
    target.ivLogo = null;
    target.tvTitle = null;
    target.tvRequestButtonTitle = null;
    target.tvTotalKazpost = null;
    target.tvTotalOther = null;
    target.etAccountNumber = null;
    target.etIIN = null;
    target.etFio = null;
    target.etAdditional = null;
    target.etAmount = null;
    target.llSender = null;
    target.llAmount = null;
    target.llRequest = null;
    target.llAdditionalFields = null;
    target.ti_number = null;
    target.rvCards = null;
    target.rvOfflineFields = null;
    target.btnKTPay = null;
    target.crystalPreloader = null;

    ((TextView) view7f09016f).removeTextChangedListener(view7f09016fTextWatcher);
    view7f09016fTextWatcher = null;
    view7f09016f = null;
    ((TextView) view7f0901a2).removeTextChangedListener(view7f0901a2TextWatcher);
    view7f0901a2TextWatcher = null;
    view7f0901a2 = null;
    ((TextView) view7f0901ae).removeTextChangedListener(view7f0901aeTextWatcher);
    view7f0901aeTextWatcher = null;
    view7f0901ae = null;
    // Passing null removes the debounced click handler so taps no longer reach the activity.
    view7f090249.setOnClickListener(null);
    view7f090249 = null;
    view7f090139.setOnClickListener(null);
    view7f090139 = null;
  }
}
