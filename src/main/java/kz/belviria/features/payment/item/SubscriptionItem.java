/*
 * FastAdapter row for a subscription that stores an id, a title and an operator id, set through
 * chained with methods or plain setters. bindView shows the title and loads an operator logo with
 * Picasso into the row's image. The ViewHolder binds its views via ButterKnife and keeps the item
 * view's context for the Picasso call. getType gives these rows their own view type in the
 * adapter.
 */
package kz.belviria.features.payment.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.squareup.picasso.Picasso;

import java.util.List;

import kz.belviria.R;

public class SubscriptionItem extends AbstractItem<SubscriptionItem, SubscriptionItem.ViewHolder> {

    private int id;
    private String title;
    /**
     * Joined into the logo address as text, so a null value puts the literal "null" into it.
     */
    private String operatorId;

    public SubscriptionItem withId(int id) {
        this.id = id;
        return this;
    }

    public SubscriptionItem withTitle(String title) {
        this.title = title;
        return this;
    }

    public SubscriptionItem withOperatorId(String operatorId) {
        this.operatorId = operatorId;
        return this;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        holder.tvTitle.setText(title);
        // The address ends in logo_ plus operatorId plus .png, e.g. operatorId 7 gives logo_7.png.
        // Picasso loads it asynchronously, and a new load into the same ImageView replaces any
        // earlier request, so a recycled row shows the newest logo.
        Picasso.with(holder.getContext()).load("https://cdn.example/app/assets/images/logo_" + operatorId + ".png")
                .into(holder.imOperator);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_payment_subscription;
    }

    @Override
    public int getType() {
        return R.id.item_payment_subscription;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_im_operator)
        ImageView imOperator;
        @BindView(R.id.item_tv_title)
        TextView tvTitle;
        @BindView(R.id.item_im_unsubscribe)
        ImageView imUnsubscribe;
        /**
         * Cached from the item view so bindView can pass a Context to Picasso.with.
         */
        Context context;


        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means all three views are set before the first bindView.
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        Context getContext() {
            return context;
        }

    }
}
