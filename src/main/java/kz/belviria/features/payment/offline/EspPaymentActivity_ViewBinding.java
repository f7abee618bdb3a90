/*
 * Wires an EspPaymentActivity to its layout. The constructor finds each required view under a root
 * view and stores it in the activity's fields. It also attaches click and text listeners that
 * forward to activity methods such as buildPayment, onTextChanged, checkInvestorData,
 * chooseAmount, onAmountChanged, showDatePicker and showOffer. Views that carry listeners are kept
 * in private fields of this object so unbind can detach exactly those listeners later. unbind
 * clears both the activity's fields and the kept views, and a second call throws.
 */
package kz.belviria.features.payment.offline;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class EspPaymentActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views. unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private EspPaymentActivity target;

    /**
     * Views that got a listener are remembered here together with their TextWatcher instances,
     * because removeTextChangedListener needs the same watcher object that was added.
     */
    private View btnPaymentView;
    private TextWatcher etIinTextWatcher;
    private View etIinView;
    private TextWatcher etInvestorIinTextWatcher;
    private View etInvestorIinView;
    private View etAmountView;
    private TextWatcher etAmountTextWatcher;
    private View etPeriodView;
    private View offerView;

    /**
     * Uses the activity window's decor view as the root, so every id is searched across the whole
     * window content; the activity's content view must already be set.
     */
    @UiThread
    public EspPaymentActivity_ViewBinding(EspPaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EspPaymentActivity_ViewBinding(final EspPaymentActivity target, View source) {
        // Each findRequired call throws an IllegalStateException naming the field or method given
        // as its last string argument when the id is absent, and findRequiredViewAsType also fails
        // when the view is not of the requested class.
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.sh_toolbar, "field 'toolbar'", Toolbar.class);
        target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.offline_layout, "field 'mainLayout'", LinearLayout.class);
        target.contractorName = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'contractorName'", TextView.class);
        target.tvInvestorName = Utils.findRequiredViewAsType(source, R.id.tv_investor, "field 'tvInvestorName'", TextView.class);
        // The payment button needs both a field and a click handler, so the raw view is fetched
        // once and then cast for the field.
        view = Utils.findRequiredView(source, R.id.esp_payment_button, "field 'btnPayment' and method 'buildPayment'");
        target.btnPayment = Utils.castView(view, R.id.esp_payment_button, "field 'btnPayment'", FrameLayout.class);
        btnPaymentView = view;
        // DebouncingOnClickListener drops clicks that arrive while a previous one is still being
        // handled, so a rapid double tap calls buildPayment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buildPayment();
            }
        });
        view = Utils.findRequiredView(source, R.id.onc_et_iin, "field 'etIin' and method 'onTextChanged'");
        target.etIin = Utils.castView(view, R.id.onc_et_iin, "field 'etIin'", TextInputEditText.class);
        etIinView = view;
        // Only onTextChanged is forwarded and the before and after callbacks stay empty. The
        // watcher runs on every edit, including text set from code.
        etIinTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // castParam casts the CharSequence to Editable and throws with a message naming
                // onTextChanged if the text is not an Editable.
                target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(etIinTextWatcher);
        // Fields without listeners are assigned directly and need no cleanup beyond being nulled
        // in unbind.
        target.etFio = Utils.findRequiredViewAsType(source, R.id.onc_et_fio, "field 'etFio'", TextInputEditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.onc_et_phone, "field 'etPhone'", TextInputEditText.class);
        target.etKnp = Utils.findRequiredViewAsType(source, R.id.onc_et_knp, "field 'etKnp'", TextInputEditText.class);
        view = Utils.findRequiredView(source, R.id.onc_et_iin_investor, "field 'etInvestorIin' and method 'checkInvestorData'");
        target.etInvestorIin = Utils.castView(view, R.id.onc_et_iin_investor, "field 'etInvestorIin'", TextInputEditText.class);
        etInvestorIinView = view;
        etInvestorIinTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Each edit of the investor IIN passes the current text to checkInvestorData; the
                // watcher itself applies no length check.
                target.checkInvestorData(Utils.castParam(p0, "onTextChanged", 0, "checkInvestorData", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(etInvestorIinTextWatcher);
        target.etInvestorFio = Utils.findRequiredViewAsType(source, R.id.onc_et_fio_investor, "field 'etInvestorFio'", TextInputEditText.class);
        target.etInvestorBirthDate = Utils.findRequiredViewAsType(source, R.id.onc_et_investor_birth_date, "field 'etInvestorBirthDate'", TextInputEditText.class);
        // The amount field has two bindings, a click handler and a text watcher, so both are
        // attached to the same view and both are removed in unbind.
        view = Utils.findRequiredView(source, R.id.esp_et_investor_amount, "field 'etAmount', method 'chooseAmount', and method 'onAmountChanged'");
        target.etAmount = Utils.castView(view, R.id.esp_et_investor_amount, "field 'etAmount'", TextInputEditText.class);
        etAmountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseAmount();
            }
        });
        etAmountTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // onAmountChanged takes no argument, so the changed text is not passed along.
                target.onAmountChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(etAmountTextWatcher);
        target.etCommission = Utils.findRequiredViewAsType(source, R.id.onc_et_commission, "field 'etCommission'", TextInputEditText.class);
        target.etKazpostCommission = Utils.findRequiredViewAsType(source, R.id.onc_et_kazpost_commission, "field 'etKazpostCommission'", TextInputEditText.class);
        target.etTotal = Utils.findRequiredViewAsType(source, R.id.onc_et_total, "field 'etTotal'", TextInputEditText.class);
        // The period field gets only a click handler that calls showDatePicker; no text watcher is
        // attached.
        view = Utils.findRequiredView(source, R.id.onc_et_investor_period, "field 'etPeriod' and method 'showDatePicker'");
        target.etPeriod = Utils.castView(view, R.id.onc_et_investor_period, "field 'etPeriod'", TextInputEditText.class);
        etPeriodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDatePicker();
            }
        });
        target.cbOffer = Utils.findRequiredViewAsType(source, R.id.cb_offer, "field 'cbOffer'", CheckBox.class);
        // The offer text is bound only for its click, so no activity field receives it, and
        // offerView keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.tv_offer, "method 'showOffer'");
        offerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showOffer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and nulling the field first makes a second unbind throw
        // instead of touching the views again.
        EspPaymentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.crystalPreloader = null;
        target.mainLayout = null;
        target.contractorName = null;
        target.tvInvestorName = null;
        target.btnPayment = null;
        target.etIin = null;
        target.etFio = null;
        target.etPhone = null;
        target.etKnp = null;
        target.etInvestorIin = null;
        target.etInvestorFio = null;
        target.etInvestorBirthDate = null;
        target.etAmount = null;
        target.etCommission = null;
        target.etKazpostCommission = null;
        target.etTotal = null;
        target.etPeriod = null;
        target.cbOffer = null;

        // Listeners are detached from the kept views, otherwise a late click or text change would
        // call into the activity after unbind.
        btnPaymentView.setOnClickListener(null);
        btnPaymentView = null;
        ((TextView) etIinView).removeTextChangedListener(etIinTextWatcher);
        // The watcher must be removed before its reference is dropped, because removal matches on
        // the same instance.
        etIinTextWatcher = null;
        etIinView = null;
        ((TextView) etInvestorIinView).removeTextChangedListener(etInvestorIinTextWatcher);
        etInvestorIinTextWatcher = null;
        etInvestorIinView = null;
        // The amount view had both listener kinds, so both are cleared before the reference is
        // dropped.
        etAmountView.setOnClickListener(null);
        ((TextView) etAmountView).removeTextChangedListener(etAmountTextWatcher);
        etAmountTextWatcher = null;
        etAmountView = null;
        etPeriodView.setOnClickListener(null);
        etPeriodView = null;
        offerView.setOnClickListener(null);
        offerView = null;
    }
}
