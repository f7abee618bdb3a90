/*
 * Renders HistoryModel items into HistoryViewHolder rows: createViewHolder inflates the item
 * layout and wraps it, then bindView copies the title, button label and button visibility from the
 * model and routes button taps to the injected Listener.
 */
package kz.belviria.features.print2card.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;

public class HistoryViewRenderer extends ViewRenderer<HistoryModel, HistoryViewHolder> {

    @NonNull
    private final Listener mListener;

    public HistoryViewRenderer(int type, Context context, @NonNull Listener listener) {
        super(type, context);
        mListener = listener;
    }

    @Override
    public void bindView(@NonNull final HistoryModel model, @NonNull final HistoryViewHolder holder) {
        holder.mName.setText(model.getName());
        holder.mViewAll.setText(model.getButtonTitle());
        holder.mViewAll.setVisibility(model.getVisibility());
        // The click listener is replaced on each bind, so a recycled holder reports the model it
        // was last bound to, not an earlier one.
        holder.mViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onHistoryClicked(model);
            }
        });
    }

    @NonNull
    @Override
    public HistoryViewHolder createViewHolder(@Nullable ViewGroup parent) {
        final View view = inflate(R.layout.item_history, parent);
        return new HistoryViewHolder(view);
    }

    /**
     * Implemented by the screen to react when a row's button is pressed.
     */
    public interface Listener{
        void onHistoryClicked(@NonNull HistoryModel history);
    }

}
