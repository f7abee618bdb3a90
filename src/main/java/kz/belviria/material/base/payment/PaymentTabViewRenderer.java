/*
 * Turns PaymentTabModel items into PaymentTabViewHolder rows: createViewHolder inflates a row and
 * wraps it in a holder, and bindView fills the icon and label from the model and routes taps on
 * the row background to the supplied Listener.
 */
package kz.belviria.material.base.payment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;

public class PaymentTabViewRenderer extends ViewRenderer<PaymentTabModel, PaymentTabViewHolder> {

    private final Listener mListener;

    public interface Listener {

        void onClicked(@NonNull PaymentTabModel item);
    }

    /**
     * The listener is kept for the renderer's lifetime and shared by every row it binds.
     */
    public PaymentTabViewRenderer(int layoutId, Context context, @NonNull final Listener listener) {
        super(layoutId, context);
        mListener = listener;
    }


    @Override
    public void bindView(@NonNull final PaymentTabModel model,
                         @NonNull PaymentTabViewHolder viewHolder) {
        viewHolder.imageItem.setImageResource(model.getResId());
        viewHolder.textItem.setText(model.getText());
        // Each bind replaces the background's earlier click listener, so a recycled row reports
        // the model it was last bound to.
        viewHolder.background.setOnClickListener(view -> mListener.onClicked(model));
    }

    @NonNull
    @Override
    public PaymentTabViewHolder createViewHolder(@Nullable ViewGroup parent) {
        View v = inflate(R.layout.material_drawer_item_mini, parent);
        return new PaymentTabViewHolder(v);
    }
}
