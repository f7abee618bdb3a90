/*
 * Holds one category row's views. The constructor binds the title text and the clickable root
 * layout through ButterKnife, then keeps the item view's context.
 */
package kz.belviria.features.payment.pojo;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_title_text_view)
    TextView tvTitleTextView;
    @BindView(R.id.top)
    RelativeLayout root;
    private Context context;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        // Must run before the fields are read; it fills tvTitleTextView and root from their ids in
        // the inflated layout.
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    Context getContext() {
        return context;
    }
}
