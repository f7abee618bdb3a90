/*
 * Keeps the views of one item_fifth_tab row for FifthTabViewRenderer and ProfileViewRenderer. The
 * constructor's ButterKnife.bind call runs the generated binding, which fills these
 * package-private fields.
 */
package kz.belviria.material.base.fifth;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class FifthTabViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_image) ImageView imageItem;
    @BindView(R.id.item_text) TextView textItem;
    @BindView(R.id.item_subtext) TextView subTextItem;
    @BindView(R.id.arrow) ImageView arrowImageView;
    @BindView(R.id.rooter) RelativeLayout root;
    @BindView(R.id.divider_1) View view_1;
    @BindView(R.id.divider_2) View view_2;

    public FifthTabViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
