/*
 * Gson fills the address line and a nested full-address object. Only addressRus is drawn, and
 * getFullAddress hands the nested object to callers. FastAdapter calls getViewHolder once for each
 * new row view, then bindView on each reuse, which writes the text into the platform's text1 view.
 */
package kz.belviria.features.tracking.redirect.pojo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * One address found by the byAddress search, shown as a one-line FastAdapter row. The platform's
 * simple list layout serves as both the row layout and the view type.
 */
public class KazpostPlace extends AbstractItem<KazpostPlace, KazpostPlace.ViewHolder> {

    @SerializedName("addressRus")
    @Expose
    private String addressRus;

    @SerializedName("fullAddress")
    @Expose
    private KazpostPlaceFullAddress fullAddress;

    public String getAddressRus() {
        return addressRus;
    }

    public KazpostPlaceFullAddress getFullAddress() {
        return fullAddress;
    }

    @Override
    public int getType() {
        // Any other item in the same adapter that returned this layout id as its type would share
        // holders with these rows.
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public int getLayoutRes() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        // A reused holder is overwritten here. A null addressRus shows an empty row.
        holder.textAddress.setText(addressRus);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textAddress;

        public ViewHolder(View view) {
            super(view);
            // In this platform layout the root view is the text1 TextView, and findViewById also
            // matches the view it is called on.
            textAddress = view.findViewById(android.R.id.text1);
        }
    }
}
