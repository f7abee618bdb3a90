/*
 * Makes a FastItemAdapter of banners look endless. Both item counts report Integer.MAX_VALUE, and
 * every position is folded back onto the real banner list with a modulo before binding, view type
 * lookup or id lookup, so scrolling repeats the banners in a loop.
 */
package kz.belviria.material.base.third;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.adapters.FastItemAdapter;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class BannerAdapter extends FastItemAdapter<MainPageBanner> {

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// With 3 banners, position 7 binds 7 % 3 = 1, the second banner. The modulo needs at least
		// one banner loaded before the list is shown.
		super.onBindViewHolder(holder, position % getItemAdapter().getAdapterItems().size());
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position % getItemAdapter().getAdapterItems().size());
	}

	@Override
	public long getItemId(int position) {
		return this.getItem(position % getItemAdapter().getAdapterItems().size()).getIdentifier();
	}

	@Override
	public int getAdapterItemCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getItemCount() {
		return Integer.MAX_VALUE;
	}
}
