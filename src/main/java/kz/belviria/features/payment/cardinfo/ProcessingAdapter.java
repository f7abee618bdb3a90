/*
 * Shows a list of card information records in a RecyclerView, one item_card_information row per
 * record. Each row holds a holder whose TextViews are bound by ButterKnife when it is created.
 * Binding a row fills fixed labels from string resources and the matching values from the record
 * at that position. The list passed to the constructor is kept as given and is the only source for
 * both row count and row content.
 */
package kz.belviria.features.payment.cardinfo;

import android.annotation.SuppressLint;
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

public class ProcessingAdapter extends RecyclerView.Adapter<ProcessingAdapter.MyViewHolder> {

    private List<CardInformationData> dataList;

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

        public MyViewHolder(View view) {
            super(view);
            // This bind call fills the @BindView fields; any later setText on a holder relies on
            // it having run.
            ButterKnife.bind(this, itemView);
        }

    }

    public ProcessingAdapter(List<CardInformationData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_information, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CardInformationData data = dataList.get(position);
        // Even-numbered fields get fixed label strings, and the odd-numbered field after each gets
        // that label's value.
        holder.textTitle2.setText(AppContext.getAppContext().getResources().getString(R.string.card_info_owner));
        holder.textTitle4.setText(AppContext.getAppContext().getResources().getString(R.string.card_info_available));
        holder.textTitle6.setText(AppContext.getAppContext().getResources().getString(R.string.card_info_blocked));
        holder.textTitle8.setText(AppContext.getAppContext().getResources().getString(R.string.card_info_expiry_date));
        // Reorders the expiry string's first two characters and its next two into "34/12" form:
        // "2512" becomes "12/25". The string must have at least four characters, or substring
        // throws.
        holder.textTitle9.setText(data.getExpiryDate().substring(2, 4) + "/" + data.getExpiryDate().substring(0, 2));
        // Available and blocked amounts are shown exactly as the record returns them, without
        // formatting.
        holder.textTitle5.setText(data.getAvailable());
        holder.textTitle7.setText(data.getBlocked());
        holder.textTitle3.setText(data.getFio());
    }

    @Override
    public int getItemCount() {
        // The row count always matches the size of the list the adapter was built with.
        return dataList.size();
    }
}
