/*
 * Turns Category items into list rows. createViewHolder inflates the row layout into a
 * CategoryViewHolder, and bindView fills its title and sends taps on the row to the Listener given
 * at construction. The type argument is passed straight to the base renderer.
 */
package kz.belviria.features.payment.pojo;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;

public class CategoryRenderer extends ViewRenderer<Category, CategoryViewHolder> {
    private Listener mListener;

    public CategoryRenderer(int type, Context context, @NonNull Listener mListener) {
        super(type, context);
        this.mListener = mListener;
    }

    @Override
    public void bindView(@NonNull Category model, @NonNull CategoryViewHolder holder) {
        // Only the Russian description is shown; descriptionKk and descriptionEn are not read
        // here.
        holder.tvTitleTextView.setText(model.getDescriptionRu());
        // The lambda captures this model, so when a holder is bound again it reports the category
        // from the latest bind.
        holder.root.setOnClickListener(v -> mListener.onCategoryClicked(model));
    }

    @NonNull
    @Override
    public CategoryViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new CategoryViewHolder(inflate(R.layout.item_wallet_transaction, parent));
    }

    public interface Listener {
        void onCategoryClicked(@NonNull Category data);
    }
}
