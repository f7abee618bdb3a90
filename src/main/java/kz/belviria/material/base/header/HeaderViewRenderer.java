/*
 * Binds a HeaderModel into a HeaderViewHolder inflated from item_history: the title goes to the
 * text view, and the button gets the model's caption, visibility and a click handler. The act
 * value fixed at construction decides which Listener method receives a button click.
 */
package kz.belviria.material.base.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;
import kz.belviria.utils.LogDog;

public class HeaderViewRenderer extends ViewRenderer<HeaderModel, HeaderViewHolder> {
    /**
     * 0 sends button clicks to onTrackClicked; any other value, such as 1 or -1, sends them to
     * onHistoryClicked.
     */
    private int act;
    @NonNull
    public final Listener mListener;

    public HeaderViewRenderer(int type, Context context, @NonNull Listener listener, int act) {
        super(type, context);
        mListener = listener;
        this.act = act;
    }

    @Override
    public void bindView(@NonNull final HeaderModel model, @NonNull HeaderViewHolder holder) {
        LogDog.d("HeaderViewRenderer: bindView " + model.getButtonTitle() +" "+ model.getVisibility());
        holder.mName.setText(model.getName());
        holder.mViewAll.setText(model.getButtonTitle());
        holder.mViewAll.setVisibility(model.getVisibility());
        // Only the button gets a handler here. It captures the model, and each bind replaces the
        // previous handler, so a recycled holder reports the header it currently shows.
        holder.mViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogDog.d("HeaderViewRenderer: onClick " + model.getButtonTitle());
                if (act == 0)
                    mListener.onTrackClicked(model);
                else
                    mListener.onHistoryClicked(model);
            }
        });
    }

    @NonNull
    @Override
    public HeaderViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new HeaderViewHolder(inflate(R.layout.item_history, parent));
    }

    public interface Listener {
        void onTrackClicked(@NonNull HeaderModel item);

        void onHistoryClicked(@NonNull HeaderModel item);
    }
}
