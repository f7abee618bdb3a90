/*
 * FastAdapter row showing a title and a description on the payment status layout. The chained with
 * methods store the text, and bindView copies it into the holder's two TextViews. The BigDecimal
 * overload divides by 100 and stores the result as a two-decimal string.
 */
package kz.belviria.features.payment.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import kz.belviria.R;

public class StatusDataItem extends AbstractItem<StatusDataItem, StatusDataItem.ViewHolder> {

    private String title;
    private String desc;

    public StatusDataItem withTitle(String title) {
        this.title = title;
        return this;
    }

    public StatusDataItem withDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public StatusDataItem withDesc(BigDecimal desc) {
        // Divides by 100 at scale 2: 12345 gives "123.45" and 500 gives "5.00". A value such as
        // 12345.5 would need rounding, so RoundingMode.UNNECESSARY throws ArithmeticException. A
        // null desc throws NullPointerException.
        this.desc = String.valueOf(desc.divide(new BigDecimal(100), 2, RoundingMode.UNNECESSARY));
        return this;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        // A null title or desc leaves that TextView empty.
        holder.textTitle.setText(title);
        holder.textDesc.setText(desc);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_payment_status;
    }

    @Override
    public int getType() {
        return R.id.item_payment_status_data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.text_desc)
        TextView textDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the fields in the constructor, so they are ready before bindView runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
