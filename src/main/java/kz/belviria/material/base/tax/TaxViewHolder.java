/*
 * RecyclerView row holder for tax items. The constructor binds the four row views through
 * ButterKnife and keeps the row's Context, which getContext returns.
 */
package kz.belviria.material.base.tax;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class TaxViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.item_subtext)
    TextView item_subtext;
    @BindView(R.id.item_text)
    TextView item_text;
    @BindView(R.id.item_commision)
    TextView item_commision;

    /**
     * Context of the inflated row, read once at construction.
     */
    Context context;

    public TaxViewHolder(View convertView) {
        super(convertView);

        // Fills the annotated fields; a required id missing from the row layout makes this call
        // throw.
        ButterKnife.bind(this, convertView);
        this.context = convertView.getContext();
    }

    Context getContext() {
        return context;
    }
}
