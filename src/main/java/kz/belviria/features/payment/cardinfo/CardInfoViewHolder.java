/*
 * Holds the text views of one row in a card-information list, binding its eight TextView fields
 * from the row layout when it is built, and keeps the row's Context so getContext can return it.
 */
package kz.belviria.features.payment.cardinfo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class CardInfoViewHolder extends RecyclerView.ViewHolder {

    private Context context;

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

    public CardInfoViewHolder(View view) {
        super(view);
        // Binding runs after super so the item view is already set; it throws if any of the eight
        // ids is missing from the row.
        ButterKnife.bind(this, view);
        context = view.getContext();
    }

    Context getContext() {
        return context;
    }
}
