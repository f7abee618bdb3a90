/*
 * Draws ProcessingCardLimit items in a list and reports taps to a Listener. createViewHolder
 * inflates the item layout and wraps it in a ViewHolder whose fields ButterKnife fills. bindView
 * then sets visibility, colours, texts and the click handler from the model on every bind.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;
import kz.belviria.utils.AppContext;

public class ProcessingCardLimitViewRenderer extends ViewRenderer<ProcessingCardLimit, ProcessingCardLimitViewRenderer.ViewHolder> {

    /**
     * Never null by contract, and every bound row calls it on tap.
     */
    private final Listener mListener;

    public ProcessingCardLimitViewRenderer(int type, Context context, @NonNull Listener listener) {
        super(type, context);
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new ViewHolder(inflate(R.layout.material_drawer_item_section, parent));
    }

    @Override
    public void bindView(@NonNull ProcessingCardLimit model, @NonNull ViewHolder holder) {
        // Type 0 shows the image and hides the amount; any other type shows the amount text. With
        // type 0 the hidden tvLimit keeps whatever text it had before.
        if (model.getLimitType() == 0) {
            holder.imageItem.setVisibility(View.VISIBLE);
            holder.tvLimit.setVisibility(View.GONE);
        } else {
            holder.imageItem.setVisibility(View.GONE);
            holder.tvLimit.setVisibility(View.VISIBLE);
            holder.tvLimit.setText(model.getAmount());
        }

        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the previous item's selection look.
        if (model.isSelected()) {
            holder.flLimit.setBackgroundColor(AppContext.getAppContext().getResources().getColor(R.color.materialize_primary_light));
            holder.tvLimit.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.limit_selected_text));
        } else {
            holder.flLimit.setBackground(AppContext.getAppContext().getResources().getDrawable(R.drawable.common_google_signin_btn_text_dark_normal));
            holder.tvLimit.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.blue));
        }

        holder.tvSubTitle.setText(model.getText());
        // Assigned on each bind, replacing the previous model's handler, so a tap always reports
        // the model now shown.
        holder.root.setOnClickListener(v -> this.mListener.onClicked(model));
    }

    public interface Listener {
        void onClicked(@NonNull ProcessingCardLimit item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.onc_et_district)
        ImageView imageItem;

        @BindView(R.id.tornado_circle_3)
        RelativeLayout root;

        @BindView(R.id.iv_close)
        FrameLayout flLimit;

        @BindView(R.id.tvLimit)
        TextView tvLimit;

        @BindView(R.id.onc_tv_item)
        TextView tvSubTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
