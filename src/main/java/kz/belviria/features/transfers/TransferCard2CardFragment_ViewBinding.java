/*
 * Wires the transfer fragment's four view fields and its transfer button to the inflated layout,
 * and undoes all of it on unbind. The constructor must run after the layout exists, because each
 * lookup is required and fails if the id is missing. Unbind nulls the fields, detaches the click
 * listener and can be called only once.
 */
package kz.belviria.features.transfers;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

@SuppressWarnings("ALL")
public class TransferCard2CardFragment_ViewBinding implements Unbinder {
    private TransferCard2CardFragment target;

    /**
     * Held so unbind can remove the click listener it installed.
     */
    private View view7f09022d;

    @UiThread
    public TransferCard2CardFragment_ViewBinding(final TransferCard2CardFragment target, View source) {
        this.target = target;

        View view;
        target.rvCards = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'rvCards'", RecyclerView.class);
        target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.ti_key, "field 'crystalPreloader'", CrystalPreloader.class);
        target.etRecipient = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'etRecipient'", EditText.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.hint, "field 'etAmount'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_thumbnail, "method 'initiateTransfer'");
        view7f09022d = view;
        // Clicks go through Butter Knife's debouncing listener, which drops rapid repeat clicks,
        // before calling the fragment's transfer handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.initiateTransfer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferCard2CardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCards = null;
        target.crystalPreloader = null;
        target.etRecipient = null;
        target.etAmount = null;

        view7f09022d.setOnClickListener(null);
        view7f09022d = null;
    }
}
