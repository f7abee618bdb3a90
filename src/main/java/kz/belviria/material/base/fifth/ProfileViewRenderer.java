/*
 * createViewHolder inflates the row, and bindView hides the icon, indents both text lines and
 * hands taps to the Listener with the model bound at that moment.
 */
package kz.belviria.material.base.fifth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;

/**
 * Draws every model as a text-only row on the app background, ignoring resId, editable and bottom.
 * It reuses FifthTabViewHolder, inflated from its layout item_fifth_tab.
 */
public class ProfileViewRenderer extends ViewRenderer<FifthTabModel, FifthTabViewHolder> {

    private int type;

    public interface Listener {
        void onClicked(@NonNull FifthTabModel model);
    }
    private final Listener mListener;

    public ProfileViewRenderer(int type, Context context, @NonNull Listener listener) {
        super(type, context);
        mListener = listener;
        this.type = type;
    }

    @Override
    public void bindView(@NonNull final FifthTabModel model, @NonNull FifthTabViewHolder holder) {
        // Clearing the image as well as hiding it leaves nothing from an earlier bind in a
        // recycled holder.
        holder.imageItem.setImageResource(0);
        holder.root.setBackgroundResource(R.color.app_background);
        holder.imageItem.setVisibility(View.GONE);
        // Every bind applies the same left margin of 16 pixels, so recycled holders always end up
        // indented the same way.
        setMargins(holder.textItem, 16, 0, 0, 0);
        setMargins(holder.subTextItem, 16, 0, 0, 0);
        holder.subTextItem.setText(model.getSubtext());
        holder.textItem.setText(model.getText());
        // The lambda captures this bind's model, so a reused row reports the model it currently
        // shows.
        holder.root.setOnClickListener(v -> mListener.onClicked(model));
    }

    @NonNull
    @Override
    public FifthTabViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new FifthTabViewHolder(inflate(R.layout.item_fifth_tab, parent));
    }

    /**
     * Leaves the view unchanged when its layout params lack margins; requestLayout makes new
     * margins take effect on the next layout pass.
     */
    private void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

}
