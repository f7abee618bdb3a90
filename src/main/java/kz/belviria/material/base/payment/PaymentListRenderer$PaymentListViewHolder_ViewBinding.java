/*
 * Looks up the view holder's image, text and background views by id into its fields, and clears
 * them again in unbind.
 */
package kz.belviria.material.base.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class PaymentListRenderer$PaymentListViewHolder_ViewBinding implements Unbinder {
    private PaymentListRenderer.PaymentListViewHolder target;

    @UiThread
    public PaymentListRenderer$PaymentListViewHolder_ViewBinding(PaymentListRenderer.PaymentListViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different class,
        // and names the field in the message.
        target.imageItem = Utils.findRequiredViewAsType(source, R.id.ms_stepNumber, "field 'imageItem'", ImageView.class);
        target.textItem = Utils.findRequiredViewAsType(source, R.id.nav_controller_view_tag, "field 'textItem'", TextView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.transition_position, "field 'background'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentListRenderer.PaymentListViewHolder target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageItem = null;
        target.textItem = null;
        target.background = null;
    }
}
