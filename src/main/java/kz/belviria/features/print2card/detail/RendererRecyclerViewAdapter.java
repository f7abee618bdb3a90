package kz.belviria.features.print2card.detail;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that hands each item to the renderer registered for the item's type
 * (ItemModel.getType() == ViewRenderer.getType()). Registering a second renderer for a type
 * replaces the first.
 */
public class RendererRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    private final List<ItemModel> mItems = new ArrayList<>();

    @NonNull
    private final SparseArray<ViewRenderer> mRenderers = new SparseArray<>();

    public void registerRenderer(@NonNull ViewRenderer renderer) {
        mRenderers.put(renderer.getType(), renderer);
    }

    /**
     * Replaces the shown items with a copy of the given list and redraws the whole list.
     */
    public void setItems(@NonNull List<? extends ItemModel> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the shown items and redraws only what the callback reports as changed.
     */
    @SuppressWarnings("unchecked")
    public void setItems(@NonNull List<? extends ItemModel> items, @NonNull DiffCallback<? extends ItemModel> diffCallback) {
        ((DiffCallback<ItemModel>) diffCallback).setItems(new ArrayList<>(mItems), new ArrayList<>(items));
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        mItems.clear();
        mItems.addAll(items);
        diffResult.dispatchUpdatesTo(this);
    }

    @NonNull
    public ItemModel getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewRenderer renderer = mRenderers.get(viewType);
        if (renderer == null) {
            throw new IllegalStateException("No renderer registered for view type " + viewType);
        }
        return renderer.createViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemModel item = mItems.get(position);
        mRenderers.get(item.getType()).bindView(item, holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * DiffUtil callback that is first given the old and the new list.
     */
    public abstract static class DiffCallback<BM extends ItemModel> extends DiffUtil.Callback {
        public abstract void setItems(@NonNull List<BM> oldItems, @NonNull List<BM> newItems);
    }
}
