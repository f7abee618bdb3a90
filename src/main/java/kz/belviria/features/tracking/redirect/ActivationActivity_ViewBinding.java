/*
 * Connects the activation layout to the activity's fields and handlers. The constructor looks up
 * each required view by id under the given root, assigns it to the activity, forwards text changes
 * to onTextChanged and sends debounced clicks to onSmsClick. unbind reverses this by clearing the
 * fields and detaching both listeners.
 */
package kz.belviria.features.tracking.redirect;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class ActivationActivity_ViewBinding implements Unbinder {
    private ActivationActivity target;

    /**
     * Held so that unbind can remove the watcher from the same view it was added to.
     */
    private View etKeyView;
    private TextWatcher etKeyTextWatcher;

    private View smsButtonLayoutView;

    @UiThread
    public ActivationActivity_ViewBinding(ActivationActivity target) {
        // With no root given, it searches the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivationActivity_ViewBinding(final ActivationActivity target, View source) {
        this.target = target;

        // If a required view is missing or of the wrong type, an exception is thrown that names
        // the field in the description string.
        target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        View view = Utils.findRequiredView(source, R.id.et_key, "field 'etKey' and method 'onTextChanged'");
        target.etKey = Utils.castView(view, R.id.et_key, "field 'etKey'", EditText.class);
        etKeyView = view;
        etKeyTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged is forwarded, with the CharSequence cast to Editable. The
                // before and after callbacks do nothing.
                target.onTextChanged(Utils.castParam(s, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(etKeyTextWatcher);

        view = Utils.findRequiredView(source, R.id.text_sms_not_arrived_layout, "field 'smsButtonLayout' and method 'onSmsClick'");
        target.smsButtonLayout = Utils.castView(view, R.id.text_sms_not_arrived_layout, "field 'smsButtonLayout'", LinearLayout.class);
        smsButtonLayoutView = view;
        // The debouncing listener ignores repeat clicks that arrive too quickly, so one tap
        // toggles the rules panel only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSmsClick();
            }
        });

        target.smsRulesLayout = Utils.findRequiredViewAsType(source, R.id.sms_rules_layout, "field 'smsRulesLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivationActivity target = this.target;
        // target is cleared below, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cl = null;
        target.toolbar = null;
        target.etKey = null;
        target.smsButtonLayout = null;
        target.smsRulesLayout = null;

        ((TextView) etKeyView).removeTextChangedListener(etKeyTextWatcher);
        etKeyTextWatcher = null;
        etKeyView = null;

        smsButtonLayoutView.setOnClickListener(null);
        smsButtonLayoutView = null;
    }
}
