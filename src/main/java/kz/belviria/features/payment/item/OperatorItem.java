/*
 * A FastAdapter row for one operator, set up through chained with* calls. bindView shows the
 * title, loads the logo with Picasso by operatorId, and opens PaymentNewActivity on tap. The
 * extras are a one-element list with this operator, its categoryId and its title.
 */
package kz.belviria.features.payment.item;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import kz.belviria.R;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.payment.PaymentNewActivity;
import kz.belviria.material.base.third.ItemsSerializableArray;

/**
 * One payment operator in the catalogue: its logo and title, in the same row layout as a saved
 * subscription.
 */
public class OperatorItem extends AbstractItem<OperatorItem, OperatorItem.ViewHolder> {

    private String title;
    private String operatorId;
    private String categoryId;

    /**
     * Each with* setter returns this, so the setters chain.
     */
    public OperatorItem withTitle(String title) {
        this.title = title;
        return this;
    }

    public OperatorItem withOperatorId(String operatorId) {
        this.operatorId = operatorId;
        return this;
    }

    public OperatorItem withCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        holder.tvTitle.setText(title);
        // The shared subscription layout has an unsubscribe icon that catalogue rows hide.
        holder.imUnsubscribe.setVisibility(View.GONE);
        // The logo address is built from operatorId, and Picasso fills imOperator asynchronously.
        // A null operatorId still builds an address, just not a real operator's.
        Picasso.with(holder.itemView.getContext())
                .load("https://cdn.example/app/assets/images/logo_" + operatorId + ".png")
                .into(holder.imOperator);
        // A tap opens this operator's payment screen, as a payments tab row opens its category's.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), PaymentNewActivity.class)
                .putExtra("list", new ItemsSerializableArray(Collections.singletonList(new PaymentModel(title, operatorId, categoryId, true, true, null))))
                .putExtra("categoryId", categoryId).putExtra("title", title)));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_payment_subscription;
    }

    @Override
    public int getType() {
        // The row reuses the subscription layout, so this separate id is what keeps the two kinds
        // of item apart as view types in FastAdapter.
        return R.id.item_payment_operator;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imOperator;
        TextView tvTitle;
        ImageView imUnsubscribe;

        public ViewHolder(View itemView) {
            super(itemView);
            imOperator = itemView.findViewById(R.id.item_im_operator);
            tvTitle = itemView.findViewById(R.id.item_tv_title);
            imUnsubscribe = itemView.findViewById(R.id.item_im_unsubscribe);
        }
    }
}
