/*
 * Holds the views of one payment-history row so RecyclerView looks them up once per row, not on
 * every bind. ButterKnife.bind in the constructor fills the @BindView fields through
 * PaymentHistoryViewHolder_ViewBinding, which fails if an id is missing from the layout. The
 * fields are package-private because that binding class assigns them directly. The view's Context
 * is kept for PaymentHistoryViewRenderer, which uses it to load the row image with Picasso.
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

public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ms_stepNumber)
    ImageView imageItem;

    @BindView(R.id.nav_controller_view_tag)
    TextView tvTitle;

    @BindView(R.id.offline_payment_button)
    TextView tvName;

    @BindView(R.id.middle)
    TextView tvAmount;

    @BindView(R.id.ok)
    TextView tvTime;

    @BindView(R.id.notification_main_column_container)
    View status;

    @BindView(R.id.notification_background)
    RelativeLayout root;

    Context context;

    public PaymentHistoryViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        context = view.getContext();
    }

    Context getContext() {
        return context;
    }
}
