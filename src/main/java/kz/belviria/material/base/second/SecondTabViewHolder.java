/*
 * Holds the views of one second-tab row, which ButterKnife looks up by id when the holder is
 * constructed. SecondTabViewRenderer fills these views and attaches the click handlers.
 */
package kz.belviria.material.base.second;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class SecondTabViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.status)
    LinearLayout statusLayout;

    @BindView(R.id.action)
    LinearLayout actionLayout;

    @BindView(R.id.item_text)
    TextView textItem;

    @BindView(R.id.item_subtext)
    TextView subTextItem;

    @BindView(R.id.root)
    RelativeLayout root;

    @BindView(R.id.delete)
    ImageView delete;

    @BindView(R.id.edit)
    ImageView edit;

    @BindView(R.id.created_date)
    TextView createdDate;

    public SecondTabViewHolder(View itemView) {
        super(itemView);
        // Must run before the renderer touches any field, because every view field stays null
        // until it is bound.
        ButterKnife.bind(this, itemView);
    }
}
