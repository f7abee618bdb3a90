/*
 * Holds the views of one history row, bound by ButterKnife from the item layout, plus the row's
 * Context that the renderer uses to look up colors.
 */
package kz.belviria.material.base.payment.payment_history.module;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class Card2CashViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.date)
    TextView textDate;

    @BindView(R.id.text)
    TextView textDescription;

    @BindView(R.id.price_)
    TextView textPricer;

    @BindView(R.id.card_pan)
    TextView textPan;

    @BindView(R.id.textWhere)
    TextView textWhere;

    @BindView(R.id.status)
    TextView textStatus;

    Context context;

    @BindView(R.id.im_payment_type)
    ImageView imPaymentType;

    @BindView(R.id.root)
    RelativeLayout root;


    public Card2CashViewHolder(View itemView) {
        super(itemView);
        // Must run before any bound field is read; each annotated field is filled from itemView by
        // its resource id.
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();

    }

    /**
     * Package-private so the renderer in this package can reach resources.
     */
    Context getContext(){
        return context;
    }
}
