/*
 * Connects the fragment's annotated fields to views found in its layout and routes clicks on the
 * two confirm buttons to changeInternetLimit and changeAtmLimit. The constructor assigns every
 * field and listener at bind time; unbind reverses all of it, nulling the fields and detaching the
 * listeners, and may run only once.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class ProcessingTransactionLimitsFragment_ViewBinding implements Unbinder {
    private ProcessingTransactionLimitsFragment target;

    /**
     * The button views are kept so unbind can detach the click listeners set in the constructor.
     */
    private View view7f0900d1;
    private View view7f0900c3;

    @UiThread
    public ProcessingTransactionLimitsFragment_ViewBinding(final ProcessingTransactionLimitsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the quoted field, when a view is missing or has
        // the wrong type.
        target.rvLimits = Utils.findRequiredViewAsType(source, R.id.tv_NavCounter, "field 'rvLimits'", RecyclerView.class);
        target.rvAtmLimits = Utils.findRequiredViewAsType(source, R.id.tv, "field 'rvAtmLimits'", RecyclerView.class);
        target.cpLoader = Utils.findRequiredViewAsType(source, R.id.et_receiver_amount, "field 'cpLoader'", CrystalPreloader.class);
        target.tvCurrentInternetLimit = Utils.findRequiredViewAsType(source, R.id.tv_current_limit_1, "field 'tvCurrentInternetLimit'", TextView.class);
        target.tvCurrentAtmLimit = Utils.findRequiredViewAsType(source, R.id.tv_current_limit, "field 'tvCurrentAtmLimit'", TextView.class);
        // Each button is looked up once as a plain View so the same view gets both the field cast
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.content_salem_activation, "field 'btInternetLimit' and method 'changeInternetLimit'");
        target.btInternetLimit = Utils.castView(view, R.id.content_salem_activation, "field 'btInternetLimit'", Button.class);
        view7f0900d1 = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the previous one has
        // been handled, which keeps a double tap from sending the same limit request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeInternetLimit();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_button, "field 'btAtmLimit' and method 'changeAtmLimit'");
        target.btAtmLimit = Utils.castView(view, R.id.confirm_button, "field 'btAtmLimit'", Button.class);
        view7f0900c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeAtmLimit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProcessingTransactionLimitsFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvLimits = null;
        target.rvAtmLimits = null;
        target.cpLoader = null;
        target.tvCurrentInternetLimit = null;
        target.tvCurrentAtmLimit = null;
        target.btInternetLimit = null;
        target.btAtmLimit = null;

        // Removing the listeners drops their references to target, so the views no longer call
        // into the fragment.
        view7f0900d1.setOnClickListener(null);
        view7f0900d1 = null;
        view7f0900c3.setOnClickListener(null);
        view7f0900c3 = null;
    }
}
