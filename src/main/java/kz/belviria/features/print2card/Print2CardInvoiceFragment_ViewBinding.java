/*
 * Connects the invoice fragment's fields and click handlers to views in its layout and disconnects
 * them again. The constructor looks up each required view by id, so a missing or wrongly typed
 * view fails at bind time, not later. Taps on hide_main call onRefresh and taps on next_fragment
 * call next, through debouncing listeners. unbind clears the fields and listeners and may run only
 * once per binding.
 */
package kz.belviria.features.print2card;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class Print2CardInvoiceFragment_ViewBinding implements Unbinder {
    private Print2CardInvoiceFragment target;
    /**
     * References to the two clickable views are kept only so unbind can remove their listeners.
     */
    private View view7f0b027c;
    private View view7f0b0044;

    @UiThread
    public Print2CardInvoiceFragment_ViewBinding(final Print2CardInvoiceFragment target, View source) {
        this.target = target;

        View view;
        target.payment_id = Utils.findRequiredViewAsType(source, R.id.payment_id, "field 'payment_id'", TextView.class);
        target.payment_text = Utils.findRequiredViewAsType(source, R.id.payment_text, "field 'payment_text'", TextView.class);
        target.payment_text_count = Utils.findRequiredViewAsType(source, R.id.payment_text_count, "field 'payment_text_count'", TextView.class);
        target.payment_text_total = Utils.findRequiredViewAsType(source, R.id.payment_text_total, "field 'payment_text_total'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
        // hide_main is both a bound field and a click target, so it is looked up once, cast for
        // the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.hide_main, "field 'hide_main' and method 'onRefresh'");
        target.hide_main = Utils.castView(view, R.id.hide_main, "field 'hide_main'", LinearLayout.class);
        view7f0b027c = view;
        // ButterKnife's DebouncingOnClickListener drops taps that come right after an accepted
        // one, so a double tap runs onRefresh once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefresh();
            }
        });
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh'", ImageButton.class);
        // next_fragment has no field on the fragment; only its click listener is attached.
        view = Utils.findRequiredView(source, R.id.next_fragment, "method 'next'");
        view7f0b0044 = view;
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
        Print2CardInvoiceFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.payment_id = null;
        target.payment_text = null;
        target.payment_text_count = null;
        target.payment_text_total = null;
        target.progressBar = null;
        target.hide_main = null;
        target.refresh = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listener classes.
        view7f0b027c.setOnClickListener(null);
        view7f0b027c = null;
        view7f0b0044.setOnClickListener(null);
        view7f0b0044 = null;
    }
}
