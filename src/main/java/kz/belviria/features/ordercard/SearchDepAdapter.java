/*
 * Shows each Department in one list row as its title, adding the postcode in brackets when there
 * is one. The base ArrayAdapter inflates or reuses the row, and getView only rewrites the text it
 * put there.
 */
package kz.belviria.features.ordercard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import kz.belviria.features.ordercard.pojo.Department;

/**
 * Lists found offices by title and postcode. The layout must hold android.R.id.text1, as
 * simple_list_item_1 does.
 */
public class SearchDepAdapter extends ArrayAdapter<Department> {

    public SearchDepAdapter(Context context, int resource, List<Department> objects) {
        // Passing android.R.id.text1 makes the base class fill that TextView from toString first,
        // which getView then overwrites.
        super(context, resource, android.R.id.text1, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Department department = getItem(position);
        TextView text = view.findViewById(android.R.id.text1);
        if (department != null) {
            // For example, title "Central" with index "12" shows "Central (12)", while a null or
            // empty index shows just "Central".
            text.setText(department.getIndex() != null && !department.getIndex().isEmpty()
                    ? department.getTitle() + " (" + department.getIndex() + ")" : department.getTitle());
        }
        return view;
    }
}
