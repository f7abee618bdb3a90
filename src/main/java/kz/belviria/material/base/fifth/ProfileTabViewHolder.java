/*
 * Keeps the icon, text and root views of one materialize row for ProfileTabViewRenderer; the
 * constructor triggers the ButterKnife binding that fills them.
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

public class ProfileTabViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each id must exist in the inflated layout with the declared view class, or binding throws.
     */
    @BindView(R.id.ms_stepNumber) ImageView imageItem;
    @BindView(R.id.offline_payment_button) TextView textItem;
    @BindView(R.id.transition_scene_layoutid_cache) RelativeLayout root;

    public ProfileTabViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
