// Stand-in for the FastAdapter extensions library: only the members this app calls.
package com.mikepenz.fastadapter_extensions.items;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;

/**
 * A list row with a spinning progress bar, shown while the next page loads.
 */
public class ProgressItem extends AbstractItem<ProgressItem, ProgressItem.ViewHolder> {
    private static final int TYPE = View.generateViewId();

    @Override
    public int getType() {
        return TYPE;
    }

    /**
     * The row is built in code, so there is no layout resource.
     */
    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setIndeterminate(true);
        row.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new ViewHolder(row);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
