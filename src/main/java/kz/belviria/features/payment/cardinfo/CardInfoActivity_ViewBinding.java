/*
 * Binds the views of a CardInfoActivity layout to the activity's fields and wires click and
 * text-change callbacks to its methods, then undoes all of it in unbind. Each lookup starts from a
 * root view and uses ButterKnife's required lookups, which throw an IllegalStateException naming
 * the field when an id is missing or the view has the wrong type. Every view that gets a listener
 * is also kept in a field, so unbind can detach exactly those listeners without searching the
 * layout again. unbind may run only once per instance, and after it the activity holds no
 * references to these views.
 */
package kz.belviria.features.payment.cardinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;

/**
 * Connects one activity instance to its views, and the same instance is the one that later removes
 * those connections.
 */
public class CardInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound, cleared in unbind; a null value here means the bindings have
     * already been released.
     */
    private CardInfoActivity target;

    /**
     * Views that carry click or text listeners, kept so unbind can remove the listeners from the
     * same view objects.
     */
    private View view7f090126;
    private View view7f090127;
    private View view7f09035f;
    private View view7f0903cf;
    /**
     * The watcher instance is kept because removeTextChangedListener only removes the exact object
     * that was added.
     */
    private TextWatcher view7f0903cfTextWatcher;
    private View view7f0901d0;
    private TextWatcher view7f0901d0TextWatcher;
    private View view7f0903d2;
    private View view7f09047d;

    @UiThread
    public CardInfoActivity_ViewBinding(CardInfoActivity target) {
        // Searches from the window's decor view, so every view in the activity's content can be
        // found; the layout must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardInfoActivity_ViewBinding(final CardInfoActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws instead of returning null, so after this constructor returns every
        // bound field is non-null.
        target.clCard = Utils.findRequiredViewAsType(source, R.id.cl_card, "field 'clCard'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.et_date_from, "field 'etDateFrom' and method 'showDialogFrom'");
        target.etDateFrom = Utils.castView(view, R.id.et_date_from, "field 'etDateFrom'", TextView.class);
        view7f090126 = view;
        // The debouncing listener drops further clicks until it re-enables itself on the main
        // thread, so a double tap opens the "from" date dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDialogFrom();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_date_to, "field 'etDateTo' and method 'showDialogTo'");
        target.etDateTo = Utils.castView(view, R.id.et_date_to, "field 'etDateTo'", TextView.class);
        view7f090127 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDialogTo();
            }
        });
        target.tiCard = Utils.findRequiredViewAsType(source, R.id.process_ti_card, "field 'tiCard'", TextInputLayout.class);
        // The same view serves as the etCard field and as the click source for chooseTypeOfCard.
        view = Utils.findRequiredView(source, R.id.process_et_card, "field 'etCard' and method 'chooseTypeOfCard'");
        target.etCard = Utils.castView(view, R.id.process_et_card, "field 'etCard'", TextInputEditText.class);
        view7f09035f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on as a TextInputEditText; because the listener is
                // only set on etCard, the cast always succeeds here.
                target.chooseTypeOfCard(Utils.<TextInputEditText>castParam(p0, "doClick", 0, "chooseTypeOfCard", 0, TextInputEditText.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.sms_code, "field 'etKey' and method 'onCodeEntered'");
        target.etKey = Utils.castView(view, R.id.sms_code, "field 'etKey'", TextInputEditText.class);
        view7f0903cf = view;
        // Only onTextChanged is forwarded, with all four arguments unchanged; the before and after
        // callbacks are left empty.
        view7f0903cfTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onCodeEntered(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0903cfTextWatcher);
        // The IIN field gets its own watcher, which forwards every text change to the activity's
        // onTextChanged.
        view = Utils.findRequiredView(source, R.id.iin_number, "field 'IINText' and method 'onTextChanged'");
        target.IINText = Utils.castView(view, R.id.iin_number, "field 'IINText'", TextView.class);
        view7f0901d0 = view;
        // Kept separately from the SMS code watcher so that each field's watcher can be removed
        // from its own view.
        view7f0901d0TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onTextChanged(text, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0901d0TextWatcher);
        target.textHistory = Utils.findRequiredViewAsType(source, R.id.text_history, "field 'textHistory'", TextView.class);
        target.sendSMSText = Utils.findRequiredViewAsType(source, R.id.textViewSMS, "field 'sendSMSText'", TextView.class);
        target.repeatSMSText = Utils.findRequiredViewAsType(source, R.id.textViewSMS_repeat, "field 'repeatSMSText'", TextView.class);
        // The resend button's clicks go to sendSMS through the same debouncing listener type as
        // the other clickable views.
        view = Utils.findRequiredView(source, R.id.sms_send_request, "field 'resendSMSButton' and method 'sendSMS'");
        target.resendSMSButton = Utils.castView(view, R.id.sms_send_request, "field 'resendSMSButton'", Button.class);
        view7f0903d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendSMS();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.recyclerInformation = Utils.findRequiredViewAsType(source, R.id.recycler_information, "field 'recyclerInformation'", RecyclerView.class);
        target.recyclerHistory = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'recyclerHistory'", RecyclerView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
        target.iinBar = Utils.findRequiredViewAsType(source, R.id.iin_bar, "field 'iinBar'", RelativeLayout.class);
        target.smsCodeBar = Utils.findRequiredViewAsType(source, R.id.sms_code_bar, "field 'smsCodeBar'", RelativeLayout.class);
        target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'datePicker'", LinearLayout.class);
        // The whole "SMS not arrived" layout is clickable and forwards its clicks to onSmsClick.
        view = Utils.findRequiredView(source, R.id.text_sms_not_arrived_layout, "field 'smsButtonLayout' and method 'onSmsClick'");
        target.smsButtonLayout = Utils.castView(view, R.id.text_sms_not_arrived_layout, "field 'smsButtonLayout'", LinearLayout.class);
        view7f09047d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSmsClick();
            }
        });
        target.smsRulesLayout = Utils.findRequiredViewAsType(source, R.id.sms_rules_layout, "field 'smsRulesLayout'", LinearLayout.class);
        // Bound as a plain View with no type cast, so any view type with this id is accepted.
        target.divider = Utils.findRequiredView(source, R.id.view, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the nulling below can
        // still reach the activity.
        CardInfoActivity target = this.target;
        // A second call fails loudly, because the view fields below would already be null and
        // calling listener methods on them would throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the activity's view fields lets the old view hierarchy be released even if the
        // activity object stays alive.
        target.clCard = null;
        target.etDateFrom = null;
        target.etDateTo = null;
        target.tiCard = null;
        target.etCard = null;
        target.etKey = null;
        target.IINText = null;
        target.textHistory = null;
        target.sendSMSText = null;
        target.repeatSMSText = null;
        target.resendSMSButton = null;
        target.toolbar = null;
        target.swipe = null;
        target.recycler = null;
        target.recyclerInformation = null;
        target.recyclerHistory = null;
        target.empty = null;
        target.iinBar = null;
        target.smsCodeBar = null;
        target.datePicker = null;
        target.smsButtonLayout = null;
        target.smsRulesLayout = null;
        target.divider = null;

        // The anonymous listeners capture the activity, so they are detached from each view before
        // the references are dropped.
        view7f090126.setOnClickListener(null);
        view7f090126 = null;
        view7f090127.setOnClickListener(null);
        view7f090127 = null;
        view7f09035f.setOnClickListener(null);
        view7f09035f = null;
        ((TextView) view7f0903cf).removeTextChangedListener(view7f0903cfTextWatcher);
        // The watcher is cleared only after it has been removed from its view, because removal
        // needs the same instance.
        view7f0903cfTextWatcher = null;
        view7f0903cf = null;
        ((TextView) view7f0901d0).removeTextChangedListener(view7f0901d0TextWatcher);
        view7f0901d0TextWatcher = null;
        view7f0901d0 = null;
        view7f0903d2.setOnClickListener(null);
        view7f0903d2 = null;
        view7f09047d.setOnClickListener(null);
        view7f09047d = null;
    }
}
