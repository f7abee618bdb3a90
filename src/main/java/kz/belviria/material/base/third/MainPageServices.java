/*
 * A FastAdapter list item for one service tile, holding an icon, a title and an action type.
 * bindView fills the holder's icon and title and wires the root row's click to the Listener passed
 * in at construction, handing back this item. The caller can then read actionType or title through
 * the Lombok getters to decide what to do.
 */
package kz.belviria.material.base.third;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class MainPageServices extends AbstractItem<MainPageServices, MainPageServices.ViewHolder> {

	private int imageRes;
	private String title;
	private String actionType;
	/**
	 * Final and marked non-null, so every bind can call it without a check. It is the only way a
	 * click leaves this item.
	 */
	private final Listener mListener;

	public MainPageServices(int imageRes, String title, String actionType, @NonNull Listener listener) {
		this.imageRes = imageRes;
		this.title = title;
		mListener = listener;
		this.actionType = actionType;
	}

	@Override
	public void bindView(ViewHolder viewHolder, List payloads) {
		super.bindView(viewHolder, payloads);

		viewHolder.banner.setImageResource(imageRes);
		viewHolder.title.setText(title);
		// The listener is replaced on every bind, so a recycled row always reports the item bound
		// to it now, not the one it showed before.
		viewHolder.root.setOnClickListener(view -> {
			mListener.onClicked(this);
		});
	}

	//The unique ID for this type of item
	@Override
	public int getType() {
		// Used by FastAdapter as the view type. It must not match the type id of any other item
		// class in the same adapter.
		return R.id.name;
	}

	//The layout to be used for this type of item
	@Override
	public int getLayoutRes() {
		return R.layout.item_second_tab;
	}

	public interface Listener {
		void onClicked(@NonNull MainPageServices item);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.material_drawer_item_mini)
		public ImageView banner;

		@BindView(R.id.transition_position)
		public LinearLayout root;

		@BindView(R.id.material_drawer_title)
		public TextView title;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
