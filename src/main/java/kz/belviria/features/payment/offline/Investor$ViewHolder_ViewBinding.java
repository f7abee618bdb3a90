/*
 * Binds the eight view fields of an Investor.ViewHolder from its item view and clears them again
 * on unbind. No listeners are attached, so unbind only nulls fields. Each lookup throws an
 * exception naming the field if the id is missing or the view has another class, so the item
 * layout must contain all eight ids.
 */
package kz.belviria.features.payment.offline;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class Investor$ViewHolder_ViewBinding implements Unbinder {
    private Investor.ViewHolder target;

    @UiThread
    public Investor$ViewHolder_ViewBinding(Investor.ViewHolder target, View source) {
        // Lookups run in the order listed, so the first missing id stops binding and leaves the
        // later fields unset.
        this.target = target;

        target.imageClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'imageClose'", ImageButton.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_investor, "field 'title'", TextView.class);
        target.subTextItem = Utils.findRequiredViewAsType(source, R.id.item_subtext, "field 'subTextItem'", TextView.class);
        target.iin = Utils.findRequiredViewAsType(source, R.id.onc_et_iin_investor, "field 'iin'", TextInputEditText.class);
        target.fio = Utils.findRequiredViewAsType(source, R.id.onc_et_fio_investor, "field 'fio'", TextInputEditText.class);
        target.birthDate = Utils.findRequiredViewAsType(source, R.id.onc_et_investor_birth_date, "field 'birthDate'", TextInputEditText.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.esp_et_investor_amount, "field 'amount'", TextInputEditText.class);
        target.period = Utils.findRequiredViewAsType(source, R.id.onc_et_investor_period, "field 'period'", TextInputEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Investor.ViewHolder target = this.target;
        // A null target means unbind already ran, so calling it twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageClose = null;
        target.title = null;
        target.subTextItem = null;
        target.iin = null;
        target.fio = null;
        target.birthDate = null;
        target.amount = null;
        target.period = null;
    }
}
