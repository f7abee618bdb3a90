/*
 * Holds the views of one subscription row. ButterKnife.bind in the constructor fills the @BindView
 * fields from itemView. The item's Context is kept for the renderer to use when loading images.
 */
package kz.belviria.features.payment.pojo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class SubscriptionViewHolder extends RecyclerView.ViewHolder {

    /**
     * The view fields are package-private, not private, because the binding class assigns them
     * directly.
     */
    @BindView(R.id.notification_background)
    RelativeLayout llRoot;

    @BindView(R.id.ms_stepNumber)
    ImageView imOperatorIcon;

    @BindView(R.id.nav_controller_view_tag)
    TextView tvTitleTextView;

    @BindView(R.id.offline_payment_button)
    TextView tvSubtext;

    @BindView(R.id.ms_stepDoneIndicator)
    TextView tvGroupTitle;

    @BindView(R.id.ms_stepTabsInnerContainer)
    TextView tvInfo;

    @BindView(R.id.fitCenter)
    ImageView ivRename;

    @BindView(R.id.et_time)
    ImageView ivDelete;

    private Context context;

    public SubscriptionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Cached so SubscriptionRenderer can pass it to Picasso without going through itemView.
        context = itemView.getContext();
    }

    Context getContext() {
        return context;
    }
}
