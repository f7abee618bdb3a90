/*
 * Stores a title and a flag for a FastAdapter row. Only the title is drawn, into the text_header
 * view that the holder looks up once. The flag is only stored and read back through isPhoneSearch.
 */
package kz.belviria.features.tracking.pojo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;

/**
 * A section title row. The flag marks the header of the by-phone list, whose rows cannot be
 * selected.
 */
public class HeaderItem extends AbstractItem<HeaderItem, HeaderItem.ViewHolder> {

    private String title;
    private boolean phoneSearch;

    /**
     * Sets both values in one call and returns this, so it can be chained right after
     * construction.
     */
    public HeaderItem withTitle(String title, boolean phoneSearch) {
        this.title = title;
        this.phoneSearch = phoneSearch;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPhoneSearch() {
        return phoneSearch;
    }

    @Override
    public int getType() {
        // This id resource serves as the view type that keeps header rows apart from the other
        // tracking rows, so FastAdapter gives headers their own holders.
        return R.id.item_tracking_header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_tracking_header;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        // The holder may be reused, so the title is written on every bind.
        holder.textTitle.setText(title);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textTitle;

        public ViewHolder(View view) {
            super(view);
            textTitle = view.findViewById(R.id.text_header);
        }
    }
}
