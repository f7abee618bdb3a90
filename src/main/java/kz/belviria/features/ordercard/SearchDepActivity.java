/*
 * Lets the user pick a department by typing an address. Once the address field holds four or more
 * characters, each edit sends the text to OrderNewCardPresenter.getDepartments. The list that
 * arrives through showDepartments is copied into `data`, which the adapter wraps, and tapping a
 * row returns that department's title, index and coordinates to the calling activity with
 * RESULT_OK. Of the OrderNewCardView callbacks, only showDepartments and showError do anything
 * here; the rest are empty.
 */
package kz.belviria.features.ordercard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.ordercard.pojo.BodyForDepSearch;
import kz.belviria.features.ordercard.pojo.Department;
import kz.belviria.features.ordercard.pojo.HouseAddress;
import kz.belviria.features.payment.cardinfo.tabs.ProcessingCardSettingsStatus;
import kz.belviria.features.payment.pojo.SimpleKeyValueObject;
import kz.belviria.utils.LogDog;

public class SearchDepActivity extends MvpActivity<OrderNewCardView, OrderNewCardPresenter> implements OrderNewCardView, AdapterView.OnItemClickListener {

    @BindView(R.id.sd_toolbar)
    Toolbar toolbar;
    @BindView(R.id.sd_et_address)
    EditText etAddress;
    @BindView(R.id.sd_lv_results)
    ListView lvResults;

    /**
     * Created in onCreate, so it is null until then; showDepartments relies on it being set.
     */
    private SearchDepAdapter adapter;
    /**
     * The adapter holds this same list, so it is never replaced, only cleared and refilled. That
     * keeps row positions in onItemClick equal to indexes into it.
     */
    private List<Department> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_departments);
        // Binding must follow setContentView because the views are looked up in the content just
        // inflated.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        LogDog.d("SearchDepActivity -> onCreate");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.onc_select_dep));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Each row uses the platform's single-text-line layout.
        adapter = new SearchDepAdapter(this, android.R.layout.simple_list_item_1, data);
        lvResults.setAdapter(adapter);
        lvResults.setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public OrderNewCardPresenter createPresenter() {
        return new OrderNewCardPresenter();
    }

    /**
     * No progress indicator is shown on this screen.
     */
    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void showError(String message) {
        LogDog.d("showError = " + message);
        Alerter.create(this)
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showResults(List<HouseAddress> deps) {

    }

    @Override
    public void showDepartments(List<kz.belviria.features.ordercard.pojo.Department> departments) {
        LogDog.d("SearchDepActivity -> SearchDepActivity");
        if (data != null) {
            // Clearing first means each answer replaces the previous results instead of adding to
            // them.
            data.clear();
            data.addAll(departments);
            // Needed so the ListView redraws; the adapter is not told about changes to `data`
            // otherwise.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSmsId(ProcessingCardSettingsStatus processingCardSettingsStatus) {

    }

    @Override
    public void confirmRequest(boolean state) {

    }

    @Override
    public void setCardTypes(List<SimpleKeyValueObject> cardTypes) {

    }

    @Override
    public void setProductCodes(List<SimpleKeyValueObject> codes) {

    }

    @Override
    public void setData(String selectedTime, boolean isCommit) {

    }

    @OnTextChanged(R.id.sd_et_address)
    void addressTextChanged(Editable editable)
    {
        // Shorter input sends nothing. For example, three typed characters are ignored, the fourth
        // sends a request, and every later edit at length four or more sends another.
        if (editable.length() >= 4) {
            getPresenter().getDepartments(new BodyForDepSearch(editable.toString()));
            LogDog.d(editable.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The caller reads the "address", "index", "latitude" and "longitude" extras. Position can
        // index data directly because the adapter shows this same list.
        intent.putExtra("address", data.get(position).getTitle());
        intent.putExtra("index", data.get(position).getIndex());
        intent.putExtra("latitude", data.get(position).getLatitude());
        intent.putExtra("longitude", data.get(position).getLongitude());
        // The result is set before finish() so the caller receives RESULT_OK with the extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Makes the toolbar's up arrow behave like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
