/*
 * Holder for one ThirdTabModel row. ButterKnife.bind fills the image, the two texts and the
 * clickable root from the inflated item view.
 */
package kz.belviria.material.base.third;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class ThirdTabViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Package-private so the binding class in this package can assign it.
	 */
	@BindView(R.id.item_image)
	ImageView imageItem;

	@BindView(R.id.item_text)
	TextView textItem;

	@BindView(R.id.item_subtext)
	TextView subTextItem;

	@BindView(R.id.root)
	RelativeLayout relativeLayout;

	public ThirdTabViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
}
