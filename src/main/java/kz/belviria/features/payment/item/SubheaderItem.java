/*
 * A FastAdapter row that shows a group title in the platform's one-line layout. It also gathers
 * the group's OperatorItems through addOperator, but it does not draw them.
 */
package kz.belviria.features.payment.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;

/**
 * Group title in the operator catalogue, with the operators listed under it.
 */
public class SubheaderItem extends AbstractItem<SubheaderItem, SubheaderItem.ViewHolder> {

    private String title;
    /**
     * This list is final and getOperators returns it as is, so callers read the same list that
     * addOperator appends to, duplicates included.
     */
    private final List<OperatorItem> operators = new ArrayList<>();

    public SubheaderItem withTitle(String title) {
        this.title = title;
        return this;
    }

    public void addOperator(OperatorItem operator) {
        operators.add(operator);
    }

    public List<OperatorItem> getOperators() {
        return operators;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        // Only the title is drawn. The operators must be placed in the list by whatever builds the
        // catalogue.
        holder.textTitle.setText(title);
    }

    @Override
    public int getLayoutRes() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public int getType() {
        return R.id.item_payment_subheader;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(android.R.id.text1);
        }
    }
}
