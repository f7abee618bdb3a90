/*
 * Fills the eight text fields of a CardInfoViewHolder from the row view and clears them again in
 * unbind. Each lookup is required, so a missing id or a view that is not a TextView throws an
 * IllegalStateException naming the field. No listeners are attached here, so unbinding only needs
 * to null the fields. An instance can be unbound once; a second call throws.
 */
package kz.belviria.features.payment.cardinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class CardInfoViewHolder_ViewBinding implements Unbinder {
    private CardInfoViewHolder target;

    @UiThread
    public CardInfoViewHolder_ViewBinding(CardInfoViewHolder target, View source) {
        this.target = target;

        // The lookups run in field order, and the first missing view stops the binding with an
        // exception.
        target.textTitle2 = Utils.findRequiredViewAsType(source, R.id.text_number2, "field 'textTitle2'", TextView.class);
        target.textTitle3 = Utils.findRequiredViewAsType(source, R.id.text_number3, "field 'textTitle3'", TextView.class);
        target.textTitle4 = Utils.findRequiredViewAsType(source, R.id.text_number4, "field 'textTitle4'", TextView.class);
        target.textTitle5 = Utils.findRequiredViewAsType(source, R.id.text_number5, "field 'textTitle5'", TextView.class);
        target.textTitle6 = Utils.findRequiredViewAsType(source, R.id.text_number6, "field 'textTitle6'", TextView.class);
        target.textTitle7 = Utils.findRequiredViewAsType(source, R.id.text_number7, "field 'textTitle7'", TextView.class);
        target.textTitle8 = Utils.findRequiredViewAsType(source, R.id.text_number8, "field 'textTitle8'", TextView.class);
        target.textTitle9 = Utils.findRequiredViewAsType(source, R.id.text_number9, "field 'textTitle9'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied before the field is cleared, and a null value means unbind already
        // ran.
        CardInfoViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind call fail instead of running a second
        // time.
        this.target = null;

        target.textTitle2 = null;
        target.textTitle3 = null;
        target.textTitle4 = null;
        target.textTitle5 = null;
        target.textTitle6 = null;
        target.textTitle7 = null;
        target.textTitle8 = null;
        target.textTitle9 = null;
    }
}
