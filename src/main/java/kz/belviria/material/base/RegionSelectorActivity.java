/*
 * Shows the regions passed in by the caller as a list, stores the tapped one in shared preferences
 * and returns RESULT_OK. The up arrow closes the screen without storing anything.
 */
package kz.belviria.material.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.pojo.Region;
import kz.belviria.features.payment.pojo.RegionRenderer;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;

/**
 * Picks the region the payment catalogue is shown for. The regions come in the "region" extra;
 * the chosen one is saved as JSON under "region" in the "prefs" preferences.
 */
public class RegionSelectorActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.offline_region);
        }

        // The extra is cast unchecked to a list of Region; when it is absent the list is shown
        // empty instead of failing.
        List<Region> regions = (List<Region>) getIntent().getSerializableExtra("region");
        if (regions == null)
            regions = new ArrayList<>();

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RendererRecyclerViewAdapter adapter = new RendererRecyclerViewAdapter();
        // The renderer hands each tapped region to onRegionClicked.
        adapter.registerRenderer(new RegionRenderer(Region.TYPE, this, this::onRegionClicked));
        recyclerView.setAdapter(adapter);
        adapter.setItems(regions);
        setContentView(recyclerView);
    }

    private void onRegionClicked(Region region) {
        // apply writes to disk asynchronously, but the in-memory value changes at once, so the
        // caller can read the new region as soon as the result arrives.
        getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("region", new Gson().toJson(region))
                .apply();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // No result is set here, so the caller receives RESULT_CANCELED.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
