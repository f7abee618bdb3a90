/*
 * Keeps the seven views of one bank-card row so the renderer can fill them without lookups on
 * every bind. ButterKnife.bind in the constructor runs the generated binding, which assigns each
 * annotated field.
 */
package kz.belviria.material.base.bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class BankCardsViewHolder extends RecyclerView.ViewHolder {

    /**
     * The fields are package-private because the binding class in this package writes them
     * directly.
     */
    @BindView(R.id.item_image) ImageView imageItem;
    @BindView(R.id.item_text) TextView textItem;
    @BindView(R.id.item_subtext) TextView subTextItem;
    @BindView(R.id.arrow) ImageView arrowImageView;
    @BindView(R.id.rooter) RelativeLayout root;
    @BindView(R.id.divider_1) View view_1;
    @BindView(R.id.divider_2) View view_2;

    public BankCardsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
