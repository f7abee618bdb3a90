/*
 * Lets the user find an offline contractor by region, district and company name, then opens
 * OfflineActivity for the one tapped. onCreate asks the presenter for regions, and the search
 * layout appears once they arrive. Picking a region clears the district, the company text and the
 * results, then loads that region's districts. Picking a district loads that district's own
 * sub-districts through the same presenter call. Typing at least two characters searches within
 * the chosen district, or the region when no district is chosen. The data list backs the adapter,
 * and every update changes its contents in place.
 */
package kz.belviria.features.payment.offline;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.offline.pojo.Contractor;
import kz.belviria.features.payment.offline.pojo.Region;
import kz.belviria.utils.LogDog;

public class SearchOfflineActivity extends MvpActivity<SearchOfflineView, SearchOfflinePresenter> implements SearchOfflineView, AdapterView.OnItemClickListener {

    @BindView(R.id.sh_toolbar)
    Toolbar toolbar;
    @BindView(R.id.sh_et_company)
    EditText etCompany;
    @BindView(R.id.onc_et_region)
    TextInputEditText etRegions;
    @BindView(R.id.onc_et_district)
    TextInputEditText etDistricts;
    @BindView(R.id.sh_lv_results)
    ListView lvResults;
    @BindView(R.id.layout_offline_search)
    LinearLayout ltSearch;
    @BindView(R.id.layout_offline_district)
    LinearLayout ltDistrict;
    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;
    /**
     * Backing list of the adapter. It is cleared and refilled in place and never replaced, so the
     * adapter always reads the same list.
     */
    private List<Contractor> data = new ArrayList<>();
    private SearchOfflineAdapter adapter;
    private MaterialDialog pickerDialog;
    private List<Region> regions = new ArrayList<>();
    /**
     * Search scope: selectedDistrict takes priority, and selectedRegion is used only while no
     * district is chosen.
     */
    private Region selectedRegion;
    private Region selectedDistrict;
    private List<Region> districts = new ArrayList<>();
    /**
     * Name lists are kept index-aligned with regions and districts, so the picker's index selects
     * the matching Region in both.
     */
    private List<String> regionNames = new ArrayList<>();
    private List<String> districtNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_offline);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getResources().getString(R.string.title_offline));
            ab.setDisplayHomeAsUpEnabled(true);
        }
        adapter = new SearchOfflineAdapter(this, android.R.layout.simple_list_item_1, data);
        lvResults.setAdapter(adapter);
        lvResults.setOnItemClickListener(this);
        // The region picker stays empty and does nothing until this request fills regionNames.
        presenter.getRegions();
    }

    @NonNull
    @Override
    public SearchOfflinePresenter createPresenter() {
        return new SearchOfflinePresenter();
    }

    @Override
    public void setRegions(List<Region> regions_) {
        this.regions = regions_;
        // Names are appended in the same order as the regions, keeping the indexes aligned for
        // chooseRegion.
        for (Region reg : regions_) {
            regionNames.add(reg.getName());
        }
        ltSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDistricts(List<Region> districts_) {
        // An empty reply leaves the current districts, names and visibility untouched. When a
        // chosen district has no sub-districts, the picker keeps showing the level just picked
        // from.
        if (!districts_.isEmpty()) {
            this.districts = districts_;
            districtNames.clear();
            for (Region reg : districts_) {
                districtNames.add(reg.getName());
            }
            ltDistrict.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSearchResults(List<Contractor> data) {
        // Copies the results into the adapter's own list rather than swapping the reference, then
        // tells the adapter to redraw.
        if (this.data != null) {
            this.data.clear();
            this.data.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.onc_et_region)
    void chooseRegion() {
        // Opens only after regions have loaded; before that, a tap on the field does nothing.
        if (!regionNames.isEmpty()) {
            pickerDialog = new MaterialDialog.Builder(SearchOfflineActivity.this)
                    .title(getString(R.string.offline_region))
                    .items(regionNames)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                        // A new region hides the district row and clears the district text,
                        // company text and results, so nothing from the old region stays on
                        // screen.
                        ltDistrict.setVisibility(View.GONE);
                        etDistricts.setText("");
                        if (etCompany.getText().toString().length() != 0) {
                            etCompany.setText("");
                        }
                        data.clear();
                        adapter.notifyDataSetChanged();
                        etRegions.setText(regionNames.get(which));
                        selectedRegion = regions.get(which);
                        // Clearing the district makes the next search fall back to the newly
                        // chosen region.
                        selectedDistrict = null;
                        presenter.getDistricts(regions.get(which).getId());
                        return true;
                    })
                    .show();
        }
    }

    @OnClick(R.id.onc_et_district)
    void chooseDistrict() {
        if (!districtNames.isEmpty()) {
            pickerDialog = new MaterialDialog.Builder(SearchOfflineActivity.this)
                    .title(getString(R.string.offline_district))
                    .items(districtNames)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                        if (etCompany.getText().toString().length() != 0) {
                            etCompany.setText("");
                        }
                        data.clear();
                        adapter.notifyDataSetChanged();
                        etDistricts.setText(districtNames.get(which));
                        selectedDistrict = districts.get(which);
                        // Requests the children of the chosen district. If there are some,
                        // setDistricts replaces the picker list with them, so the next pick goes
                        // one level deeper.
                        presenter.getDistricts(districts.get(which).getId());
                        return true;
                    })
                    .show();
        }
    }

    @Override
    public void showError(String message) {
        // Logs the message, then shows it as a top banner.
        LogDog.d("showError = " + message);
        Alerter
                .create(this)
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showLoading(Boolean isLoading) {
        if (isLoading) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }


    @OnTextChanged(R.id.sh_et_company)
    void companyTextChanged(Editable editable) {
        // A search needs a region to be chosen first. Without one, every keystroke shows the
        // region error instead.
        if (etRegions.getText().toString().length() > 0) {
            // Two characters is the minimum: typing "A" sends nothing, while "Ab" starts a search.
            if (editable.length() >= 2) {
                if (selectedDistrict != null) {
                    presenter.startSearch(selectedDistrict, editable.toString());
                } else if (selectedRegion != null) {
                    // A region is searched only when it has codes. If they are null, the text
                    // change is only logged.
                    if (selectedRegion.getCodes() != null) presenter.startSearch(selectedRegion, editable.toString());
                }
                LogDog.d(editable.toString());
            }
        } else  showError(getResources().getString(R.string.offline_region_error));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OfflineActivity.class);
        // The tapped contractor travels as an Intent extra, so Contractor must be Parcelable or
        // Serializable.
        intent.putExtra("contractor", data.get(position));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
