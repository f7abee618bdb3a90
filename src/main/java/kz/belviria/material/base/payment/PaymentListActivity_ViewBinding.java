/*
 * Wires PaymentListActivity's views onto its fields by resource id. It attaches a debounced click
 * handler that calls searchPayment and a text watcher that calls autoSearchPayment, and unbind
 * undoes all of it. The stored view and listener references exist so that unbind can detach
 * exactly the listeners added here.
 */
package kz.belviria.material.base.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class PaymentListActivity_ViewBinding implements Unbinder {
    private PaymentListActivity target;

    private View btSearchView;
    private View etSearchView;
    private TextWatcher etSearchTextWatcher;

    @UiThread
    public PaymentListActivity_ViewBinding(PaymentListActivity target) {
        // Binds against the window's decor view, so it must run after the activity's content view
        // is set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaymentListActivity_ViewBinding(final PaymentListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ti_recipient_country, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.ti_key, "field 'crystalPreloader'", CrystalPreloader.class);
        // The description string goes into the exception message if the view is missing. The same
        // view serves as the btSearch field and as the click source.
        View viewbtSearch = Utils.findRequiredView(source, R.id.material_drawer_account_header_small_third, "field 'btSearch' and method 'searchPayment'");
        target.btSearch = Utils.castView(viewbtSearch, R.id.material_drawer_account_header_small_third, "field 'btSearch'", ImageButton.class);
        btSearchView = viewbtSearch;
        // Debounced, so rapid repeat clicks do not each trigger searchPayment.
        viewbtSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.searchPayment();
            }
        });
        View viewetSearch = Utils.findRequiredView(source, R.id.ib_drop_down, "field 'etSearch' and method 'autoSearchPayment'");
        target.etSearch = Utils.castView(viewetSearch, R.id.ib_drop_down, "field 'etSearch'", EditText.class);
        etSearchView = viewetSearch;
        // Only onTextChanged acts, so autoSearchPayment runs on every edit, including each typed
        // character and text set from code.
        etSearchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.autoSearchPayment();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewetSearch).addTextChangedListener(etSearchTextWatcher);

    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentListActivity target = this.target;
        // A second unbind call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;
        target.crystalPreloader = null;
        target.btSearch = null;
        target.etSearch = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the released activity.
        btSearchView.setOnClickListener(null);
        btSearchView = null;
        ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
        etSearchTextWatcher = null;
        etSearchView = null;
    }
}
