/*
 * Lets the user search for a delivery address, lists the matching places, and turns a tapped place
 * into an Address after asking for an apartment number. Each text change of three or more
 * characters cancels the running geocoding request from TrackManager and starts a new one, and its
 * results replace the list; shorter input cancels the request and empties the list. A tap fills
 * the Address from the place's parts and opens a flat dialog, and only a non-empty flat reaches
 * activate(), which moves the host activity's pager to page 1. As a stepper step it returns to the
 * previous step on back, and it reports a fixed screen name to analytics on each resume.
 */
package kz.belviria.features.print2card;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.features.print2card.pojo.RecipientAddress;
import kz.belviria.features.tracking.TrackManager;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.Address;
import kz.belviria.features.tracking.redirect.pojo.KazpostGeocoding;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlace;
import kz.belviria.features.tracking.redirect.pojo.Parts;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Of the view callbacks it overrides, only showLoading and showError change the screen; the rest
 * have empty bodies.
 */
public class Print2CardChooseAddressFragment extends Print2CardMaterialFragment implements P2CSenderView, BlockingStep {
    private boolean approve;
    private String type;
    private Print2CardMaterialActivity activity;
    /**
     * Static, so all instances share it; each onCreate replaces it with the application's default
     * tracker, and onResume relies on that having happened.
     */
    private static Tracker mTracker;
    @BindView(R.id.progress_bar) CrystalPreloader progressBar;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.ti_search) EditText searchText;
    private String inputString = "";
    private String barcode;
    /**
     * Apartment number from the dialog, stored only when non-empty and copied into the
     * RecipientAddress built by activate().
     */
    private String flat;
    /**
     * Holds the current search results: showSearchResult replaces its whole contents, and it is
     * emptied when the query drops below three characters.
     */
    private FastItemAdapter<KazpostPlace> adapter = new FastItemAdapter<>();
    /**
     * Starts as an empty subscription so that isUnsubscribed and unsubscribe can be called before
     * any search has run.
     */
    private Subscription subscription = Subscriptions.empty();
    /**
     * Set together with address when a row is tapped; activate() reads both, so a tap must come
     * first.
     */
    private KazpostPlace kazpostPlace;
    private Address address;

    /**
     * Arguments are an empty Bundle; the fragment carries no start-up parameters.
     */
    public static Print2CardChooseAddressFragment newInstance() {
        Bundle b = new Bundle();

        Print2CardChooseAddressFragment fragment = new Print2CardChooseAddressFragment();
        fragment.setArguments(b);

        return fragment;
    }

    @NonNull
    @Override
    public P2CSenderPresenter createPresenter() {
        return new P2CSenderPresenter();
    }

    @Override
    public void success(String message) {
    }

    @Override
    public void setToken(String token) {
    }

    public void setView() {
    }

    @Override
    public void setData(List<Invoice> Invoice) {
    }

    @Override
    public void addData(List<Print2CardItems> details) {
    }

    @Override
    public void setTrackDetails(Details trackDetails) {
    }

    @Override
    public void chooseCard(Integer option, String id) {
    }

    @Override
    public void createPayment() {
    }

    @Override
    public void loadData(int page) {
    }

    @Override
    public void showLoadingHistory(boolean isLoading) {
    }

    @Override
    public void showLoadingProgress(boolean isLoading) {
    }

    @Override
    public void showErrorProgress(String message) {
    }

    @Override
    public void showLoadingDownload(int progress) {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the application class to be AppContext, or it throws ClassCastException.
        mTracker = ((AppContext) getActivity().getApplication()).getDefaultTracker();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_p2c_newaddress,
                container,
                false
        );

        // Binding must happen before recyclerView and progressBar are touched below, or they are
        // still null.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.withOnClickListener(new FastAdapter.OnClickListener<KazpostPlace>() {
            @Override
            public boolean onClick(View v, IAdapter<KazpostPlace> adapter, KazpostPlace item, int position) {

                // Taps are ignored while the progress bar is visible, that is while
                // showLoading(true) is in effect.
                if(progressBar.getVisibility()!=View.VISIBLE) {
                    kazpostPlace = item;
                    LogDog.d("KazpostPlace: " + kazpostPlace.getFullAddress().getOldPostcode());
                    address = new Address();
                    address.setRka(kazpostPlace.getFullAddress().getRka());
                    address.setPostcode(kazpostPlace.getFullAddress().getPostcode());
                    address.setOldPostcode(kazpostPlace.getFullAddress().getOldPostcode());
                    StringBuilder ats = new StringBuilder();
                    StringBuilder geonim = new StringBuilder();
                    StringBuilder geonimForAddress = new StringBuilder();
                    // Marks whether the first part has been seen; that part goes only into
                    // geonimForAddress, and each later part is put in front of geonim.
                    Boolean first = false;
                    // Example: parts P1 (type T1, name N1), P2 (T2, N2), P3 ("город", N3). P1 sets
                    // geonimForAddress to "T1 N1 ". P2 copies that into geonim and puts "T2 N2, "
                    // in front, giving "T2 N2, T1 N1 ". P3 sets ats to "город N3" and stops the
                    // loop. With only P1 before the city, geonim stays empty, because the copy
                    // happens only when a second part arrives.
                    for (Parts parts : kazpostPlace.getFullAddress().getParts()) {
                        String type = parts.getType().getNameRus();
                        // Lowercasing first makes the test ignore case; the break means parts
                        // after the city are never read.
                        if (type.toLowerCase().equals("город")) {
                            ats.append(type);
                            ats.append(" ");
                            ats.append(parts.getNameRus());
                            break;
                        }
                        if(!first) {
                            geonimForAddress.append(type.toUpperCase());
                            geonimForAddress.append(" ");
                            geonimForAddress.append(parts.getNameRus().toUpperCase());
                            geonimForAddress.append(" ");
                            first = true;
                        } else {
                            if (geonim.length() == 0) {
                                geonim.append(geonimForAddress);
                            }
                            geonim.insert(0, type.toUpperCase() + " " + parts.getNameRus().toUpperCase() + ", ");
                        }
                    }
                    // Stays an empty string when no part has the city type.
                    address.setAts(ats.toString());
                    address.setRegion(null);
                    address.setGeonim(geonim.toString().trim());
                    address.setBuilding(kazpostPlace.getFullAddress().getNumber());
                    // The dialog is non-blocking, so the log line after it runs before the user
                    // answers and the address has no flat yet.
                    new MaterialDialog.Builder(getContext())
                            .title(getActivity().getResources().getString(R.string.redirect_apartments_number))
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .customView(R.layout.item_profile_flat, true)
                            .positiveText(getActivity().getResources().getString(R.string.ok))
                            .negativeText(getActivity().getResources().getString(R.string.card_text_cancel))
                            .cancelable(true)
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .customView(R.layout.item_profile_flat, true)
                            .positiveText(getActivity().getResources().getString(R.string.ok))
                            .negativeText(getActivity().getResources().getString(R.string.card_text_cancel))
                            .cancelable(true)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    // The flat is read from the et_phone field of the
                                    // item_profile_flat custom view.
                                    EditText appartments_edit = (EditText) dialog.findViewById(R.id.et_phone);

                                    // On empty input the dialog just closes: no flat is stored and
                                    // the step does not change.
                                    if (!appartments_edit.getText().toString().isEmpty()) {
                                        address.setFlat(appartments_edit.getText().toString());
                                        flat = appartments_edit.getText().toString();
                                        activate();
                                    }
                                }
                            })
                            .show();

                    LogDog.d("Message new address: " + address.getSting());

                }

                // Returning true marks the click as handled, both for ignored and for processed
                // taps.
                return true;
            }

        });

        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activate() uses activity.viewPager, so the host must be a Print2CardMaterialActivity;
        // any other host throws ClassCastException here.
        this.activity = (Print2CardMaterialActivity) getActivity();
    }

    @Override public void onResume() {
        super.onResume();

        LogDog.d("Setting screen name: " + "Отправить открытку: Выбор адреса");
        mTracker.setScreenName("Отправить открытку: Выбор адреса");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void showLoading(boolean progress) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        if (progress)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        // Only hides the progress bar; the message is not shown in this fragment.
        progressBar.setVisibility(View.GONE);
    }

    @OnTextChanged(R.id.ti_search)
    void onTextChanged(Editable s) {
        // Needs at least three characters: "ab" clears the list, while "abc" starts a search.
        if(s.length()>2) {
            findByGeocoding(s.toString());
        } else {
            // Unsubscribing first keeps a late response from filling the list again after it is
            // cleared.
            subscription.unsubscribe();
            adapter.clear();
        }
    }

    void findByGeocoding(String query) {
        // Cancels the request still in flight, so only results for the latest query reach the
        // list.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The observer's callbacks change views, so they must be delivered on the main thread.
        subscription = TrackManager.findByGeocoding(query)
                .subscribe(new Observer<KazpostGeocoding>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A response can arrive after the view is destroyed; the null check keeps
                        // it from touching views that are gone.
                        if (getView() != null) {
                            final String errorMessage = ErrorUtils.getMessage(e);
                            showError(errorMessage);
                            showLoading(false);
                        }
                    }

                    @Override
                    public void onNext(KazpostGeocoding result) {
                        if (getView() != null) {
                            // Results replace the list rather than being added to it.
                            showSearchResult(result.getResults());
                            showLoading(false);
                        }
                    }
                });
    }

    public void showSearchResult(List<KazpostPlace> places) {
        adapter.set(places);
    }

    /**
     * Builds a RecipientAddress from the tapped place and the dialog flat. The description joins
     * geonim and building, so "T2 N2, T1 N1" with building "12" gives "T2 N2, T1 N1, 12". The
     * previous address is always "г.".
     */
    public void activate() {
        LogDog.d("114 + " + inputString);
        final RecipientAddress sender = new RecipientAddress();

        StringBuilder prev_address = new StringBuilder();
        prev_address.append("г.");

        // The index uses the place's old postcode, while the Address keeps both postcodes.
        sender.setAddressIndex(kazpostPlace.getFullAddress().getOldPostcode());
        sender.setAddressDescription(address.getGeonim() + ", " + address.getBuilding());
        sender.setAddressAts(address.getAts());
        sender.setFlat(flat);
        sender.setAddress(address);
        sender.setPrevAddress(prev_address.toString());

        // Page 1 is the next page of the host's pager.
        activity.viewPager.setCurrentItem(1);
    }

    /**
     * Returning null reports no verification error, so the stepper may move on.
     */
    @Override public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onSelected() {

        //do nothing
    }

    @Override public void onError(@NonNull VerificationError error) {
        //do nothing
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {

    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        // Clears approval before the stepper returns to the previous step.
        approve = false;
        callback.goToPrevStep();
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {

    }

    @Override public void onStop() {
        // The presenter is stopped before the fragment's own onStop.
        presenter.onStop();
        super.onStop();
    }
}
