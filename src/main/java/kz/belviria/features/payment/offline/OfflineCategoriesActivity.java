/*
 * Lists contractors of one category fetched through a presenter and opens the payment screen for
 * the one the user taps. onCreate binds the views, sets up the toolbar and a list adapter over
 * data, then asks the presenter for kindergarten contractors. The presenter answers through the
 * view callbacks: showLoading toggles the preloader, showSearchResults refills data, and showError
 * shows a banner. Region and district callbacks are accepted but do nothing here.
 */
package kz.belviria.features.payment.offline;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.offline.pojo.Contractor;
import kz.belviria.features.payment.offline.pojo.Region;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

public class OfflineCategoriesActivity extends MvpActivity<SearchOfflineView, SearchOfflinePresenter>
    implements SearchOfflineView, AdapterView.OnItemClickListener {

  @BindView(R.id.sh_lv_results)
  ListView lvResults;
  @BindView(R.id.progress_bar)
  CrystalPreloader crystalPreloader;
  @BindView(R.id.sh_toolbar)
  Toolbar toolbar;

  private MaterialDialog pickerDialog;
  private SearchOfflineAdapter adapter;
  /**
   * One list instance is given to the adapter and read by the click handler, so results replace
   * its contents, not the reference.
   */
  private List<Contractor> data = new ArrayList<>();

  private String category;
  private Region selectedRegion;
  private Region selectedDistrict;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_offline_categories);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setTitle(getResources().getString(R.string.title_kindergartens));
      ab.setDisplayHomeAsUpEnabled(true);
    }

    // simple_list_item_1 is the platform's one-line text row layout.
    adapter = new SearchOfflineAdapter(this, android.R.layout.simple_list_item_1, data);

    lvResults.setAdapter(adapter);
    lvResults.setOnItemClickListener(this);

    List<String> list = new ArrayList<>();
    // The request carries a one-element list holding a fixed code plus the category name.
    list.add("000000");
    category = "kindergarten";

    presenter.loadOfflinesByCategory(list, category);
  }

  @NonNull @Override public SearchOfflinePresenter createPresenter() {
    return new SearchOfflinePresenter();
  }

  @Override public void setRegions(List<Region> regions) {
  }

  @Override public void setDistricts(List<Region> districts) {
  }

  @Override public void showSearchResults(List<Contractor> data) {
    // The list is cleared and refilled in place, keeping the instance handed to the adapter in
    // onCreate; an empty result just empties it.
    if (this.data != null) {
      this.data.clear();
      this.data.addAll(data);
      this.adapter.notifyDataSetChanged();
    } else {
      ErrorUtils.showSweetError(this, getString(R.string.offline_no_results));
    }
  }

  @Override public void showError(String s) {
    LogDog.d("showError = " + s);
    Alerter.create(this).setText(s).setBackgroundColor(R.color.colorPrimary)
        .setIcon(R.drawable.info).show();
  }

  @Override public void showLoading(Boolean isLoading) {
    // isLoading is a boxed Boolean, so a null argument throws on unboxing.
    if (isLoading) {
      crystalPreloader.setVisibility(View.VISIBLE);
    } else {
      crystalPreloader.setVisibility(View.GONE);
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The tapped position indexes data, and that contractor goes to OfflineActivity under the
    // "contractor" extra key.
    Intent intent = new Intent(this, OfflineActivity.class);
    intent.putExtra("contractor", data.get(position));
    startActivity(intent);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow acts like the back button; any other item falls through to the
    // default handling.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
