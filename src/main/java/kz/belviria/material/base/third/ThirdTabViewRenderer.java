/*
 * Renders ThirdTabModel rows for the renderer adapter. createViewHolder inflates the row layout
 * into a ThirdTabViewHolder. bindView copies the model's icon, text and subtext into that holder
 * and sends clicks on the row to the Listener given at construction.
 */
package kz.belviria.material.base.third;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;

public class ThirdTabViewRenderer extends ViewRenderer<ThirdTabModel,ThirdTabViewHolder> {

	private final Listener mListener;

	public ThirdTabViewRenderer(int layoutRes, Context context, @NonNull Listener listener) {
		super(layoutRes, context);
		this.mListener = listener;
	}

	@Override
	public void bindView(@NonNull final ThirdTabModel model, @NonNull ThirdTabViewHolder viewHolder) {
		viewHolder.imageItem.setImageResource(model.getResId());
		viewHolder.textItem.setText(model.getText());
		viewHolder.subTextItem.setText(model.getSubtext());
		// A new listener is set on each bind and captures the final model, so a recycled row
		// reports the model it currently shows.
		viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClicked(model);
			}
		});
	}

	@NonNull
	@Override
	public ThirdTabViewHolder createViewHolder(@Nullable ViewGroup parent) {
		// Inflates item_first_tab into the parent; the holder's ButterKnife lookups then need that
		// layout's ids.
		return new ThirdTabViewHolder(inflate(R.layout.item_first_tab, parent));
	}

	public interface Listener {
		void onClicked(@NonNull ThirdTabModel item);
	}
}
