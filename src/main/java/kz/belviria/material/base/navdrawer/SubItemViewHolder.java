/*
 * Shows one SubItem in the expandable drawer list. ButterKnife fills the icon, title and counter
 * views in the constructor, and bind then writes the child's name and icon into them.
 */
package kz.belviria.material.base.navdrawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;

import kz.belviria.R;

public class SubItemViewHolder extends ChildViewHolder {
    @BindView(R.id.iv_NavIcon)
    ImageView navIcon;
    @BindView(R.id.tv_NavTitle)
    TextView navTitle;
    @BindView(R.id.tv_NavCounter)
    TextView navCounter;
    public SubItemViewHolder(@NonNull View itemView) {
        super(itemView);

        ButterKnife.bind(this,itemView);
    }

    public void bind(@NonNull SubItem subItem) {
        // The counter is hidden on every bind, so no child row shows a count even though its
        // layout contains one.
        navCounter.setVisibility(View.GONE);
        navTitle.setText(subItem.getName());
        navIcon.setImageResource(subItem.getResId());
    }
}
