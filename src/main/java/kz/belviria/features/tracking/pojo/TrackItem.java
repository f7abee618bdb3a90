package kz.belviria.features.tracking.pojo;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;

/**
 * A saved track number (api/tracking) or a parcel found by phone (searchByPhone), filled by Gson
 * and shown as a FastAdapter row. Phone results carry their number in barcode; TrackingPresenter
 * copies it into number.
 */
public class TrackItem extends AbstractItem<TrackItem, TrackItem.ViewHolder> {

    @SerializedName("id")
    private Long id;

    @SerializedName("number")
    private String number;

    @SerializedName("name")
    private String name;

    @SerializedName("barcode")
    private String barcode;

    @SerializedName("lastStatus")
    private String lastStatus;

    private boolean selected;

    private boolean phoneSearch;

    public Long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * Overrides the adapter's selection flag; bindView paints the highlight from it.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPhoneSearch() {
        return phoneSearch;
    }

    public void setPhoneSearch(boolean phoneSearch) {
        this.phoneSearch = phoneSearch;
    }

    /**
     * TrackingActivity turns on stable ids, so each row answers with its own server id.
     */
    @Override
    public long getIdentifier() {
        return id != null ? id : (number != null ? number.hashCode() : super.getIdentifier());
    }

    /**
     * Rows are the same entry when their identifiers are (TrackingActivity removes the deleted
     * rows with removeAll); the adapter's own equals compares an identifier Gson never sets.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TrackItem && ((TrackItem) o).getIdentifier() == getIdentifier();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getIdentifier());
    }

    @Override
    public int getType() {
        return R.id.item_tracking;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_tracking;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        holder.textNumber.setText(number);
        // The saved name is shown under the number; rows without one show the last status.
        String subtitle = name != null && !name.isEmpty() ? name : lastStatus;
        holder.textName.setText(subtitle);
        holder.textName.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        if (selected) {
            holder.itemView.setBackgroundColor(Color.parseColor("#EAF2FF"));
        } else {
            holder.itemView.setBackground(null);
        }
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textNumber;
        TextView textName;

        public ViewHolder(View view) {
            super(view);
            textNumber = view.findViewById(R.id.text_track_number);
            textName = view.findViewById(R.id.text_track_name);
        }
    }
}
