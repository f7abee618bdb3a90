/*
 * Renders OperatorData rows for a RecyclerView. Each row shows the operator's name and an image
 * that Picasso loads from its path, and a tap on the row background reports the item to the
 * Listener. createViewHolder inflates the row layout, and the nested holder binds its views with
 * ButterKnife.
 */
package kz.belviria.material.base.payment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import kz.belviria.R;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.print2card.detail.ViewRenderer;

public class PaymentListRenderer extends ViewRenderer<OperatorData, PaymentListRenderer.PaymentListViewHolder> {

    private final Listener mListener;
    private int type;
    private String categoryId;

    /**
     * The type and context go to ViewRenderer. The listener must be non-null because every row
     * click calls it.
     */
    public PaymentListRenderer(int type, Context context, @NonNull Listener listener, String categoryId) {
        super(type, context);
        mListener = listener;
        this.categoryId = categoryId;
    }

    @Override
    public void bindView(OperatorData item, PaymentListViewHolder holder) {
        holder.textItem.setText(item.getName());
        Picasso.with(holder.getContext()).load(item.getImgPath()).into(holder.imageItem);

        // A new listener is set on each bind and replaces the one for the item the recycled holder
        // showed before, so taps always report the current item.
        holder.background.setOnClickListener(v -> PaymentListRenderer.this.mListener.onClicked(item));
    }

    @NonNull
    @Override
    public PaymentListViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new PaymentListViewHolder(inflate(R.layout.item_payment_list_operator, parent));
    }

    public interface Listener {
        void onClicked(@NonNull OperatorData item);
    }

    class PaymentListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nav_controller_view_tag)
        TextView textItem;
        @BindView(R.id.ms_stepNumber)
        ImageView imageItem;
        @BindView(R.id.transition_position)
        RelativeLayout background;
        /**
         * Kept from the inflated view so that bindView can give Picasso a context.
         */
        Context context;

        /**
         * Binds the item views.
         *
         * @param view Item inflated view.
         */
        public PaymentListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();
        }

        Context getContext() {
            return context;
        }
    }
}
