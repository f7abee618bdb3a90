/*
 * Shows each HouseAddress in one list row as its Russian address text. The base ArrayAdapter
 * inflates or reuses the row, and getView replaces the text it set.
 */
package kz.belviria.features.ordercard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import kz.belviria.features.ordercard.pojo.HouseAddress;

/**
 * Lists found addresses by their Russian text. The layout must hold android.R.id.text1, as
 * simple_list_item_1 does.
 */
public class SearchHouseAdapter extends ArrayAdapter<HouseAddress> {

    public SearchHouseAdapter(Context context, int resource, List<HouseAddress> objects) {
        // text1 is the TextView the base class fills from toString before getView writes the
        // address into it.
        super(context, resource, android.R.id.text1, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        HouseAddress address = getItem(position);
        TextView text = view.findViewById(android.R.id.text1);
        // Only a non-null item has its address written; a null address text leaves the row blank.
        if (address != null) {
            text.setText(address.getAddressRus());
        }
        return view;
    }
}
