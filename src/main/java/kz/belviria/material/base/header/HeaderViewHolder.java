/*
 * Holds the title text and the view-all button of a header row; ButterKnife.bind in the
 * constructor fills both fields from the inflated item view.
 */
package kz.belviria.material.base.header;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.viewAll)
    Button mViewAll;
    @BindView(R.id.title)
    TextView mName;
    public HeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
