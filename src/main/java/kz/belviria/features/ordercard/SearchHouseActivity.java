/*
 * Lets the user pick a house address by typing. Once the field holds four or more characters, each
 * edit sends the text to OrderNewCardPresenter.getByAddress. The list that arrives through
 * showResults is copied into `data`, which the adapter wraps. Tapping a row opens a dialog asking
 * for an apartment number. Confirming it returns the address, with the apartment appended if one
 * was typed, plus the postcode and coordinates to the calling activity with RESULT_OK.
 */
package kz.belviria.features.ordercard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.ordercard.pojo.Department;
import kz.belviria.features.ordercard.pojo.HouseAddress;
import kz.belviria.features.payment.cardinfo.tabs.ProcessingCardSettingsStatus;
import kz.belviria.features.payment.pojo.SimpleKeyValueObject;
import kz.belviria.utils.LogDog;

public class SearchHouseActivity extends MvpActivity<OrderNewCardView, OrderNewCardPresenter> implements OrderNewCardView, AdapterView.OnItemClickListener {

    @BindView(R.id.sh_toolbar)
    Toolbar toolbar;
    @BindView(R.id.sh_et_address)
    EditText etAddress;
    @BindView(R.id.sh_lv_results)
    ListView lvResults;

    /**
     * Created in onCreate; showResults relies on it being set.
     */
    private SearchHouseAdapter adapter;
    /**
     * The adapter holds this same list, so row positions in onItemClick index directly into it.
     */
    private List<HouseAddress> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_house);
        // Must follow setContentView, since the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        LogDog.d("SearchHouseActivity -> onCreate");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.onc_select_address));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        adapter = new SearchHouseAdapter(this, android.R.layout.simple_list_item_1, data);
        lvResults.setAdapter(adapter);
        lvResults.setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public OrderNewCardPresenter createPresenter() {
        return new OrderNewCardPresenter();
    }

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
        LogDog.d("SearchHouseActivity -> showResults");
        if (data != null) {
            // Clearing first makes each answer replace the previous results.
            data.clear();
            data.addAll(deps);
            // Without this the ListView keeps drawing the old rows.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDepartments(List<Department> departments) {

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

    @OnTextChanged(R.id.sh_et_address)
    void addressTextChanged(Editable editable)
    {
        // Three characters send nothing; from the fourth on, every edit sends a fresh query.
        if (editable.length() >= 4) {
            getPresenter().getByAddress(editable.toString());
            LogDog.d(editable.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The screen stays open until the positive button is pressed; cancelling or pressing the
        // negative button returns nothing.
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.redirect_apartments_number))
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .customView(R.layout.item_profile_flat, true)
                .positiveText(getResources().getString(R.string.ok))
                .negativeText(getResources().getString(R.string.card_text_cancel))
                .cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The apartment number is read from the et_phone field inside the
                        // item_profile_flat custom view.
                        EditText editText = (EditText) dialog.findViewById(R.id.et_phone);
                        Intent intent = new Intent();
                        // Append the apartment number only when one was entered
                        if (editText.getText() != null && editText.getText().length() > 0) {
                            intent.putExtra("address", data.get(position).getAddressRus() +
                                    ", кв. " + editText.getText().toString());
                        } else {
                            intent.putExtra("address", data.get(position).getAddressRus());
                        }
                        // The index extra comes from the nested full address's old postcode, not
                        // from the row object itself.
                        intent.putExtra("index", data.get(position).getFullAddress().getOldPostcode());
                        intent.putExtra("latitude", data.get(position).getLatitude());
                        intent.putExtra("longitude", data.get(position).getLongitude());
                        LogDog.d(data.get(position).getFullAddress().getOldPostcode());
                        // The result is set before finish() so the caller sees RESULT_OK with
                        // these extras.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Makes the toolbar's up arrow act like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
