/*
 * Binds SocialPaymentActivity's annotated fields and click/text handlers to its layout through
 * ButterKnife, and undoes all of it in unbind. The constructor looks up each view by resource id,
 * assigns it to the activity field, and, where a handler is declared, attaches a listener that
 * calls the matching activity method. Every view that gets a listener is also kept in a field of
 * this class, because unbind must detach those exact listeners. The expected order is to construct
 * once after the layout is set, then call unbind exactly once.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class SocialPaymentActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. Set to null in unbind, which also marks this binding as used up.
     */
    private SocialPaymentActivity target;

    /**
     * These view fields exist only so unbind can reach the views whose listeners it must detach.
     * The activity's own fields are cleared separately.
     */
    private View view7f090504;
    private View view7f090118;
    /**
     * Kept so the same watcher instance can be removed from the IIN field later; removing a new
     * instance would leave this one attached.
     */
    private TextWatcher view7f0902fcTextWatcher;
    private View view7f0902fc;
    private View view7f090302;
    private View view7f09030a;
    private View view7f0902f1;
    private View view7f09050a;

    /**
     * Uses the window's decor view as the root, so every id is searched across the activity's
     * whole view tree. The activity must already have its content view set, or the required
     * lookups fail.
     */
    @UiThread
    public SocialPaymentActivity_ViewBinding(SocialPaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root view searched for every id. Any required id that is missing or has the
     * wrong type throws at once, with the quoted field or method text in the message, rather than
     * leaving a null field.
     */
    @UiThread
    public SocialPaymentActivity_ViewBinding(final SocialPaymentActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.sh_toolbar, "field 'toolbar'", Toolbar.class);
        target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.offline_layout, "field 'mainLayout'", LinearLayout.class);
        target.contractorName = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'contractorName'", TextView.class);
        // findRequiredView and castView are split here because this view also needs a listener,
        // while views that only fill a field use findRequiredViewAsType in one step.
        view = Utils.findRequiredView(source, R.id.tv_add_investor, "field 'tvAddInvestor' and method 'addInvestor'");
        target.tvAddInvestor = Utils.castView(view, R.id.tv_add_investor, "field 'tvAddInvestor'", TextView.class);
        view7f090504 = view;
        // A debouncing listener swallows rapid repeat taps, so a double tap runs addInvestor only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addInvestor();
            }
        });
        // The payment button is a FrameLayout, not a Button; any clickable view type works, since
        // only setOnClickListener is used.
        view = Utils.findRequiredView(source, R.id.esp_payment_button, "field 'btnPayment' and method 'buildPayment'");
        target.btnPayment = Utils.castView(view, R.id.esp_payment_button, "field 'btnPayment'", FrameLayout.class);
        view7f090118 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buildPayment();
            }
        });
        view = Utils.findRequiredView(source, R.id.onc_et_iin, "field 'etIin' and method 'onTextChanged'");
        target.etIin = Utils.castView(view, R.id.onc_et_iin, "field 'etIin'", TextInputEditText.class);
        view7f0902fc = view;
        // The activity handles only the during-change callback, so the other two watcher methods
        // stay empty.
        view7f0902fcTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // The text passed to onTextChanged is cast to Editable because the activity method
                // declares that parameter type. The numbers and names are used only in the error
                // message if the cast fails.
                target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
            }
        };
        ((TextView) view).addTextChangedListener(view7f0902fcTextWatcher);
        target.etFio = Utils.findRequiredViewAsType(source, R.id.onc_et_fio, "field 'etFio'", TextInputEditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.onc_et_phone, "field 'etPhone'", TextInputEditText.class);
        // The KNP, purpose and category fields take clicks that open a chooser in the activity,
        // rather than being edited only by typing.
        view = Utils.findRequiredView(source, R.id.onc_et_knp, "field 'etKnp' and method 'chooseKnp'");
        target.etKnp = Utils.castView(view, R.id.onc_et_knp, "field 'etKnp'", TextInputEditText.class);
        view7f090302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseKnp();
            }
        });
        view = Utils.findRequiredView(source, R.id.onc_et_purpose, "field 'etPurpose' and method 'choosePurpose'");
        target.etPurpose = Utils.castView(view, R.id.onc_et_purpose, "field 'etPurpose'", TextInputEditText.class);
        view7f09030a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choosePurpose();
            }
        });
        view = Utils.findRequiredView(source, R.id.onc_et_category, "field 'etCategory' and method 'chooseCategory'");
        target.etCategory = Utils.castView(view, R.id.onc_et_category, "field 'etCategory'", TextInputEditText.class);
        view7f0902f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseCategory();
            }
        });
        target.etTotal = Utils.findRequiredViewAsType(source, R.id.onc_et_total, "field 'etTotal'", TextInputEditText.class);
        target.cbOffer = Utils.findRequiredViewAsType(source, R.id.cb_offer, "field 'cbOffer'", CheckBox.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        // The offer text has only a click handler and no activity field, so only this class keeps
        // a reference to it.
        view = Utils.findRequiredView(source, R.id.tv_offer, "method 'showOffer'");
        view7f09050a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showOffer();
            }
        });
    }

    /**
     * Clears everything the constructor set so the views and listeners no longer keep the activity
     * alive. Subclasses that override this must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        SocialPaymentActivity target = this.target;
        // A second call fails loudly instead of silently doing nothing, because target is set to
        // null below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the activity's fields are touched, so even if a later step throws, this
        // binding still counts as used.
        this.target = null;

        target.toolbar = null;
        target.crystalPreloader = null;
        target.mainLayout = null;
        target.contractorName = null;
        target.tvAddInvestor = null;
        target.btnPayment = null;
        target.etIin = null;
        target.etFio = null;
        target.etPhone = null;
        target.etKnp = null;
        target.etPurpose = null;
        target.etCategory = null;
        target.etTotal = null;
        target.cbOffer = null;
        target.recyclerView = null;

        // Each listener is an inner class that refers to the activity. Detaching it before
        // dropping the field means the view no longer points back to the activity.
        view7f090504.setOnClickListener(null);
        view7f090504 = null;
        view7f090118.setOnClickListener(null);
        view7f090118 = null;
        ((TextView) view7f0902fc).removeTextChangedListener(view7f0902fcTextWatcher);
        // The watcher is kept until it has been removed from the IIN field, because
        // removeTextChangedListener matches by instance. Only then are both references dropped.
        view7f0902fcTextWatcher = null;
        view7f0902fc = null;
        view7f090302.setOnClickListener(null);
        view7f090302 = null;
        view7f09030a.setOnClickListener(null);
        view7f09030a = null;
        view7f0902f1.setOnClickListener(null);
        view7f0902f1 = null;
        view7f09050a.setOnClickListener(null);
        view7f09050a = null;
    }
}
