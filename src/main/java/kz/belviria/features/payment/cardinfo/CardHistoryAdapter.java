/*
 * Shows a list of History entries as RecyclerView rows, each inflated from item_card_history. Each
 * row has four label views filled from string resources and four value views filled from the
 * entry's fee, details, base amount and date. The base amount and the fee are also parsed as
 * numbers to pick text colours. The holder keeps the fee view's original colours so that a reused
 * row can get them back.
 */
package kz.belviria.features.payment.cardinfo;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import kz.belviria.R;
import kz.belviria.utils.AppContext;

public class CardHistoryAdapter extends RecyclerView.Adapter<CardHistoryAdapter.MyViewHolder> {

    /**
     * Kept by reference, and getItemCount and onBindViewHolder read it directly, so a null list
     * fails on the first count.
     */
    private List<History> dataList;

    public CardHistoryAdapter(List<History> dataList) {
        this.dataList = dataList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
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
        ColorStateList feeColors;

        public MyViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, itemView);
            // This must run after ButterKnife.bind, because textTitle9 is null until then.
            // Capturing the layout colours here lets a row that was greyed for a zero fee get its
            // colour back when the holder is reused.
            feeColors = textTitle9.getTextColors();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_history, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHistoryAdapter.MyViewHolder holder, int position) {
        History history = dataList.get(position);
        holder.textTitle2.setText(AppContext.getAppContext().getResources().getString(R.string.payment_bill_date));
        holder.textTitle4.setText(AppContext.getAppContext().getResources().getString(R.string.card_info_transaction_details));
        holder.textTitle6.setText(AppContext.getAppContext().getResources().getString(R.string.payment_bill_amount));
        holder.textTitle8.setText(AppContext.getAppContext().getResources().getString(R.string.payment_bill_commission));

        try {
            holder.textTitle9.setText(history.getFeeAmount());
            holder.textTitle5.setText(history.getTransactionDetails());
            holder.textTitle7.setText(history.getBaseAmount());

            // The text is parsed as a double. For example, "150.00" gives green, "-20" gives red
            // and "0" gives black. Text that cannot be parsed, or null, jumps to the catch after
            // the three texts above are already set, so the colour stays as it was from the
            // holder's previous use.
            if (Double.valueOf(history.getBaseAmount()) > 0) {
                holder.textTitle7.setTextColor(Color.parseColor("#006400"));
            } else
            if (Double.valueOf(history.getBaseAmount()) < 0) {
                holder.textTitle7.setTextColor(Color.RED);
            } else {
                holder.textTitle7.setTextColor(Color.BLACK);
            }
            // This is skipped when the base amount fails to parse, so the date view keeps whatever
            // the reused holder showed before.
            holder.textTitle3.setText(history.getTransactionDate());
            // A fee equal to zero is greyed; a nonzero fee keeps the layout's text colour.
            if (Double.valueOf(history.getFeeAmount()) == 0) {
                holder.textTitle9.setTextColor(Color.parseColor("#808080"));
            } else {
                holder.textTitle9.setTextColor(holder.feeColors);
            }
        }
        catch (IndexOutOfBoundsException | NumberFormatException | NullPointerException e) {

        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
