// Stand-in for the FastAdapter extensions library: only the members this app calls.
package com.mikepenz.fastadapter_extensions.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.adapters.FooterAdapter;

/**
 * Calls {@link #onLoadMore(int)} with the next page number when the list is scrolled near its
 * end. The rows of the footer adapter (the progress row) are not counted, and no further page is
 * asked for until the list has grown since the last request.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final FooterAdapter footerAdapter;
    private int previousTotal;
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(FooterAdapter footerAdapter) {
        this.footerAdapter = footerAdapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount() - footerAdapter.getAdapterItemCount();
        int visibleItemCount = recyclerView.getChildCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    /**
     * Starts over: the next page asked for is the one after this.
     */
    public void resetPageCount(int page) {
        previousTotal = 0;
        loading = true;
        currentPage = page;
    }

    public abstract void onLoadMore(int currentPage);
}
