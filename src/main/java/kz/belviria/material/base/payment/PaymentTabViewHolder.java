/*
 * Holds the text, image and background views of one tab row, filled in the constructor, so they
 * are usable as soon as the holder exists.
 */
package kz.belviria.material.base.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class PaymentTabViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.nav_controller_view_tag)
    TextView textItem;
    @BindView(R.id.ms_stepNumber)
    ImageView imageItem;
    @BindView(R.id.transition_position)
    RelativeLayout background;

    public PaymentTabViewHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind fills the @BindView fields from itemView; if any of the three ids is
        // missing, construction fails.
        ButterKnife.bind(this, itemView);
    }
}
