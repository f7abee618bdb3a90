/*
 * Lombok data model that doubles as a FastAdapter list row, bound into the platform two-line list
 * layout. Equality ignores the FastAdapter base state, so two templates with the same field values
 * compare equal.
 */
package kz.belviria.features.payment.salem.online.pojo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A saved transfer: the user's template, a company's requisites or a past transfer (history).
 * Shown as a FastAdapter row with its name and recipient.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class TransferTemplate extends AbstractItem<TransferTemplate, TransferTemplate.ViewHolder> {
    private String templateName;
    private String paymentType;
    private String paymentUid;
    private String responseGenTime;
    private String iban;
    private String accountNumber;
    private String date;
    private String bin;
    private String binName;
    private String bik;
    private String bikName;
    private String kbe;
    private String knp;
    private String purpose;
    private String amount;
    private String total;

    @Override
    public int getType() {
        // A resource id serves as the view type, so FastAdapter keeps these rows apart from other
        // item types.
        return R.id.item_transfer_template;
    }

    @Override
    public int getLayoutRes() {
        return android.R.layout.simple_list_item_2;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        // A named template shows its name over the recipient name; an unnamed one shows the
        // recipient over the total, e.g. a null templateName with binName X and total 5000 gives
        // X, then 5000.
        holder.textTitle.setText(templateName != null ? templateName : binName);
        holder.textDesc.setText(templateName != null ? binName : total);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textTitle;
        TextView textDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(android.R.id.text1);
            textDesc = itemView.findViewById(android.R.id.text2);
        }
    }
}
