/*
 * Lets the user pick a new delivery address in the city for a parcel. Typing more than two
 * characters into the search field asks the presenter for geocoded places, and the results fill
 * the list. Tapping a place builds an Address from its parts, asks for a flat number, then shows a
 * confirmation with the home-delivery price and the debt taken from the launching intent.
 * Confirming calls the presenter's getParcelInfo with the barcode, and that chain ends in
 * activate. activate passes the chosen address and the parcel's previous address to
 * ActivationActivity and closes this screen. List taps are ignored while the preloader is visible.
 */
package kz.belviria.features.tracking.redirect;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.tracking.redirect.pojo.Address;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlace;
import kz.belviria.features.tracking.redirect.pojo.Parts;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfo;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class NewAddressActivity extends MvpActivity<NewAddressView, NewAddressPresenter> implements NewAddressView {
    /**
     * Static tracker set in onCreate from the application's default tracker; onResume relies on
     * onCreate having set it first.
     */
    private static Tracker mTracker;

    /**
     * debt starts as "0"; if the intent has extras but no "debt" string it becomes null, and the
     * click handler resets it to "0" before the confirmation shows it.
     */
    String barcode,debt = "0";
    /**
     * Home-delivery price shown in the confirmation dialog; a missing "parcelHome" extra gives 0.
     */
    int parcelHome;
    /**
     * Last tapped place; activate reads its old postcode, which works because the request chain
     * only starts from the confirmation that follows a tap.
     */
    KazpostPlace kazpostPlace;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ti_search)
    EditText searchText;

    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;
    /**
     * Holds the search results; showSearchResult replaces its contents and short queries clear it.
     */
    private FastItemAdapter<KazpostPlace> adapter = new FastItemAdapter<>();

    /**
     * Rebuilt on every accepted tap, completed with the flat from the first dialog, and sent whole
     * to ActivationActivity.
     */
    Address address;
    private int parcelStoragePerDay;
    private int parcelPostamat;
    private int parcelSupermarket;
    /**
     * Parcel type from the "ptype" extra, forwarded unchanged under the same key.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newaddress);
        // Binding must follow setContentView so the views exist, and must precede the toolbar and
        // recycler setup below.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        mTracker = ((AppContext) getApplication()).getDefaultTracker();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        parcelStoragePerDay = getIntent().getIntExtra("parcelStoragePerDay",0);
        parcelHome = getIntent().getIntExtra("parcelHome", 0);
        parcelPostamat = getIntent().getIntExtra("parcelPostamat", 0);
        parcelSupermarket = getIntent().getIntExtra("parcelSupermarket", 0);
        barcode = getIntent().getStringExtra("barcode");
        type = getIntent().getStringExtra("ptype");
        // getExtras() is null when the intent carries no extras; the catch then leaves debt at
        // "0".
        try {
            debt = getIntent().getExtras().getString("debt");
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter
                .withOnClickListener(new FastAdapter.OnClickListener<KazpostPlace>() {
                    @Override
                    public boolean onClick(View v, IAdapter<KazpostPlace> adapter, KazpostPlace item, int position) {
                        // While a request is loading, the tap is dropped, but the handler still
                        // returns true so the click counts as consumed.
                        if (crystalPreloader.getVisibility() != View.VISIBLE) {
                            kazpostPlace = item;
                            LogDog.d("KazpostPlace: " + kazpostPlace.getFullAddress().getOldPostcode());
                            // A fresh Address per tap, so no field from an earlier choice carries
                            // over.
                            address = new Address();
                            address.setRka(kazpostPlace.getFullAddress().getRka());
                            address.setPostcode(kazpostPlace.getFullAddress().getPostcode());
                            address.setOldPostcode(kazpostPlace.getFullAddress().getOldPostcode());
                            StringBuilder atsBuilder = new StringBuilder();
                            StringBuilder geonimBuilder = new StringBuilder();
                            // The city part becomes the ATS; the parts before it form the geonim
                            for (Parts parts : kazpostPlace.getFullAddress().getParts()) {
                                String nameType = parts.getType().getNameRus();
                                // Matching is case-insensitive. Parts (T1,"A"), ("Город","B"),
                                // (T3,"C") give ATS "Город B" and geonim "T1 A"; "C" is never read
                                // because of the break.
                                if (nameType.toLowerCase().equals("город")) {
                                    atsBuilder.append(nameType).append(" ").append(parts.getNameRus());
                                    break;
                                } else {
                                    geonimBuilder.append(nameType).append(" ").append(parts.getNameRus()).append(" ");
                                }
                            }
                            address.setAts(atsBuilder.toString());
                            address.setRegion(null);
                            // trim drops the trailing space that each geonim part appends.
                            address.setGeonim(geonimBuilder.toString().trim());
                            address.setBuilding(kazpostPlace.getFullAddress().getNumber());

                            if (debt == null) {
                                debt = "0";
                            }
                            LogDog.d("SSSD " + parcelHome);
                            LogDog.d("SSSD1" + address.getAts());
                            // With no city-typed part the ATS stays empty, so the tap ends in
                            // showAtsError instead of the flat dialog.
                            if (!address.getAts().isEmpty()) {
                                // First dialog collects the flat number from the item_flat layout;
                                // an empty entry closes it without going further.
                                MaterialDialog dialog = new MaterialDialog.Builder(NewAddressActivity.this)
                                        .title(NewAddressActivity.this.getResources().getString(R.string.redirect_apartments_number))
                                        .positiveText(NewAddressActivity.this.getResources().getString(R.string.change))
                                        .customView(R.layout.item_flat, true)
                                        .cancelable(true)
                                        .callback(new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                super.onPositive(dialog);
                                                // The flat input inside the custom view is looked up
                                                // by the id et_phone.
                                                EditText parcel = (EditText) dialog.findViewById(R.id.et_phone);
                                                if (!parcel.getText().toString().isEmpty()) {
                                                    address.setFlat(parcel.getText().toString());
                                                    // Second dialog cannot be cancelled; it shows the
                                                    // address with the flat, the price and the debt as
                                                    // HTML, and only Yes starts the presenter chain that
                                                    // ends in activate.
                                                    MaterialDialog dialog1 = new MaterialDialog.Builder(NewAddressActivity.this)
                                                            .title(getResources().getString(R.string.confirmation))
                                                            .content(Html.fromHtml(getResources().getString(R.string.redirect_address) + "<br>" + "<font color='#005AA9'>" + kazpostPlace.getAddressRus() + " кв. " + address.getFlat() + "<br></font>" + "<br>" + getResources().getString(R.string.redirect_price) + parcelHome + getResources().getString(R.string.redirect_string_price) + debt + getResources().getString(R.string.redirect_string_keep_price)))
                                                            .positiveText(getResources().getString(R.string.yes))
                                                            .negativeText(getResources().getString(R.string.no))
                                                            .cancelable(false)
                                                            .onPositive((dialog2, which) -> presenter.getParcelInfo(barcode))
                                                            .onNegative((dialog2, which) -> {
                                                                dialog2.dismiss();
                                                            }).show();
                                                }
                                            }
                                        }).show();
                            } else {
                                showAtsError();
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * Warning shown when the tapped place has no city part to use as the ATS.
     */
    public void showAtsError() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.track_parcel_ats_error))
                .setConfirmText(getString(R.string.ok)).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so returning to this screen counts as a new screen view.
        LogDog.d("Setting screen name: " + "Перенаправить на другой адрес в городе");
        mTracker.setScreenName("Перенаправить на другой адрес в городе");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @OnTextChanged(R.id.ti_search)
    void onTextChanged(Editable editable) {
        // "Ab" clears the list and "Abc" searches; each longer keystroke starts a new search, and
        // the presenter cancels the one before it.
        if (editable.length() > 2) {
            presenter.findByGeocoding(editable.toString());
        } else {
            adapter.clear();
        }
    }

    @NonNull
    @Override
    public NewAddressPresenter createPresenter() {
        return new NewAddressPresenter();
    }

    @Override
    public void showLoading(boolean show) {
        // The preloader's visibility also serves as the busy flag that the list click handler
        // checks.
        if (show) {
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

    private String inputString = "";

    @Override
    public void showSearchResult(List<KazpostPlace> result) {
        // Replaces the whole list with the new results rather than appending to it.
        adapter.set(result);
    }

    @Override
    public void showNumberOfFlat() {

    }

    @Override
    public void activate(ParcelInfo info) {
        Intent intent = new Intent(NewAddressActivity.this, ActivationActivity.class);
        intent.putExtra("id", info.getId());
        LogDog.d("SSSsNewAddress " + info.getId());
        intent.putExtra("barcode", barcode);
        intent.putExtra("postamat", false);
        intent.putExtra("ptype", type);
        // Starts with "г." and appends each non-numeric word of the parcel's current address.
        // "Abai 12 street" gives "г.Abai street": the length check adds no space after the prefix,
        // and "12" is skipped.
        StringBuilder prevAddress = new StringBuilder();
        prevAddress.append("г.");
        for (String s : info.getAddress().split(" ")) {
            if (!s.trim().isEmpty()) {
                if (!isNumeric(s)) {
                    if (prevAddress.length() > 2) {
                        prevAddress.append(" ");
                    }
                    prevAddress.append(s);
                    info.getAddress().substring(s.length());
                } else {
                    info.getAddress();
                }
            }

        }
        // The index sent on is the chosen place's old postcode, not its new one.
        intent.putExtra("addressIndex", kazpostPlace.getFullAddress().getOldPostcode());
        // Description takes the form "geonim, building, flat", for example "T1 A, 5, 12".
        intent.putExtra("addressDescription", address.getGeonim() + ", " + address.getBuilding() + ", " + address.getFlat());
        intent.putExtra("addressAts", address.getAts());
        intent.putExtra("address", this.address);
        intent.putExtra("prevAddress", prevAddress.toString());
        intent.putExtra("prevIndex", info.getIndex());
        startActivity(intent);
        // Finishing removes this screen, so Back from activation does not return here.
        finish();
    }

    /**
     * Optional sign, optional digits and point, then at least one digit: "12", "-3.5" and ".5"
     * match, while "12.", "12a" and null do not.
     */
    public boolean isNumeric(String str) {
        return str != null && str.matches("[-+]?\\d*\\.?\\d+");
    }
}
