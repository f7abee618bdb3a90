/*
 * Binds a FifthTabModel to an item_fifth_tab row in one of two styles chosen by resId. Rows with
 * an icon use the card background and the same divider rule as the bank rows. Rows with resId 0
 * drop the icon and dividers, use the app background and indent both texts. In both styles the
 * arrow follows editable and taps go to the Listener.
 */
package kz.belviria.material.base.fifth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;

public class FifthTabViewRenderer extends ViewRenderer<FifthTabModel, FifthTabViewHolder> {

    private int type;

    public interface Listener {
        void onClicked(@NonNull FifthTabModel model);
    }
    private final Listener mListener;

    public FifthTabViewRenderer(int type, Context context, @NonNull Listener listener) {
        super(type, context);
        mListener = listener;
        this.type = type;

    }

    @Override
    public void bindView(@NonNull final FifthTabModel model, @NonNull FifthTabViewHolder holder) {
        // Clearing the image first stops a recycled holder from showing the previous row's icon.
        holder.imageItem.setImageResource(0);
        if (model.getResId() != 0) {
            holder.imageItem.setImageResource(model.getResId());
            holder.imageItem.setVisibility(View.VISIBLE);
            holder.root.setBackgroundResource(R.drawable.bank_cards_background);
            // A non-bottom row shows only view_2, and a bottom row shows both dividers.
            if (!model.getBottom()) {
                holder.view_1.setVisibility(View.GONE);
                holder.view_2.setVisibility(View.VISIBLE);
            } else {
                holder.view_1.setVisibility(View.VISIBLE);
                holder.view_2.setVisibility(View.VISIBLE);
            }
        } else {
            holder.root.setBackgroundResource(R.color.app_background);
            holder.imageItem.setVisibility(View.GONE);
            // A left margin of 16 on each text line takes the place of the hidden icon.
            setMargins(holder.textItem, 16, 0, 0, 0);
            setMargins(holder.subTextItem, 16, 0, 0, 0);
            holder.view_1.setVisibility(View.GONE);
            holder.view_2.setVisibility(View.GONE);
        }
        if (!model.getEditable()) {
            holder.arrowImageView.setVisibility(View.GONE);
        } else {
            holder.arrowImageView.setVisibility(View.VISIBLE);
        }
        holder.subTextItem.setText(model.getSubtext());
        holder.textItem.setText(model.getText());
        // The lambda captures this bind's model, so a recycled row reports the model it currently
        // shows.
        holder.root.setOnClickListener(v -> mListener.onClicked(model));
    }

    @NonNull
    @Override
    public FifthTabViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new FifthTabViewHolder(inflate(R.layout.item_fifth_tab, parent));
    }

    /**
     * Does nothing when the view's layout params carry no margins. MarginLayoutParams.setMargins
     * takes pixels, and requestLayout applies the change on the next layout pass.
     */
    private void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

}
