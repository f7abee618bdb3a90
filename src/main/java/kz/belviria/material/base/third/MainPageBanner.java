/*
 * A FastAdapter list item that shows one drawable in an ImageView. The adapter inflates
 * getLayoutRes and builds the ViewHolder, which fills its field through ButterKnife, and bindView
 * then sets the image. Lombok supplies getters, setters and an equals that includes the parent's
 * state.
 */
package kz.belviria.material.base.third;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MainPageBanner extends AbstractItem<MainPageBanner, MainPageBanner.ViewHolder> {

	private int imageRes;

	public MainPageBanner(int imageRes) {
		this.imageRes = imageRes;
	}

	@Override
	public void bindView(ViewHolder viewHolder, List payloads) {
		super.bindView(viewHolder, payloads);

		// This is set on every bind because a recycled holder still shows the previous banner.
		viewHolder.banner.setImageResource(imageRes);
	}

	//The unique ID for this type of item
	@Override
	public int getType() {
		// FastAdapter uses this id as the view type, so it must differ from the other item types
		// in the same adapter.
		return R.id.multiply;
	}

	//The layout to be used for this type of item
	@Override
	public int getLayoutRes() {
		return R.layout.item_salem_template;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.material_drawer_item_mini)
		public ImageView banner;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
