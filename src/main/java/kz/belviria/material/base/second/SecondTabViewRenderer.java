/*
 * Turns a SecondTabModel into a second-tab row. createViewHolder inflates the row layout, and
 * bindView sets the date, picks the title, shows or hides the delete mark by item type and wires
 * four touch targets to the Listener. The act value given at construction only decides whether the
 * title is tinted blue-grey.
 */
package kz.belviria.material.base.second;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;
import kz.belviria.material.base.header.HeaderViewRenderer;

public class SecondTabViewRenderer extends ViewRenderer<SecondTabModel,
        SecondTabViewHolder> {
    private final Listener mListener;
    private int act;
    private Context context;

    public SecondTabViewRenderer(
            int type,
            Context context,
            @NonNull Listener listener,
            int act) {
        super(type, context);
        mListener = listener;
        this.act = act;
        this.context = context;
    }

    @Override
    public void bindView(@NonNull final SecondTabModel model, @NonNull SecondTabViewHolder viewHolder) {
        viewHolder.createdDate.setText(model.getCreatedDate());
        // The date view and the subtext view both receive the formatted creation date, so the
        // model's subtext never appears on that line.
        viewHolder.subTextItem.setText(model.getCreatedDate());

        viewHolder.statusLayout.setVisibility(View.GONE);
        viewHolder.actionLayout.setVisibility(View.VISIBLE);
        // Only items of type "history", the model's default, show the delete mark. It is also set
        // visible explicitly, because a recycled holder may still have it hidden.
        if (!model.getItemType().equals("history") ) {
            viewHolder.delete.setVisibility(View.GONE);
        } else {
            viewHolder.delete.setVisibility(View.VISIBLE);
        }

        // The subtext becomes the title unless it is null, empty or equal to the text, and the
        // null test comes first so equals and isEmpty never run on null. Example: text "123" with
        // subtext "Home" shows Home; with subtext "" it shows 123.
        if (model.getSubtext() == null || model.getSubtext().equals(model.getText()) || model.getSubtext().isEmpty()) {
            viewHolder.textItem.setText(model.getText());
        } else {
            viewHolder.textItem.setText(model.getSubtext());
        }

        if (act == 1) {
            viewHolder.textItem.setTextColor(context.getResources().getColor(R.color.md_blue_grey_300));
        }

        viewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mListener.onLongClicked(model);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });

        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClicked(model);
            }
        });

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onCrossClicked(model);
            }
        });

        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onEditClicked(model);
            }
        });
    }

    @NonNull
    @Override
    public SecondTabViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new SecondTabViewHolder(inflate(R.layout.item_second_tab, parent));
    }

    /**
     * Implementers must also provide every method of HeaderViewRenderer.Listener.
     */
    public interface Listener extends HeaderViewRenderer.Listener {

        void onClicked(SecondTabModel model);

        void onLongClicked(SecondTabModel model);
        void onCrossClicked(SecondTabModel model);
        void onEditClicked(SecondTabModel model);
    }
}
