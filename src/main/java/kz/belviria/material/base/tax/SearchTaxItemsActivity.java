/*
 * Lets the user pick one string from the list passed in the "data" extra, filtering it as they
 * type. The result is RESULT_OK with an "index" extra that gives the chosen string's position in
 * the sorted full list. allData holds the full sorted list and sortedData the subset on screen,
 * which the ArrayAdapter reads directly. Each text change rebuilds sortedData in place and
 * notifies the adapter.
 */
package kz.belviria.material.base.tax;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kz.belviria.R;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class SearchTaxItemsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.sti_toolbar)
    Toolbar toolbar;
    @BindView(R.id.sti_et_title)
    EditText etAddress;
    @BindView(R.id.sti_lv_results)
    ListView lvResults;

    private ArrayAdapter<String> adapter;
    /**
     * Replaced in onCreate by the list from the intent.
     */
    private List<String> allData = new ArrayList<>();
    /**
     * The adapter holds this exact list, so it is changed in place with clear and add and never
     * reassigned.
     */
    private List<String> sortedData = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tax_items);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        LogDog.d("SearchTaxItemsActivity -> onCreate");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title joins a string resource and the caller's "title" extra.
            actionBar.setTitle(AppContext.getAppContext().getResources().getString(R.string.tax_choose) + " " + getIntent().getStringExtra("title"));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The caller must supply the "data" extra, since a missing one gives null and the sort
        // would throw.
        allData = getIntent().getStringArrayListExtra("data");
        // Sorted in place, so the returned index refers to alphabetical order, not the order the
        // caller sent.
        Collections.sort(allData);
        sortedData.addAll(allData);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sortedData);
        lvResults.setAdapter(adapter);
        lvResults.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        LogDog.d("SSTAR" + allData.indexOf(sortedData.get(position)));
        // indexOf maps the visible row back into the full list. For allData [A, B, C] filtered to
        // [C], tapping row 0 returns 2. For duplicate strings it returns the first match.
        intent.putExtra("index", allData.indexOf(sortedData.get(position)));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called by the generated binding on every change to the search field.
     */
    @SuppressWarnings("unused")
    @OnTextChanged(R.id.sti_et_title)
    void onTitleTextChanged(Editable text) {
        String value = text.toString();
        sortedData.clear();
        // Empty text restores the full list.
        if ("".equals(value)) {
            sortedData.addAll(allData);
        } else {
            for (String item : allData) {
                // Case-insensitive substring match that keeps allData's order; toLowerCase here
                // uses the default locale.
                if (item.toLowerCase().contains(value.toLowerCase())) {
                    sortedData.add(item);
                }
            }
        }
        // Needed because sortedData was changed in place behind the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
