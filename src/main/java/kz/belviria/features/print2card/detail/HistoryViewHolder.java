/*
 * Holds the title text and view-all button of one history row, which ButterKnife fills in when the
 * holder is built.
 */
package kz.belviria.features.print2card.detail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView mName;

    @BindView(R.id.viewAll)
    Button mViewAll;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        // Runs after super so both fields are set before the renderer's bindView reads them.
        ButterKnife.bind(this, itemView);
    }

}
