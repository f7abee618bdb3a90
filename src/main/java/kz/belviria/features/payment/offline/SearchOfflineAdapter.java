package kz.belviria.features.payment.offline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import kz.belviria.features.payment.offline.pojo.Contractor;

/**
 * Lists contractors by name in a one-text row layout. It shows the caller's list itself, so
 * changes to that list appear after notifyDataSetChanged.
 */
public class SearchOfflineAdapter extends ArrayAdapter<Contractor> {

    private final int resource;

    public SearchOfflineAdapter(Context context, int resource, List<Contractor> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Contractor contractor = getItem(position);
        TextView text = view.findViewById(android.R.id.text1);
        // The long name is the full one; the short name stands in when it is missing.
        text.setText(contractor.getLongName() != null ? contractor.getLongName() : contractor.getName());
        return view;
    }
}
