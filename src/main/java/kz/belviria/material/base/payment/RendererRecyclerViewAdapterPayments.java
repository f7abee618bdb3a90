/*
 * Keeps the full list of payment tab entries and a filtered list for a renderer-based RecyclerView
 * adapter. setFinanceItems stores the given items in both lists, and filter rebuilds the shown
 * list from the stored copy by a case-insensitive substring match on each item's text.
 */
package kz.belviria.material.base.payment;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;

public class RendererRecyclerViewAdapterPayments extends RendererRecyclerViewAdapter {

    @NonNull
    private final ArrayList<PaymentTabModel> mItems = new ArrayList<>();

    @NonNull
    private final ArrayList<PaymentTabModel> mItemsCopy = new ArrayList<>();

    /**
     * Both lists are refilled from the argument, so every later filter starts from this last set.
     */
    public void setFinanceItems(@NonNull final List<? extends PaymentTabModel> items) {
        mItems.clear();
        mItems.addAll(items);

        mItemsCopy.clear();
        mItemsCopy.addAll(items);
        setItems(mItems);
    }


    public void filter(String text) {
        mItems.clear();
        // An empty query restores every stored item; otherwise both sides are lowercased, so a
        // query "AbC" keeps an item whose text is "xabcy".
        if (text.isEmpty()) {
            mItems.addAll(mItemsCopy);
        } else {
            text = text.toLowerCase();
            for (PaymentTabModel item : mItemsCopy) {
                if (item.getText().toLowerCase().contains(text) || item.getText().toLowerCase().contains(text)) {
                    mItems.add(item);
                }
            }
        }
        setItems(mItems);
        notifyDataSetChanged();
    }

}
