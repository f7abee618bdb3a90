/*
 * Turns a FirstTabModel into a row on screen: createViewHolder inflates the item_first_tab layout
 * into a FirstTabViewHolder, and bindView copies the model's image, subtext and text into it. A
 * click anywhere on the row's root calls the Listener given at construction with the bound model.
 */
package kz.belviria.material.base.first;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;

public class
FirstTabViewRenderer extends ViewRenderer<FirstTabModel, FirstTabViewHolder> {
    private final Listener mListener;
    private int type;

    public FirstTabViewRenderer(int type, Context context, @NonNull Listener listener) {
        super(type, context);
        mListener = listener;
       this. type = type;

    }

    @Override public void bindView(@NonNull final FirstTabModel model, @NonNull FirstTabViewHolder holder) {
        holder.imageItem.setImageResource(model.getResId());
        holder.subTextItem.setText(model.getSubtext());
        holder.textItem.setText(model.getText());



        // Each bind sets a new listener on root, replacing the one from any earlier bind, so a
        // recycled holder reports the model it currently shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClicked(model);
            }
        });
    }

    @NonNull @Override public FirstTabViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new FirstTabViewHolder(inflate(R.layout.item_first_tab, parent));
    }

    public interface Listener {
         void onClicked(@NonNull FirstTabModel item);

    }
}
