/*
 * Lets the user search for a recipient address, pick one result, enter a flat number and then move
 * on to Print2CardMaterialActivity. Typed text goes through onTextChanged to the presenter, and
 * its results fill the adapter. A click on a result builds an Address from that place's parts and
 * opens a number dialog. Confirming a non-empty flat calls activate, which forwards the address
 * along with the incoming barcode and ptype extras, then closes this screen. The click handler
 * must set kazpostPlace and address before activate can run.
 */
package kz.belviria.features.print2card;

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
import kz.belviria.features.print2card.pojo.RecipientAddress;
import kz.belviria.features.tracking.redirect.pojo.Address;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlace;
import kz.belviria.features.tracking.redirect.pojo.Parts;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class RecipientAddressActivity extends MvpActivity<RecipientAddressView, RecipientAddressPresenter> implements RecipientAddressView {
    private static Tracker mTracker;

    private String inputString = "";
    /**
     * Built by the result click handler and completed with the flat from the dialog; activate
     * reads it.
     */
    private Address address;
    private String flat;
    /**
     * Place chosen by the last accepted click; activate takes its old postcode as the address
     * index.
     */
    private KazpostPlace kazpostPlace;
    private String type;
    private String barcode;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ti_search)
    EditText searchText;

    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;

    /**
     * The search results as list items; showSearchResult replaces them all and short input clears
     * them.
     */
    private FastItemAdapter<KazpostPlace> adapter = new FastItemAdapter<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2c_newaddress);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        mTracker = ((AppContext) getApplication()).getDefaultTracker();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Both extras are carried on unchanged to the next screen by activate; each is null if the
        // launching intent lacks it.
        barcode = getIntent().getStringExtra("barcode");
        type = getIntent().getStringExtra("ptype");
        adapter.withOnClickListener(new FastAdapter.OnClickListener<KazpostPlace>() {
            @Override
            public boolean onClick(View v, IAdapter<KazpostPlace> adapter, KazpostPlace item, int position) {
                // Clicks are ignored while a search is loading, so a result from a list that is
                // about to be replaced cannot be picked.
                if (crystalPreloader.getVisibility() != View.VISIBLE) {
                    kazpostPlace = item;
                    LogDog.d("KazpostPlace: " + kazpostPlace.getFullAddress().getOldPostcode());

                    // save Address
                    address = new Address();
                    // Codes are copied as they are from the chosen place.
                    address.setRka(kazpostPlace.getFullAddress().getRka());
                    address.setPostcode(kazpostPlace.getFullAddress().getPostcode());
                    address.setOldPostcode(kazpostPlace.getFullAddress().getOldPostcode());
                    StringBuilder ats = new StringBuilder();
                    StringBuilder geomin = new StringBuilder();
                    StringBuilder region = new StringBuilder();
                    Boolean mParseRegion = false;
                    // Parts are read in order and the loop stops at the first one whose type name,
                    // lower-cased, is "город". That part gives ats as type and name in their own
                    // case, and any parts after it are skipped. If no part matches, ats stays
                    // empty.
                    for (Parts parts : kazpostPlace.getFullAddress().getParts()) {
                        String typenm = parts.getType().getNameRus();

                        if (typenm.toLowerCase().equals("город")) {
                            ats.append(typenm).append(" ").append(parts.getNameRus());
                            break;
                        } else {
                            // The first non-city part becomes region, upper-cased with a trailing
                            // space. Each later non-city part is appended to geonim as type, name
                            // and ", ", with that region text kept once at the end. Example: parts
                            // T1 N1, T2 N2, then
                            // the city give region "T1 N1 ", and after the trim below geonim is
                            // "T2 N2, T1 N1".
                            if (mParseRegion == false) {
                                region.append(typenm.toUpperCase()).append(" ").append(parts.getNameRus().toUpperCase()).append(" ");
                                mParseRegion = true;
                            } else {
                                // Three parts before the city show the cut: after T2 N2, geonim is
                                // "T2 N2, T1 N1 ". At T3 N3 the 6 characters of region are
                                // removed, giving "T2 N2, ", and "T3 N3, T1 N1 " is appended. This
                                // works only because geonim always ends with exactly the region
                                // text.
                                if (geomin.length() > 0) {
                                    geomin.setLength(geomin.length() - region.length());
                                }
                                geomin.append(typenm.toUpperCase()).append(" ").append(parts.getNameRus().toUpperCase()).append(", ").append(region);
                            }
                        }
                    }

                    // The region text only feeds geonim; the Address region stays null, and
                    // activate passes that null on as the city.
                    address.setAts(ats.toString());
                    address.setRegion(null);
                    address.setGeonim(geomin.toString().trim());
                    address.setBuilding(kazpostPlace.getFullAddress().getNumber());

                    // Get number of flat
                    new MaterialDialog.Builder(RecipientAddressActivity.this)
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
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    // The input lives in the custom layout, so it is found by id
                                    // in the dialog's view.
                                    EditText editText = (EditText) dialog.findViewById(R.id.et_phone);
                                    // Empty input closes the dialog with nothing changed and the
                                    // screen stays open; the user has to pick a result again.
                                    // Cancel also does nothing.
                                    if (!editText.getText().toString().isEmpty()) {
                                        address.setFlat(editText.getText().toString());
                                        activate();
                                    }
                                }
                            }).show();


                    // These lines run as soon as show returns, before any flat has been entered.
                    LogDog.d("Message new address: " + address.getSting());
                    LogDog.d("Message new address: " + address.getSting());
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * A search starts only at three or more characters, and every further edit starts a new one.
     * Shorter text cancels a running search and clears the list instead.
     */
    @OnTextChanged(R.id.ti_search)
    void onTextChanged(Editable editable) {
        if (editable.length() > 2) {
            presenter.findByGeocoding(editable.toString());
        } else {
            // The pending request is cancelled before the list is cleared, so a late reply cannot
            // fill it again.
            presenter.onStop();
            showLoading(false);
            adapter.clear();
        }
    }

    @NonNull
    @Override
    public RecipientAddressPresenter createPresenter() {
        return new RecipientAddressPresenter();
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMessage) {
        // Shows the message in a drop-down banner and leaves the list as it is.
        Alerter.create(this).setText(errorMessage).setBackgroundColor(R.color.colorPrimary).setIcon(R.drawable.info).show();
    }

    @Override
    public void showSearchResult(List<KazpostPlace> kazpostPlaceList) {
        adapter.set(kazpostPlaceList);
    }

    @Override
    public void showNumberOfFlat() {
    }

    @Override
    public void activate() {
        // Sends the chosen address two ways: as separate extras and bundled in a RecipientAddress
        // under "addressData", so the next screen can read either. prevAddress is always just
        // "г.".
        Intent intent = new Intent(RecipientAddressActivity.this, Print2CardMaterialActivity.class);
        LogDog.d("114 + " + inputString);
        intent.putExtra("barcode", barcode);
        intent.putExtra("postamat", false);
        intent.putExtra("ptype", type);
        StringBuilder region = new StringBuilder();
        region.append("г.");
        intent.putExtra("addressIndex", kazpostPlace.getFullAddress().getOldPostcode());
        // Example: geonim "T2 N2, T1 N1" and building "5" give "T2 N2, T1 N1, 5".
        intent.putExtra("addressDescription", address.getGeonim() + ", " + address.getBuilding());
        intent.putExtra("addressAts", address.getAts());
        intent.putExtra("flat", address.getFlat());
        intent.putExtra("address", address);
        intent.putExtra("prevAddress", region.toString());
        RecipientAddress add = new RecipientAddress();
        add.setAddress(address);
        add.setAddressAts(address.getAts());
        add.setAddressDescription(address.getGeonim() + ", " + address.getBuilding());
        add.setFlat(address.getFlat());
        add.setPrevAddress(region.toString());
        add.setAddressIndex(kazpostPlace.getFullAddress().getOldPostcode());
        add.setCity(address.getRegion());
        intent.putExtra("addressData", add);

        startActivity(intent);
        // Finishing removes this screen, so going back from the next screen skips the search.
        finish();
    }


    public boolean isNumeric(String str) {
        // The pattern needs an optional sign, optional digits, an optional dot and then at least
        // one digit. So "12", "-3.5" and ".5" match, while "5." and "" do not.
        return str != null && str.matches("[-+]?\\d*\\.?\\d+");
    }
}
