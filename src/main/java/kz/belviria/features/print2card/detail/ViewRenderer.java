package kz.belviria.features.print2card.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds one kind of row: models whose getType() equals this renderer's type are drawn by it in
 * RendererRecyclerViewAdapter. The fields are transient because some models (Print2CardItems)
 * are a renderer and a Gson/Serializable model at once.
 */
public abstract class ViewRenderer<M, VH extends RecyclerView.ViewHolder> {

    private transient int mType;
    private transient Context mContext;

    /**
     * For subclasses that are also parsed as models; such an instance has no type or context.
     */
    public ViewRenderer() {
    }

    public ViewRenderer(int type, @NonNull Context context) {
        mType = type;
        mContext = context;
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    public int getType() {
        return mType;
    }

    public abstract void bindView(@NonNull M model, @NonNull VH holder);

    @NonNull
    public abstract VH createViewHolder(@Nullable ViewGroup parent);

    @NonNull
    protected View inflate(@LayoutRes int layout, @Nullable ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(layout, parent, false);
    }
}
