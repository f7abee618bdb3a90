/*
 * Holds the views of one subscription row, which ButterKnife looks up by id when the holder is
 * built. It also keeps the row's Context so the renderer can load the operator logo with Picasso.
 */
package kz.belviria.material.base.payment.payment_subscriptions;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class PaymentSubscriptionsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_im_unsubscribe)
    ImageView imUnsubscribe;
    @BindView(R.id.item_im_operator)
    ImageView imOperatorIcon;
    @BindView(R.id.item_root)
    LinearLayout llRoot;
    @BindView(R.id.item_tv_title)
    TextView tvTitleTextView;

    private Context context;

    public PaymentSubscriptionsViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        // Cached once here; the package-private getContext hands it to the renderer in this
        // package.
        context = itemView.getContext();
    }

    Context getContext() {
        return context;
    }
}
