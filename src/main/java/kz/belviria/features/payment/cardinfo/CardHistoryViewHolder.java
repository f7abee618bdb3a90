/*
 * Holds the eight TextViews of a card history row, which ButterKnife.bind fills through
 * CardHistoryViewHolder_ViewBinding, and keeps the row view's Context for callers in the same
 * package.
 */
package kz.belviria.features.payment.cardinfo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class CardHistoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_number2)
     TextView textTitle2;
    @BindView(R.id.text_number3)
     TextView textTitle3;
    @BindView(R.id.text_number4)
     TextView textTitle4;
    @BindView(R.id.text_number5)
     TextView textTitle5;
    @BindView(R.id.text_number6)
     TextView textTitle6;
    @BindView(R.id.text_number7)
     TextView textTitle7;
    @BindView(R.id.text_number8)
     TextView textTitle8;
    @BindView(R.id.text_number9)
     TextView textTitle9;

    private Context context;


    public CardHistoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Read once at construction, so getContext returns the Context of the view the holder was
        // created with.
        context = itemView.getContext();
    }

    Context getContext() {
        return context;
    }
}
