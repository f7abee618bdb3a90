/*
 * Activity where the user picks one of four redirect targets for a parcel: the profile home
 * address, another address, a postamat or a supermarket. onCreate reads prices, debt and the last
 * city index from the intent, fills the price labels and the home-address label, and starts
 * getOperators, whose async answer fills itemsSerializableArray. The home, other-address and
 * postamat handlers only act once that list exists and the matching operator is enabled. The home
 * choice checks the postcode prefix, shows a confirmation dialog and asks the presenter for parcel
 * info, and activate then opens ActivationActivity with the profile address. The other choices
 * pass prices, debt, barcode and a "ptype" tag on to the next activity.
 */
package kz.belviria.features.tracking.redirect;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.pojo.OperatorDatum;
import kz.belviria.features.payment.pojo.Operators;
import kz.belviria.features.tracking.redirect.pojo.Address;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlace;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfo;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.third.ItemsSerializableArray;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import org.jsoup.helper.StringUtil;

import retrofit2.Call;
import retrofit2.Response;

public class RedirectType extends MvpActivity<NewAddressView, NewAddressPresenter> implements NewAddressView {

    @BindView(R.id.toolbar)             Toolbar toolbar;
    @BindView(R.id.next_fragment_to_home) RelativeLayout toHome;
    @BindView(R.id.home_address)
    TextView homeAddress;
    @BindView(R.id.price_home_address)
    TextView priceHomeAddress;
    @BindView(R.id.price_another_address)
    TextView priceAnotherAddress;
    @BindView(R.id.price_postamat)
    TextView pricePostamat;
    @BindView(R.id.price_supermarket)
    TextView priceSupermarket;

    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;


    /**
     * Postcode of the parcel's last city from the "last_city_index" extra; stays null if the
     * intent has no extras, and an empty string turns the city check in setToHome off.
     */
    private String lastCityIndex;
    /**
     * Copy of the profile address made by hasAddressInProfile; activate reads it, so activate
     * relies on setToHome having filled it first.
     */
    private Address address;
    /**
     * Set when the city check in setToHome throws; nothing resets it, so later home taps in this
     * activity show no confirmation dialog.
     */
    private boolean indexError = false;
    private String debt = "0";
    /**
     * Static, but reassigned from the application's default tracker in every onCreate.
     */
    private static Tracker mTracker;


    /**
     * Stays null until getOperators gets a non-null body, so the click handlers that loop over it
     * end in the caught NullPointerException and do nothing before then.
     */
    private ItemsSerializableArray itemsSerializableArray;
    /**
     * Prices from the intent; missing extras default to 0, so the labels then read 0.
     */
    private int parcelStoragePerDay, parcelHome, parcelPostamat, parcelSupermarket;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect_type);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        mTracker = ((AppContext)this.getApplication()).getDefaultTracker();

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.redirect_));
        }
        try {
            // getExtras() returns null when the intent has no extras, and the catch leaves
            // lastCityIndex null.
            lastCityIndex = getIntent().getExtras().getString("last_city_index");
        }
        catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }

        try {
            debt = getIntent().getExtras().getString("debt", "0");
            parcelStoragePerDay = getIntent().getIntExtra("parcelStoragePerDay", 0);
            parcelHome = getIntent().getIntExtra("parcelHome", 0);
            parcelPostamat = getIntent().getIntExtra("parcelPostamat", 0);
            parcelSupermarket = getIntent().getIntExtra("parcelSupermarket", 0);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The "another address" label also shows parcelHome, the same amount as the home label.
        priceHomeAddress.setText(getString(R.string.redirect_price) + " " + parcelHome + " тг.");
        priceAnotherAddress.setText(getString(R.string.redirect_price) + " " + parcelHome + " тг.");
        pricePostamat.setText(getString(R.string.redirect_price) + " " + parcelPostamat + " тг.");
        priceSupermarket.setText(getString(R.string.redirect_price) + " " + parcelSupermarket + " тг.");
        // Builds "ats-or-region, street, building": ats wins, region is the fallback, else an
        // empty start; with no profile address the home button is disabled instead.
        if (User.getProfile().getAddress() != null){
            String last_address;
            if (User.getProfile().getAddress().getAts() != null)
                last_address = User.getProfile().getAddress().getAts();
            else if (User.getProfile().getAddress().getRegion() != null)
                last_address = User.getProfile().getAddress().getRegion();
            else last_address = "";
            last_address += ", " + User.getProfile().getAddress().getGeonim() + ", " + User.getProfile().getAddress().getBuilding();
            homeAddress.setText(convertToFirstLettersCap(last_address));
        }
        else
            toHome.setEnabled(false);


        // Loads operators asynchronously; the destination buttons depend on its result.
        getOperators();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Setting screen name: " + "Перенаправить посылку в 1 из 4");
        mTracker.setScreenName("Перенаправить посылку в 1 из 4");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Uppercases the first character and each character right after a space, and lowercases the
     * rest; e.g. "алматы, абая, 10" becomes "Алматы, Абая, 10". The check inside the loop only
     * fires on the first pass, while isSpace is still true, and later passes compare with the
     * previous character.
     */
    private String convertToFirstLettersCap(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isSpace = true;
        for (int i = 0; i < str.length(); i++) {
            if (str.length() > 0) {
                char c = str.charAt(0);
                if (isSpace) {
                    stringBuilder.append(Character.toUpperCase(c));
                    isSpace = false;
                    continue;
                }
            }
            int prev = 0;
            if (i > prev) {
                char c = str.charAt(i);

                char previousChar = str.charAt(i-1);
                if (previousChar == ' ') {
                    stringBuilder.append(Character.toUpperCase(c));
                    isSpace = false;
                    continue;
                }
                else stringBuilder.append(Character.toLowerCase(c));
            }
        }
        return stringBuilder.toString();
    }


    @Override
    public @NonNull
    NewAddressPresenter createPresenter() {
        return new NewAddressPresenter();
    }

    /**
     * Scans the operator list for "parcelHome": if it is disabled a warning dialog is shown, and
     * if it is enabled the profile address is copied, checked against the parcel's city and
     * confirmed before the presenter is called.
     */
    @OnClick(R.id.next_fragment_to_home) void setToHome() {
        try {
            for (PaymentModel model : itemsSerializableArray.getItemList()) {
                if (model.getOperatorId().equals("parcelHome")) {
                    LogDog.d("Star " + model.getEnabled());
                    if (model.getEnabled()) {
                        LogDog.d("Setting action name: " + "Действие: " + "Перенаправить домой");
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Действие").setAction("Перенаправить домой").build());
                        if (hasAddressInProfile()) {
                            try {
                                // Only the first two postcode digits are compared: "050012" and
                                // "050040" share "05" and go on, while "010000" against "050040"
                                // shows the same-city error and stops. An empty lastCityIndex
                                // skips the check.
                                if (!lastCityIndex.equals("") && !lastCityIndex.substring(0, 2).equals(address.getOldPostcode().substring(0, 2))) {
                                    showError(AppContext.getAppContext().getResources().getString(R.string.redirect_same_city));
                                    return;
                                }
                            } catch (NullPointerException e) {
                                showError(AppContext.getAppContext().getResources().getString(R.string.redirect_unavailable_city));
                                indexError = true;
                            }
                            String last_address;
                            if (User.getProfile().getAddress().getAts() != null)
                                last_address = User.getProfile().getAddress().getAts();
                            else if (User.getProfile().getAddress().getRegion() != null)
                                last_address = User.getProfile().getAddress().getRegion();
                            else
                                last_address = "";
                            // A null "debt" extra would otherwise print as "null" in the dialog
                            // text.
                            if (debt == null)
                                debt = "0";
                            last_address += ", " + User.getProfile().getAddress().getGeonim() + ", " + User.getProfile().getAddress().getBuilding();
                            // Yes sends the intent's barcode to the presenter; No falls through to
                            // setToOtherAddress, which makes the same "parcelHome" check again.
                            if (!indexError)
                                new MaterialDialog.Builder(this)
                                        .title(AppContext.getAppContext().getResources().getString(R.string.confirmation))
                                        .content(Html.fromHtml(AppContext.getAppContext().getResources().getString(R.string.redirect_address) + "<br><font color='#005AA9'>" + last_address + "<br></font><br>" + AppContext.getAppContext().getResources().getString(R.string.redirect_price) + parcelHome + AppContext.getAppContext().getResources().getString(R.string.redirect_string_price) + debt + AppContext.getAppContext().getResources().getString(R.string.redirect_string_keep_price)))
                                        .positiveText(AppContext.getAppContext().getResources().getString(R.string.yes))
                                        .negativeText(AppContext.getAppContext().getResources().getString(R.string.no))
                                        .cancelable(false)
                                        .onPositive((dialog, which) -> presenter.getParcelInfo(getIntent().getStringExtra("barcode")))
                                        .onNegative((dialog, which) -> setToOtherAddress())
                                        .show();
                        }
                    } else {
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.service_unvailable))
                                .setContentText(getString(R.string.sorry))
                                .setConfirmText(getString(R.string.ok))
                                .show();
                    }
                }
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each profile address field into a fresh redirect Address and returns true, or returns
     * false and leaves the field unchanged when the profile or its address is null.
     */
    private boolean hasAddressInProfile() {
        if (User.getProfile() != null && User.getProfile().getAddress() != null) {
            kz.belviria.features.auth.Address address = User.getProfile().getAddress();
            this.address = new Address();
            this.address.setRka(address.getRka());
            this.address.setPostcode(address.getPostcode());
            this.address.setOldPostcode(address.getOldPostcode());
            this.address.setAts(address.getAts());
            this.address.setRegion(address.getRegion());
            this.address.setGeonim(address.getGeonim());
            this.address.setBuilding(address.getBuilding());
            this.address.setFlat(address.getFlat());
            return true;
        }
        return false;
    }

    /**
     * Shares the "parcelHome" operator's enabled flag with the home option and opens
     * NewAddressActivity with ptype "other".
     */
    @OnClick(R.id.next_fragment_to_other) void setToOtherAddress() {
        try {
            for (PaymentModel model : itemsSerializableArray.getItemList()) {
                if (model.getOperatorId().equals("parcelHome")) {
                    if (model.getEnabled()) {
                        Intent intent = new Intent(this, NewAddressActivity.class);
                        // Debt is forwarded only when the original intent had a "debt" string, so
                        // the next screen can tell whether it was given.
                        if (getIntent().getStringExtra("debt") != null) {
                            intent.putExtra("debt", debt);
                        }
                        intent.putExtra("parcelStoragePerDay", parcelStoragePerDay);
                        intent.putExtra("parcelHome", parcelHome);
                        intent.putExtra("parcelPostamat", parcelPostamat);
                        intent.putExtra("parcelSupermarket", parcelSupermarket);
                        intent.putExtra("ptype", "other");
                        intent.putExtra("barcode", getIntent().getStringExtra("barcode"));
                        startActivity(intent);
                    } else {
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.service_unvailable))
                                .setContentText(getString(R.string.sorry))
                                .setConfirmText(getString(R.string.ok))
                                .show();
                    }
                }
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as setToOtherAddress, but gated on the "parcelPostamat" operator and opening
     * PostamatActivity with ptype "postamat".
     */
    @OnClick(R.id.next_fragment_to_postamat) void setToPostamat() {
        try {
            for (PaymentModel model : itemsSerializableArray.getItemList()) {
                if (model.getOperatorId().equals("parcelPostamat")) {
                    if (model.getEnabled()) {
                        Intent intent = new Intent(this, PostamatActivity.class);
                        if (getIntent().getStringExtra("debt") != null) {
                            intent.putExtra("debt", debt);
                        }
                        intent.putExtra("parcelStoragePerDay", parcelStoragePerDay);
                        intent.putExtra("parcelHome", parcelHome);
                        intent.putExtra("parcelPostamat", parcelPostamat);
                        intent.putExtra("parcelSupermarket", parcelSupermarket);
                        intent.putExtra("ptype", "postamat");
                        intent.putExtra("barcode", getIntent().getStringExtra("barcode"));
                        startActivity(intent);
                    } else {
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.service_unvailable))
                                .setContentText(getString(R.string.sorry))
                                .setConfirmText(getString(R.string.ok))
                                .show();
                    }
                }
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks no operator, so it works before the operator list has loaded; it reuses
     * PostamatActivity and tells it apart only by ptype "supermarket".
     */
    @OnClick(R.id.next_fragment_to_supermarket) void setToSupermarket() {
        try {

            Intent intent = new Intent(this, PostamatActivity.class);
            if (getIntent().getStringExtra("debt") != null) {
                intent.putExtra("debt", debt);
            }
            intent.putExtra("parcelStoragePerDay", parcelStoragePerDay);
            intent.putExtra("parcelHome", parcelHome);
            intent.putExtra("parcelPostamat", parcelPostamat);
            intent.putExtra("parcelSupermarket", parcelSupermarket);
            intent.putExtra("ptype", "supermarket");
            intent.putExtra("barcode", getIntent().getStringExtra("barcode"));
            startActivity(intent);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNumberOfFlat() {

    }

    @Override
    public void showSearchResult(List<KazpostPlace> kazpostPlaces) {

    }

    @Override
    public void showLoading(boolean showLoading) {
        // GONE rather than INVISIBLE, so the preloader takes no layout space when it is hidden.
        if (showLoading)
            crystalPreloader.setVisibility(View.VISIBLE);
        else
            crystalPreloader.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // Shows the message as a banner at the top of this activity instead of a dialog.
        Alerter.create(this)
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void activate(ParcelInfo parcel) {
        Intent intent = new Intent(this, ActivationActivity.class);
        intent.putExtra("id", parcel.getId());
        LogDog.d("SSSs1 " + parcel.getId());
        intent.putExtra("barcode", getIntent().getStringExtra("barcode"));

        intent.putExtra("postamat", false);
        intent.putExtra("ptype", "other");
        intent.putExtra("debt", debt);
        // Starts with the "г." prefix, then appends each non-empty, non-numeric word of the parcel
        // address followed by a space; e.g. "Алматы 050000 Абая" gives "г.Алматы Абая ".
        StringBuilder finalAddress = new StringBuilder();


        finalAddress.append("г.");
        LogDog.d("parcel.getAddress() " + parcel.getAddress());
        String address_[] = parcel.getAddress().split(" ");
        for (String anAddress_ : address_) {
            LogDog.d("address = " + anAddress_);
        }

        for (int i = 0; i < address_.length; i++) {
            if (!(address_[i].equals(" ") || address_[i].equals(""))) {
                if (!StringUtil.isNumeric(address_[i])) {
                    LogDog.d("address_[i] " + address_[i]);
                    LogDog.d("address_[i].length() " + address_[i].length());
                    finalAddress.append(address_[i]);
                    finalAddress.append(" ");
                    parcel.getAddress().substring(address_[i].length() - 1);
                }
                else {
                    parcel.getAddress();
                }

            }
        }

        // New-address values come from the field that hasAddressInProfile filled, while
        // prevAddress and prevIndex come from the parcel.
        intent.putExtra("addressIndex", address.getOldPostcode());
        intent.putExtra("addressDescription", address.getGeonim() + ", " + address.getBuilding());
        intent.putExtra("addressAts", address.getAts());
        intent.putExtra("address", address);
        intent.putExtra("prevAddress", finalAddress.toString());
        intent.putExtra("prevIndex", parcel.getIndex());
        startActivity(intent);
        finish();
    }

    public void getOperators() {
        LogDog.d("getOperators");
        showLoading(true);
        // Enqueued, so the callbacks run later; clicks before then find itemsSerializableArray
        // still null.
        PaymentManager.getOperatorsByCall().enqueue(new retrofit2.Callback<Operators>() {
            @Override
            public void onResponse(Call<Operators> call, Response<Operators> response) {
                LogDog.d("getOperators onResponse");
                // A null body only hides the loader, which leaves the operator list null and the
                // gated buttons inert.
                if (response.body() != null) {
                    Operators operators = response.body();
                    List<PaymentModel> paymentModelList = new ArrayList<>();
                    for (OperatorDatum operatorDatum : operators.getOperatorData()) {
                        // Keeps only operators that are visible to mobile and have a non-null
                        // shared value, turning each into a PaymentModel that the click handlers
                        // look up by operator id.
                        if (operatorDatum.getVisibleToMobile() && operatorDatum.getShared() != null) {
                            paymentModelList.add(new PaymentModel(operatorDatum.getDescription(), operatorDatum.getId(), operatorDatum.getCategoryId(), operatorDatum.getEnabled(), operatorDatum.getShared(), operatorDatum.getMinAndroidVersion()));
                        }
                    }
                    setPaymentData(paymentModelList);
                    showLoading(false);
                }
                else
                    showLoading(false);
            }

            @Override
            public void onFailure(Call<Operators> call, Throwable t) {
                LogDog.d("getOperators onResponse");
                showLoading(false);
                RedirectType.this.showError(ErrorUtils.getMessage(t));
            }
        });
    }

    /**
     * Replaces the whole list on every call; the click handlers read it when they run.
     */
    public void setPaymentData(List<PaymentModel> data) {
        this.itemsSerializableArray = new ItemsSerializableArray(data);
    }
}
