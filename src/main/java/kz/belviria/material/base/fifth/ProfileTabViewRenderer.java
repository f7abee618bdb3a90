/*
 * Draws a FifthTabModel as a compact row with just an icon and the main text. createViewHolder
 * inflates materialize into a ProfileTabViewHolder, and bindView sets the image, app background
 * and text, then forwards taps to the Listener. Subtext, editable and bottom are not read.
 */
package kz.belviria.material.base.fifth;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;

public class ProfileTabViewRenderer extends ViewRenderer<FifthTabModel, ProfileTabViewHolder> {

    private int type;

    public interface Listener {
        void onClicked(@NonNull FifthTabModel model);
    }
    private final Listener mListener;

    public ProfileTabViewRenderer(int type, Context context, @NonNull Listener listener) {
        super(type, context);
        mListener = listener;
        this.type = type;
    }

    @Override
    public void bindView(@NonNull final FifthTabModel model, @NonNull ProfileTabViewHolder holder) {
        // resId 0 is passed through unchanged, and setImageResource(0) shows no image.
        holder.imageItem.setImageResource(model.getResId());
        holder.root.setBackgroundResource(R.color.app_background);
        holder.textItem.setText(model.getText());
        holder.root.setOnClickListener(v -> mListener.onClicked(model));
    }

    @NonNull
    @Override
    public ProfileTabViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new ProfileTabViewHolder(inflate(R.layout.materialize, parent));
    }

}
