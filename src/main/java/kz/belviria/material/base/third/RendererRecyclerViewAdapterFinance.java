/*
 * A renderer adapter that supports text search over ThirdTabModel rows. setFinanceItems stores the
 * full list twice: once as a master copy and once as the visible list. filter rebuilds the visible
 * list from the master copy and passes it to setItems.
 */
package kz.belviria.material.base.third;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;

public class RendererRecyclerViewAdapterFinance extends RendererRecyclerViewAdapter {

	@NonNull
	private final ArrayList<ThirdTabModel> mItems = new ArrayList<>();

	@NonNull
	private final ArrayList<ThirdTabModel> mItemsCopy = new ArrayList<>();

	public void setFinanceItems(@NonNull List<? extends ThirdTabModel> items) {
		mItems.clear();
		mItems.addAll(items);

		mItemsCopy.clear();
		mItemsCopy.addAll(items);
		setItems(mItems);
	}

	public void filter(final String text) {
		// Starting from empty means each call filters the full set, not the result of the previous
		// search.
		mItems.clear();

		// An empty query restores every item in its original order.
		if (text.isEmpty()) {
			mItems.addAll(mItemsCopy);
		} else {
			String filteredText = text.toLowerCase();
			// Matching is case-insensitive substring search, first on text and then on subtext.
			// Text and subtext must be non-null. Searching "pay" keeps an item whose text is
			// "Payments", and the else-if adds an item only once.
			for (ThirdTabModel item : mItemsCopy) {

				//if item set Text contains the text we search , add it to the filter item
				if (item.getText().toLowerCase().contains(filteredText) ||
						item.getText().toLowerCase().contains(filteredText)) {
					mItems.add(item);
				} else if (item.getSubtext().toLowerCase().contains(filteredText) ||
						item.getSubtext().toLowerCase().contains(filteredText)) {
					mItems.add(item);
				}
			}
		}
		setItems(mItems);
		notifyDataSetChanged();
	}
}
