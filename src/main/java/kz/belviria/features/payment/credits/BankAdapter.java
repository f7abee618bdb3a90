/*
 * Shows a list of BankCreditData as RecyclerView rows, each inflated from item_bank_information.
 * onCreateViewHolder builds a MyViewHolder whose TextViews are bound by ButterKnife, and
 * onBindViewHolder fills them. Fixed label strings go into one set of fields and the matching
 * value, with a literal unit suffix, into the next, with "–" when a value is null. The list is
 * kept by reference, so the adapter shows whatever the caller's list holds when rows are bound.
 */
package kz.belviria.features.payment.credits;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import kz.belviria.R;
import kz.belviria.utils.AppContext;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.MyViewHolder> {

    /**
     * Must not be null: getItemCount calls size() and onBindViewHolder calls get(position) on it.
     */
    private List<BankCreditData> dataList;

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        /**
         * Fields pair up as label then value: 4/5, 6/7, 8/9, 10/11, 12/13, 14/15, 16/17, 19/20,
         * 21/22, 23/24 and 25/26, while textTitle2 carries the bank name alone.
         */
        @BindView(R.id.text_number2) TextView textTitle2;
        @BindView(R.id.text_number4) TextView textTitle4;
        @BindView(R.id.text_number5) TextView textTitle5;
        @BindView(R.id.text_number6) TextView textTitle6;
        @BindView(R.id.text_number7) TextView textTitle7;
        @BindView(R.id.text_number8) TextView textTitle8;
        @BindView(R.id.text_number9) TextView textTitle9;
        @BindView(R.id.text_number10) TextView textTitle10;
        @BindView(R.id.text_number11) TextView textTitle11;
        @BindView(R.id.text_number12) TextView textTitle12;
        @BindView(R.id.text_number13) TextView textTitle13;
        @BindView(R.id.text_number14) TextView textTitle14;
        @BindView(R.id.text_number15) TextView textTitle15;
        @BindView(R.id.text_number16) TextView textTitle16;
        @BindView(R.id.text_number17) TextView textTitle17;
        @BindView(R.id.text_number19) TextView textTitle19;
        @BindView(R.id.text_number20) TextView textTitle20;
        @BindView(R.id.text_number21) TextView textTitle21;
        @BindView(R.id.text_number22) TextView textTitle22;
        @BindView(R.id.text_number23) TextView textTitle23;
        @BindView(R.id.text_number24) TextView textTitle24;
        @BindView(R.id.text_number25) TextView textTitle25;
        @BindView(R.id.text_number26) TextView textTitle26;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }


    public BankAdapter(List<BankCreditData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bank_information, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BankCreditData bankCreditData = dataList.get(position);
        // The labels are the same for every row but are written on each bind from the
        // application's resources.
        holder.textTitle4.setText(AppContext.getAppContext().getString(R.string.cdt_product_name));
        holder.textTitle6.setText(AppContext.getAppContext().getString(R.string.cdt_rate));
        holder.textTitle8.setText(AppContext.getAppContext().getString(R.string.cdt_rate_type));
        holder.textTitle10.setText(AppContext.getAppContext().getString(R.string.cdt_amount));
        holder.textTitle12.setText(AppContext.getAppContext().getString(R.string.cdt_length));
        holder.textTitle14.setText(AppContext.getAppContext().getString(R.string.cdt_monthly_payment));
        holder.textTitle16.setText(AppContext.getAppContext().getString(R.string.cdt_annuity_year_rate));
        holder.textTitle19.setText(AppContext.getAppContext().getString(R.string.cdt_extra_amount));
        holder.textTitle21.setText(AppContext.getAppContext().getString(R.string.cdt_dif_payment));
        holder.textTitle23.setText(AppContext.getAppContext().getString(R.string.cdt_dif_payment_year_rate));
        // textTitle25 shows the same cdt_extra_amount label as textTitle19.
        holder.textTitle25.setText(AppContext.getAppContext().getString(R.string.cdt_extra_amount));

        // Every field is written on every bind, with "–" in place of null, so a recycled row never
        // keeps text from the item it showed before.
        if(bankCreditData.getBankName() != null){
            holder.textTitle2.setText(bankCreditData.getBankName());
        }else {
            holder.textTitle2.setText("–");
        }

        if(bankCreditData.getName() != null){
            holder.textTitle5.setText(bankCreditData.getName());
        }else {
            holder.textTitle5.setText("–");
        }

        if(bankCreditData.getRate() != null){
            // Values are shown as received with a suffix appended: a rate of "12.5" becomes "12.5
            // %"; nothing parses or formats the number.
            holder.textTitle7.setText(bankCreditData.getRate() +" %");
        }else {
            holder.textTitle7.setText("–");
        }

        if(bankCreditData.getRateType() != null){
            holder.textTitle9.setText(bankCreditData.getRateType());
        }else {
            holder.textTitle9.setText("–");
        }

        if(bankCreditData.getAmount() != null){
            // Money values get " тг.", for example amount "500000" shows as "500000 тг."; the
            // suffixes are literals, not resource strings.
            holder.textTitle11.setText(bankCreditData.getAmount() +" тг.");
        }else {
            holder.textTitle11.setText("–");
        }

        if(bankCreditData.getExpDate() != null){
            // expDate gets " мес.", so "24" shows as "24 мес.".
            holder.textTitle13.setText(bankCreditData.getExpDate() +" мес.");
        }else {
            holder.textTitle13.setText("–");
        }

        if(bankCreditData.getMonPayment() != null){
            holder.textTitle15.setText(bankCreditData.getMonPayment() +" тг.");
        }else {
            holder.textTitle15.setText("–");
        }


        if(bankCreditData.getRateGsv() != null){
            holder.textTitle17.setText(bankCreditData.getRateGsv() +" %");
        }else {
            holder.textTitle17.setText("–");
        }

        if(bankCreditData.getOverpaymAmount() != null){
            holder.textTitle20.setText(bankCreditData.getOverpaymAmount() + " тг.");
        }else {
            holder.textTitle20.setText("–");
        }


        if(bankCreditData.getMonPaymentDif() != null){
            holder.textTitle22.setText(bankCreditData.getMonPaymentDif() + " тг.");
        }else {
            holder.textTitle22.setText("–");
        }



        if(bankCreditData.getRateGsvDif() != null){
            holder.textTitle24.setText(bankCreditData.getRateGsvDif() + " %");
        }else {
            holder.textTitle24.setText("–");
        }


        if(bankCreditData.getOverpaymAmountDif() != null){
            holder.textTitle26.setText(bankCreditData.getOverpaymAmountDif() + " тг.");
        }else {
            holder.textTitle26.setText("–");
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size; changes made to the list outside the
        // adapter appear only once the RecyclerView is notified.
        return dataList.size();
    }
}
