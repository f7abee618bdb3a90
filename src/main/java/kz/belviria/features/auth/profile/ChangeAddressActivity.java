/*
 * Lets the user pick a new delivery address: the user types a search term, picks a geocoding match
 * from a list, and enters a flat number. Text changes go to ChangeAddressPresenter, which calls
 * back showLoading, showError and showSearchResult. Tapping a result turns that place into an
 * Address and opens a number dialog. When a non-empty flat is entered, activate opens
 * MainMenuActivity with the address plus the barcode and ptype from this screen's intent, then
 * finishes. The chosen place and address are kept in fields between the tap and activate.
 */
package kz.belviria.features.auth.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.tapadoo.alerter.Alerter;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.tracking.redirect.pojo.Address;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlace;
import kz.belviria.features.tracking.redirect.pojo.Parts;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class ChangeAddressActivity extends MvpActivity<ChangeAddressView, ChangeAddressPresenter> implements ChangeAddressView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ti_search)
    EditText searchText;
    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;

    /**
     * Holds the current search results and is cleared when the query drops to two characters or
     * fewer.
     */
    private FastItemAdapter<KazpostPlace> adapter = new FastItemAdapter<>();
    private String inputString = "";

    /**
     * Static, so one tracker is shared by every instance and is replaced on each onCreate.
     */
    private static Tracker mTracker;

    /**
     * Set on each accepted tap of a result and read again in activate.
     */
    private KazpostPlace kazpostPlace;
    private Address address;
    private String flat, city, barcode, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newaddress);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Обьект для обработки событий Analytics
        AppContext application = (AppContext) getApplication();
        mTracker = application.getDefaultTracker();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

		// Read once here and passed on unchanged by activate.
		barcode = getIntent().getStringExtra("barcode");
        type = getIntent().getStringExtra("ptype");
        adapter.withOnClickListener(new FastAdapter.OnClickListener<KazpostPlace>() {
            @Override
            public boolean onClick(View v, IAdapter<KazpostPlace> adapter, KazpostPlace item, int position) {
                // Taps are ignored while the preloader is visible, so a place cannot be chosen
                // while a search is still loading.
                if (crystalPreloader.getVisibility() != View.VISIBLE) {
                    kazpostPlace = item;
                    address = new Address();
                    // When the place has no full address, each of these fields falls back to null
                    // through the caught NullPointerException.
                    try {
                        address.setRka(kazpostPlace.getFullAddress().getRka());
                    } catch (NullPointerException e) {
                        address.setRka(null);
                    }
                    try {
                        address.setPostcode(kazpostPlace.getFullAddress().getPostcode());
                    } catch (NullPointerException e) {
                        address.setPostcode(null);
                    }
                    try {
                        address.setOldPostcode(kazpostPlace.getFullAddress().getOldPostcode());
                    } catch (NullPointerException e) {
                        address.setOldPostcode(null);
                    }

                    StringBuilder ats = new StringBuilder();
                    StringBuilder geonim = new StringBuilder();

                    StringBuilder tmpStreet = new StringBuilder();
                    boolean streetOneAdded =false;
                    // The city part ends the scan; the first other part is appended after each later one
                    if (kazpostPlace.getFullAddress() != null)
                    for (Parts parts : kazpostPlace.getFullAddress().getParts()) {
                        // This local type shadows the activity's ptype field inside the loop.
                        String type = parts.getType().getNameRus();

                        // For parts [street A, district B, city C], tmpStreet becomes "STREET A ",
                        // geonim becomes "DISTRICT B, STREET A " and ats becomes "город C", after
                        // which the loop stops. A single non-city part leaves geonim empty,
                        // because tmpStreet is copied into geonim only when a later part arrives.
                        if (type.toLowerCase().equals("город")) {
                            ats.append(type);
                            ats.append(" ");
                            ats.append(parts.getNameRus());
                            break;
                        } else {
                            if(!streetOneAdded){
                                tmpStreet.append(type.toUpperCase());
                                tmpStreet.append(" ");
                                tmpStreet.append(parts.getNameRus().toUpperCase());
                                tmpStreet.append(" ");
                                streetOneAdded =true;
                            }else{
                                geonim.append(type.toUpperCase());
                                geonim.append(" ");
                                geonim.append(parts.getNameRus().toUpperCase());
                                geonim.append(", ");
                                geonim.append(tmpStreet);
                            }
                        }
                    }

                    // Region is set to null, and geonim is trimmed of the trailing space left by
                    // the last append.
                    address.setAts(ats.toString());
                    address.setRegion(null);
                    address.setGeonim(geonim.toString().trim());

                    try {
                        address.setBuilding(kazpostPlace.getFullAddress().getNumber());
                    } catch (NullPointerException e) {
                        address.setBuilding(null);
                    }
                    // The flat number is entered in the et_phone field of the custom
                    // item_profile_flat layout.
                    new MaterialDialog.Builder(ChangeAddressActivity.this)
                            .title(getResources().getString(R.string.redirect_apartments_number))
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .customView(R.layout.item_profile_flat, true)
                            .positiveText(getResources().getString(R.string.ok))
                            .negativeText(getResources().getString(R.string.card_text_cancel))
                            .cancelable(true)
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .customView(R.layout.item_profile_flat, true)
                            .positiveText(getResources().getString(R.string.ok))
                            .negativeText(getResources().getString(R.string.card_text_cancel))
                            .cancelable(true)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(@NonNull MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    EditText flatText = (EditText) dialog.findViewById(R.id.et_phone);
                                    // An empty entry does not call activate, so the search screen
                                    // stays open.
                                    if (!flatText.getText().toString().isEmpty()) {
                                        address.setFlat(flatText.getText().toString());
                                        activate();
                                    }

                                }
                            }).show();

                    // This runs as soon as show returns, before any flat has been entered.
                    LogDog.d("Message new address: " + address.getSting());
                }

                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @OnTextChanged(R.id.ti_search)
    void onTextChanged(Editable s) {
        // Only queries longer than two characters are searched: "Al" clears the list, "Alm" sends
        // a request, and each further keystroke sends another.
        if (s.length() > 2) {
            getPresenter().findByGeocoding(s.toString());
        } else {
            adapter.clear();
        }
    }

    @NonNull
    @Override
    public ChangeAddressPresenter createPresenter() {
        return new ChangeAddressPresenter();
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        Alerter.create(this)
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showSearchResult(List<KazpostPlace> result) {
        adapter.set(result);
    }

    @Override
    public void activate() {
        Intent data = new Intent(this, MainMenuActivity.class);
        LogDog.d("114 + " + inputString);
        data.putExtra("barcode", barcode);
        data.putExtra("postamat", false);
        data.putExtra("ptype", type);
        StringBuilder addressPrevious = new StringBuilder();
        addressPrevious.append("г.");
        // addressIndex carries the old postcode, or null when the place has no full address.
        data.putExtra("addressIndex", kazpostPlace.getFullAddress() == null ? null : kazpostPlace.getFullAddress().getOldPostcode());
        // Geonim "STREET A" and building "12" give "STREET A, 12", while a null building appears
        // as the text "null".
        data.putExtra("addressDescription", address.getGeonim() + ", " + address.getBuilding());
        data.putExtra("addressAts", address.getAts());
        data.putExtra("flat", inputString);
        // The flat typed in the dialog was stored on address, which is sent whole under this key.
        data.putExtra("address", address);
        data.putExtra("prevAddress", addressPrevious.toString());
        startActivity(data);
        // Finishing removes this screen, so going back from the main menu does not return to the
        // search.
        finish();
    }

    @Override
    public void showNumberOfFlat() {
        
    }

    /**
     * Accepts an optional sign, optional digits and an optional decimal point, then at least one
     * digit. "12", "-3.5" and ".5" match, while "5." and "" do not, and null returns false.
     */
    public boolean isNumeric(String str) {
        return str != null && str.matches("[-+]?\\d*\\.?\\d+");
    }
}
