/*
 * Binds a SubscriptionData into a SubscriptionViewHolder. It fills the title, subtext and total
 * texts, loads the operator logo with Picasso and shows or hides the group header. Taps on the
 * row, rename icon and delete icon go to the Listener given to the constructor. The view holder
 * comes from createViewHolder and is filled again by bindView for each item shown.
 */
package kz.belviria.features.payment.pojo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;

public class SubscriptionRenderer extends ViewRenderer<SubscriptionData, SubscriptionViewHolder> {

    private Listener mListener;

    public SubscriptionRenderer(int type, Context context, @NonNull final Listener listener) {
        super(type, context);
        mListener = listener;
    }

    @Override
    public void bindView(@NonNull SubscriptionData model, @NonNull SubscriptionViewHolder holder) {
        holder.tvTitleTextView.setText(model.getName());
        holder.tvSubtext.setText(model.getData());
        // String.valueOf of a null total gives the text "null".
        holder.tvInfo.setText(String.valueOf(model.getTotal()));
        // The URL is built from operatorId; a null id produces "logo_null.png".
        String path = "https://logos.example/app/assets/images/logo_" + model.getOperatorId() + ".png";
        Picasso.with(holder.getContext()).load(path).into(holder.imOperatorIcon);
        // The header is shown only for the first item of a group.
        if (model.getIndex() == 1) {
            holder.tvGroupTitle.setVisibility(View.VISIBLE);
            holder.tvGroupTitle.setText(model.getDescriptionRu());
        } else {
            // Set to GONE explicitly because a recycled holder may still show the header from an
            // earlier item.
            holder.tvGroupTitle.setVisibility(View.GONE);
        }
        // Each lambda captures this model, so binding a recycled holder again replaces the
        // listeners with ones for the new item.
        holder.llRoot.setOnClickListener(v -> mListener.onSubscriptionClicked(model));
        holder.ivRename.setOnClickListener(v -> mListener.onRenameClicked(model));
        holder.ivDelete.setOnClickListener(v -> mListener.onDeleteClicked(model));
    }

    @NonNull
    @Override
    public SubscriptionViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new SubscriptionViewHolder(inflate(R.layout.md_dialog_progress_indeterminate_horizontal, parent));
    }

    public interface Listener {
        void onSubscriptionClicked(@NonNull SubscriptionData model);

        void onRenameClicked(SubscriptionData model);

        void onDeleteClicked(SubscriptionData model);
    }
}
