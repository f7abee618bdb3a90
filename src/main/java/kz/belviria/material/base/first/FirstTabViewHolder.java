/*
 * Holds the image, text, subtext and root views of one first-tab row; ButterKnife.bind in the
 * constructor fills the four annotated fields from the given item view, so they are set once
 * construction returns.
 */
package kz.belviria.material.base.first;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class FirstTabViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_image)
    ImageView imageItem;
    @BindView(R.id.item_text)
    TextView textItem;
    @BindView(R.id.item_subtext)
    TextView subTextItem;
    /**
     * FirstTabViewRenderer.bindView attaches the row's click listener to this layout.
     */
    @BindView(R.id.root)
    RelativeLayout root;

    public FirstTabViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
