/*
 * Holds the views of one card row in a RecyclerView list. The constructor has ButterKnife fill the
 * annotated fields from the row's view, so the renderer can write to them right away.
 */
package kz.belviria.features.payment.cardinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class ProcessingKazpostCardViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvNotification)
    RelativeLayout rvBackground;

    @BindView(R.id.transition_position)
    RelativeLayout rlRoot;

    @BindView(R.id.tvCardNumber)
    TextView tvCardNumber;

    @BindView(R.id.tvCardTitle)
    TextView tvCardTitle;

    @BindView(R.id.tvCardStatus)
    TextView tvCardStatus;

    @BindView(R.id.tvCardAmount)
    TextView tvCardAmount;

    @BindView(R.id.tvCardCurrencyAmount)
    TextView tvCardCurrencyAmount;

    @BindView(R.id.tvCardBonuses)
    TextView tvCardBonuses;

    @BindView(R.id.onc_et_description)
    ImageView ivKazpostLogo;

    @BindView(R.id.onc_et_attach_doc_front)
    ImageView ivCardType;

    public ProcessingKazpostCardViewHolder(@NonNull View itemView) {
        super(itemView);
        // Must run in the constructor, before any bindView call reads these fields. A required id
        // missing from the inflated layout makes binding fail here rather than later at first use.
        ButterKnife.bind(this, itemView);
    }
}
