/*
 * ButterKnife binding for the card row holder. The constructor looks up each view by id in the
 * source view, checks its type and stores it straight into the holder's package-private fields, so
 * this class must stay in the holder's package. unbind reverses that. The ids here must match the
 * holder's @BindView annotations.
 */
package kz.belviria.features.payment.cardinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class ProcessingKazpostCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Set until unbind runs; null afterwards marks the binding as cleared.
     */
    private ProcessingKazpostCardViewHolder target;

    @UiThread
    public ProcessingKazpostCardViewHolder_ViewBinding(ProcessingKazpostCardViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has another type, naming the quoted
        // field in the message, so a layout change shows up at bind time.
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.transition_position, "field 'rlRoot'", RelativeLayout.class);
        target.rvBackground = Utils.findRequiredViewAsType(source, R.id.tvNotification, "field 'rvBackground'", RelativeLayout.class);
        target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tvCardNumber, "field 'tvCardNumber'", TextView.class);
        target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tvCardTitle, "field 'tvCardTitle'", TextView.class);
        target.tvCardStatus = Utils.findRequiredViewAsType(source, R.id.tvCardStatus, "field 'tvCardStatus'", TextView.class);
        target.tvCardAmount = Utils.findRequiredViewAsType(source, R.id.tvCardAmount, "field 'tvCardAmount'", TextView.class);
        target.tvCardCurrencyAmount = Utils.findRequiredViewAsType(source, R.id.tvCardCurrencyAmount, "field 'tvCardCurrencyAmount'", TextView.class);
        target.tvCardBonuses = Utils.findRequiredViewAsType(source, R.id.tvCardBonuses, "field 'tvCardBonuses'", TextView.class);
        target.ivKazpostLogo = Utils.findRequiredViewAsType(source, R.id.onc_et_description, "field 'ivKazpostLogo'", ImageView.class);
        target.ivCardType = Utils.findRequiredViewAsType(source, R.id.onc_et_attach_doc_front, "field 'ivCardType'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProcessingKazpostCardViewHolder target = this.target;
        // A second unbind throws instead of doing nothing, which exposes double unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding drops its reference to the holder. The holder's view
        // fields are then nulled so it no longer keeps the row's views.
        this.target = null;

        target.rlRoot = null;
        target.rvBackground = null;
        target.tvCardNumber = null;
        target.tvCardTitle = null;
        target.tvCardStatus = null;
        target.tvCardAmount = null;
        target.tvCardCurrencyAmount = null;
        target.tvCardBonuses = null;
        target.ivKazpostLogo = null;
        target.ivCardType = null;
    }
}
