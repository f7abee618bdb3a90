/*
 * Holds the views of one region row in a RecyclerView list. The constructor binds an image view,
 * the region text and the root layout through ButterKnife, then keeps the item view's context for
 * getContext.
 */
package kz.belviria.features.payment.pojo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class RegionViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    @BindView(R.id.onc_et_birth_date)
    ImageView ivCheck;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.tornado_circle_3)
    RelativeLayout rlRoot;
    public RegionViewHolder(View itemView) {
        super(itemView);
        // Binding has to run before any view field is read, since the three fields stay null until
        // then.
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    Context getContext() {
        return context;
    }
}
