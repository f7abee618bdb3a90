/*
 * Turns a BankCardsModel into a bank-card row. createViewHolder inflates item_card_bank into a
 * BankCardsViewHolder, and bindView sets the icon, texts, divider and arrow visibility from the
 * model. It also routes taps on the row to the single Listener, while the base ViewRenderer
 * receives the type and context and supplies inflate.
 */
package kz.belviria.material.base.bank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;

public class BankCardsViewRenderer extends ViewRenderer<BankCardsModel, BankCardsViewHolder> {

    private int type;

    /**
     * Called with the model of the tapped row.
     */
    public interface Listener {
        void onClicked(@NonNull BankCardsModel model);
    }
    private final Listener mListener;

    public BankCardsViewRenderer(int type, Context context, @NonNull Listener listener) {
        super(type, context);
        mListener = listener;
        this.type = type;

    }

    @Override
    public void bindView(@NonNull final BankCardsModel model, @NonNull BankCardsViewHolder holder) {
        holder.imageItem.setImageResource(model.getResId());
        holder.root.setBackgroundResource(R.drawable.bank_cards_background);
        // Both branches set both dividers because a recycled holder keeps the visibility the
        // previous model left. A non-bottom row shows only view_2, and a bottom row shows both.
        if (!model.getBottom()) {
            holder.view_1.setVisibility(View.GONE);
            holder.view_2.setVisibility(View.VISIBLE);
        } else {
            holder.view_1.setVisibility(View.VISIBLE);
            holder.view_2.setVisibility(View.VISIBLE);
        }
        if (!model.getEditable()) {
            holder.arrowImageView.setVisibility(View.GONE);
        } else {
            holder.arrowImageView.setVisibility(View.VISIBLE);
        }
        holder.subTextItem.setText(model.getSubtext());
        holder.textItem.setText(model.getText());
        // The lambda captures this bind's model, and each bind replaces the listener, so a reused
        // row reports the model it currently shows.
        holder.root.setOnClickListener(v -> mListener.onClicked(model));
    }

    @NonNull
    @Override
    public BankCardsViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new BankCardsViewHolder(inflate(R.layout.item_card_bank, parent));
    }

    private void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

}
