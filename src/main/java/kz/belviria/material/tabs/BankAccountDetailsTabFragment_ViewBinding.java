/*
 * Connects BankAccountDetailsTabFragment's annotated fields to views in a given layout and routes
 * clicks on the back view to goBackToBank. The constructor does the lookups and sets the listener,
 * and unbind undoes both, leaving the fragment's view fields null. Each binding can be unbound
 * once; a second unbind throws IllegalStateException.
 */
package kz.belviria.material.tabs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class BankAccountDetailsTabFragment_ViewBinding implements Unbinder {
    private BankAccountDetailsTabFragment target;

    private View view7f0902ec;

    @UiThread
    public BankAccountDetailsTabFragment_ViewBinding(final BankAccountDetailsTabFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type; the quoted field name goes into that error message.
        target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tvCardTitle, "field 'tvCardTitle'", TextView.class);
        target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tvCardType, "field 'tvCardType'", TextView.class);
        target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tvCardBalance, "field 'tvCardBalance'", TextView.class);
        target.tvCardBonus = Utils.findRequiredViewAsType(source, R.id.tvCardBonus, "field 'tvCardBonus'", TextView.class);
        target.tvCardBlockedAmount = Utils.findRequiredViewAsType(source, R.id.tvCardBlockedAmount, "field 'tvCardBlockedAmount'", TextView.class);
        target.tvCardExpiry = Utils.findRequiredViewAsType(source, R.id.tvCardExpiry, "field 'tvCardExpiry'", TextView.class);
        target.tvCardECurency = Utils.findRequiredViewAsType(source, R.id.tvCardECurency, "field 'tvCardECurency'", TextView.class);
        target.llCurency = Utils.findRequiredViewAsType(source, R.id.onc_ti_surname_latin, "field 'llCurency'", LinearLayout.class);
        target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.divider_2, "field 'fragmentLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.onc_et_attach_doc_back, "method 'goBackToBank'");
        // Kept so that unbind clears the listener on the same view it was set on.
        view7f0902ec = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap calls goBackToBank once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.goBackToBank();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BankAccountDetailsTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail the null check above.
        this.target = null;

        target.tvCardTitle = null;
        target.tvCardType = null;
        target.tvCardBalance = null;
        target.tvCardBonus = null;
        target.tvCardBlockedAmount = null;
        target.tvCardExpiry = null;
        target.tvCardECurency = null;
        target.llCurency = null;
        target.fragmentLayout = null;

        view7f0902ec.setOnClickListener(null);
        view7f0902ec = null;
    }
}
