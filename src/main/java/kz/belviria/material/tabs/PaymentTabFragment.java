/*
 * Shows a grid of payment categories built from three resource arrays and routes each tap either
 * to a presenter search scoped by the saved region or straight to another screen, with a text
 * search button beside the grid. The presenter answers through the view callbacks: setPaymentData
 * stores the operator list, and setSearchResults opens PaymentListActivity with that list, the
 * search response and the category id from the last tap. Before each search or tap the region is
 * read again from the "prefs" preferences, so a region saved elsewhere takes effect without
 * recreating the fragment. Many other view callbacks have empty bodies here, and the presenter is
 * stopped in onStop.
 */
package kz.belviria.material.tabs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.payment.cardinfo.CardInformationData;
import kz.belviria.features.payment.cardinfo.CheckData;
import kz.belviria.features.payment.cardinfo.CheckIINData;
import kz.belviria.features.payment.cardinfo.ProcessingCardInformation;
import kz.belviria.features.payment.cardinfo.ProcessingData;
import kz.belviria.features.payment.credits.CreditsFindActivity;
import kz.belviria.features.payment.education.PaymentEducationTypeActivity;
import kz.belviria.features.payment.mvisa.VisaQrTransferActivity;
import kz.belviria.features.payment.pojo.Category;
import kz.belviria.features.payment.pojo.CategoryRenderer;
import kz.belviria.features.payment.pojo.OfflineOperatorData;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.PaymentHistoryResponse;
import kz.belviria.features.payment.pojo.PaymentSearchResponse;
import kz.belviria.features.payment.pojo.PaymentSubscriptions;
import kz.belviria.features.payment.pojo.Region;
import kz.belviria.features.payment.salem.mobile.QRScannerActivity;
import kz.belviria.features.payment.salem.online.SalemOnlineActivity2;
import kz.belviria.features.payment.salem.online.SalemPaymentTypeActivity;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.material.base.TabMaterialFragment;
import kz.belviria.material.base.TabView;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.payment.PaymentListActivity;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.payment.PaymentTabModel;
import kz.belviria.material.base.payment.PaymentTabViewRenderer;
import kz.belviria.material.base.payment.RendererRecyclerViewAdapterPayments;
import kz.belviria.material.base.payment.payment_history.PaymentHistoryActivity;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.material.base.third.ItemsSerializableArray;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

public class PaymentTabFragment extends TabMaterialFragment implements FullScreenDialogFragment.OnConfirmListener, FullScreenDialogFragment.OnDiscardListener, TabView {
    @BindView(R.id.ti_recipient_country)
    RecyclerView recyclerView;
    @BindView(R.id.tv_investor)
    RecyclerView rvPayments;
    @BindView(R.id.ti_key)
    CrystalPreloader crystalPreloader;
    @BindView(R.id.transition_position)
    RelativeLayout root;
    @BindView(R.id.material_drawer_account_header_small_third)
    ImageButton btSearch;
    @BindView(R.id.ib_drop_down)
    EditText etSearch;

    private ItemsSerializableArray itemsSerializableArray;
    public TypedArray thirdIcons;
    private String[] thirdTitles;
    private String[] categories;
    private RendererRecyclerViewAdapterPayments mRecyclerViewAdapter;
    private RendererRecyclerViewAdapter mRecyclerViewAdapterPayments;
    private FullScreenDialogFragment dialogFragment;


    private List<PaymentModel> paymentModels = new ArrayList<>();

    /**
     * Wraps the paymentModels list, which starts empty; startPaymentDetailsActivity sends this
     * wrapper to PaymentHistoryActivity.
     */
    private ItemsSerializableArray itemsPaymentSerializableArray = new ItemsSerializableArray(paymentModels);
    private final String dialogTag = "dialog";
    private final int RESULT_START_ORDER_NEW_CARD = 1;
    /**
     * Set by each grid tap before its switch and sent with the next search results; a text search
     * leaves it as the last tap set it, or "" if no cell was tapped yet.
     */
    private String categoryId = "";
    private Transfer transfer;
    private SharedPreferences preferences;
    Gson gson;
    /**
     * Final because the constructor assigns it once; it handles taps on the Category rows shown in
     * rvPayments.
     */
    private final CategoryRenderer.Listener paymentsListener;
    private Region currentRegion;
    private String json;
    private List<String> intervaleOnlyServices;


    //Instance
    public static PaymentTabFragment newInstance() {
        Bundle args = new Bundle();
        PaymentTabFragment fragment = new PaymentTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The region is read from preferences when the fragment is constructed and again before each
     * search or category tap. While currentRegion is null, every search and
     * category tap shows the region error instead.
     */
    public PaymentTabFragment() {
        preferences = AppContext.getAppContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        gson = new Gson();
        // With no saved "region" key the default "" gives Gson nothing to parse, so currentRegion
        // starts null.
        json = preferences.getString("region", "");
        currentRegion = gson.fromJson(json, Region.class);

        // rvPayments is read only when a row is tapped, after ButterKnife has bound it in
        // onCreateView. The tap hides that list and asks the presenter for the categories again.
        paymentsListener = category -> {
            rvPayments.setVisibility(View.GONE);
            presenter.getPaymentCategories();
        };
    }

    // Cell Listener Segment
    private final PaymentTabViewRenderer.Listener mListener = model -> {
        currentRegion = gson.fromJson(preferences.getString("region", ""), Region.class);
        if (currentRegion != null) {
            // Stored before the switch so setSearchResults can pass it on; an id that matches no
            // case is still stored but starts nothing, and a null id makes the String switch throw
            // NullPointerException.
            categoryId = model.getCategoryId();
            switch (categoryId) {
                case "utilities":
                case "mobiles":
                case "tallage":
                case "education":
                case "fines":
                case "tickets":
                case "cosmetics":
                case "rent":
                case "social":
                    // The nine search categories send the region id, no query text, the category
                    // id and the fixed strings "0" and "25"; the answer arrives through
                    // setSearchResults.
                    presenter.searchPayments(String.valueOf(currentRegion.getId()), null, model.getCategoryId(), "0", "25");
                    break;
                case "transfers":
                // transfers and qr fall through to the same screen.
                case "qr":
                    startActivity(new Intent(getActivity(), VisaQrTransferActivity.class));
                    break;
                case "credits":
                    startActivity(new Intent(getActivity(), CreditsFindActivity.class));
                    break;
            }
        } else {
            ErrorUtils.showRegionNotSelectedError(getActivity());
        }
    };

    /**
     * Static, so every instance shares one tracker; onCreate sets it, and it must have run before
     * onResume sends a hit.
     */
    private static Tracker mTracker;

    // Lifecycle Segment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getActivity() is non-null here because onCreate runs only once the fragment is attached.
        mTracker = ((AppContext) getActivity().getApplication()).getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_advertisement, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set screen name.
        LogDog.d("Setting screen name: " + "Вкладка: Финансовые");
        // Runs on every resume, so each return to this tab sends one more screen view.
        mTracker.setScreenName("Вкладка: Финансовые");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        thirdTitles = getActivity().getResources().getStringArray(R.array.paymentPageItemsTitle);
        thirdIcons = getActivity().getResources().obtainTypedArray(R.array.paymentPageItemsIcons);
        categories = getActivity().getResources().getStringArray(R.array.usm_payment_types);

        // Recycler View Adapter Setup
        List financeItems = new ArrayList<>();
        LogDog.d("Message size: " + thirdTitles.length);

        // Entry i of titles, icons and categories describes one cell. The loop is sized by titles,
        // so the other two arrays need at least as many entries: otherwise categories[i] throws,
        // and a missing icon gives resource id -1.
        for (int i = 0; i < thirdTitles.length; i++) {
            PaymentTabModel financeModel = new PaymentTabModel(thirdIcons.getResourceId(i, -1), thirdTitles[i], categories[i]);
            // The cell id is its index in the arrays, e.g. the third title gets id 2.
            financeModel.setId(i);
            financeItems.add(financeModel);
        }
        // A TypedArray must be recycled after use; every icon id has already been copied into the
        // models, so nothing reads thirdIcons after this.
        thirdIcons.recycle();

        mRecyclerViewAdapter = new RendererRecyclerViewAdapterPayments();
        // Grid cells are PaymentTabModel items drawn by this renderer, with taps going to
        // mListener.
        mRecyclerViewAdapter.registerRenderer(new PaymentTabViewRenderer(PaymentTabModel.TYPE, getActivity(), mListener));

        // Recycler View Adapter Setup
        mRecyclerViewAdapterPayments = new RendererRecyclerViewAdapter();
        // The second list shows Category rows whose taps go to paymentsListener.
        mRecyclerViewAdapterPayments.registerRenderer(new CategoryRenderer(Category.TYPE, getActivity(), paymentsListener));
        rvPayments.setAdapter(mRecyclerViewAdapterPayments);

        // Set the adapter
        recyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setFinanceItems(financeItems);
        // Notify the adapter.
        mRecyclerViewAdapter.notifyDataSetChanged();

        // After recreation the fragment manager restores the dialog under dialogTag, and this
        // fragment registers itself again as its confirm and discard listener; on a first creation
        // there is no saved state and nothing to look up.
        if (savedInstanceState != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();

            dialogFragment = (FullScreenDialogFragment) fm.findFragmentByTag(dialogTag);
            if (dialogFragment != null) {
                dialogFragment.setOnConfirmListener(this);
                dialogFragment.setOnDiscardListener(this);
            }
        }

        // Rebuilt on every view creation from three string resources, replacing any earlier list.
        intervaleOnlyServices = new ArrayList<>();
        intervaleOnlyServices.addAll(Arrays.asList(getString(R.string.mypayments), getString(R.string.pddTech), getString(R.string.track_redirected)));
    }

    //Search payments
    @OnClick(R.id.material_drawer_account_header_small_third)
    void searchPayment() {
        // Read again on each click so a region saved since the last read is used.
        currentRegion = gson.fromJson(preferences.getString("region", ""), Region.class);
        if (currentRegion != null) {
            // Empty text is ignored with no message; a non-empty query searches the region with no
            // category and no paging values.
            if (etSearch.getText().toString().length() > 0) {
                presenter.searchPayments(String.valueOf(currentRegion.getId()), etSearch.getText().toString(), null, null, null);
            }
        } else {
            ErrorUtils.showRegionNotSelectedError(getActivity());
        }
    }

    /**
     * Empty bodies like this one mean the callback does nothing on this tab.
     */
    @Override
    public void updateBadges(Unread unread) {

    }

    @Override
    public void showLoading24(boolean hide) {

    }


    @Override
    public void setTrackDetails(Details details) {

    }

    @Override
    public void setPaymentData(List<PaymentModel> list) {
        // Kept for setSearchResults, startSalemActivity and checkCameraPermission; each call
        // replaces the earlier list.
        itemsSerializableArray = new ItemsSerializableArray(list);
    }

    public void setProcessingInformation(Map<String, List<ProcessingCardInformation>> map) {

    }

    public void setCards(List<ProcessingCardInformation> list) {

    }

    public void setPaymentStatus(OperatorData operatorData) {

    }

    public void setCheckIIN(CheckData o) {

    }

    public void setSubscriptions(List<PaymentSubscriptions> list) {

    }

    public void setCategories(List<Category> list) {

    }

    public void loadCards(String s) {

    }

    public void showCards() {

    }

    public void showIINDialog() {

    }

    public void selectRegion(List<Region> list) {


    }

    public void checkData(String data) {

    }

    public void checkData() {


    }

    public void setPaymentHistory(PaymentHistoryResponse paymentHistoryResponse) {

    }

    public void setOfflinePaymentStatus(OfflineOperatorData offlineOperatorData) {

    }

    public void showSMSArea(CheckIINData o) {

    }

    /**
     * true shows the preloader and false removes it.
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyText(boolean hide) {

    }

    @Override
    public void showLoadingDetails(boolean hide) {

    }

    @Override
    public void showError(String s) {
        // Shows the message as an Alerter banner over the hosting activity.
        Alerter.create(getActivity())
                .setText(s)
                .setBackgroundColor(R.color.common_google_signin_btn_text_dark_pressed)
                .setIcon(R.drawable.play).show();
    }

    @Override
    public void changeAddress(KazpostPlaceFullAddress address) {

    }

    @Override
    public void deleteAddress(int address) {

    }

    @Override
    public void addDataChain(List<Chain> chain) {

    }

    @Override
    public void setDataChain(Inbox inbox) {

    }

    @Override
    public void setData(List<FifthTabModel> items) {

    }

    // Get PaymentSearchResponse from server, start PaymentListActivity
    public void setSearchResults(PaymentSearchResponse response) {

        // The result screen gets the response, the list from the last setPaymentData call (null if
        // none came yet) and the category id from the last tap.
        Intent intent = new Intent(getActivity(), PaymentListActivity.class);
        intent.putExtra("result", response);
        intent.putExtra("list", itemsSerializableArray);
        intent.putExtra("categoryId", categoryId);

        startActivity(intent);
    }

    public void sendRequest(ProcessingData processingData) {

    }

    public void setBankData(List<CardInformationData> list) {

    }

    @Override
    public void setAvatar(String dir, boolean orientation) {

    }

    @Override
    public void setRead(boolean red) {

    }

    @Override
    public void removed() {

    }

    @Override
    public void loadData(String text, int requestCode) {

    }

    @Override
    public void setData(List<BaseItemModel> list1, List<BaseItemModel> list2, List<BaseItemModel> list3, int requestCode) {

    }

    @Override
    public void startPhoneChangeActivity(Long phone) {

    }

    @Override
    public void moved() {

    }

    @Override
    public void removed(SecondTabModel item) {

    }

    /**
     * Maps type to a payment type: 3 gives "edu", 4 gives "credit", 10 gives "other", and 2 or any
     * other value gives "". Only 2 and 3 take special paths. Every other value opens
     * SalemOnlineActivity2.
     */
    private void startSalemActivity(Context context, int type) {
        // A new Transfer is made on every call and stored in the field, replacing the previous
        // one.
        transfer = new Transfer();
        String paymentType = "";
        switch (type) {
            case 2:
                paymentType = "";
                break;
            case 3:
                paymentType = "edu";
                break;
            case 4:
                paymentType = "credit";
                break;
            case 10:
                paymentType = "other";
                break;
            default:
                break;
        }

        if (type == 3) {
            String enabledUSM = "";
            String enabledTransfer = "";
            String minAndroidVersion = "";
            // Scans every model: the "nazarbayevUnivWf" entry gives enabledUSM and the "transfer"
            // entry gives enabledTransfer, while minAndroidVersion ends as the value of whichever
            // of the two comes last in the list. With neither present all three extras stay empty
            // strings.
            for (PaymentModel model : itemsSerializableArray.getItemList()) {
                if (model.getOperatorId().equals("nazarbayevUnivWf")) {
                    enabledUSM = String.valueOf(model.getEnabled());
                    minAndroidVersion = model.getMinAndroidVersion();
                }

                if (model.getOperatorId().equals("transfer")) {
                    enabledTransfer = String.valueOf(model.getEnabled());
                    minAndroidVersion = model.getMinAndroidVersion();
                }
            }

            // Only the education path and the generic path set the payment type; type 2 opens its
            // screen without passing the Transfer.
            transfer.setPaymentType(paymentType);
            Intent intent = new Intent(context, PaymentEducationTypeActivity.class);
            intent.putExtra("list", itemsSerializableArray);
            intent.putExtra("transfer", transfer);
            intent.putExtra("enabledUSM", enabledUSM);
            intent.putExtra("minAndroidVersion", minAndroidVersion);
            intent.putExtra("enabledTransfer", enabledTransfer);
            context.startActivity(intent);
        } else {
            // Covers 4, 10 and any other value: the mapped type, or "" for unmapped values, goes
            // to SalemOnlineActivity2.
            if (type != 2) {
                transfer.setPaymentType(paymentType);
                Intent intent = new Intent(context, SalemOnlineActivity2.class);
                intent.putExtra("transfer", transfer);
                context.startActivity(intent);
            } else {
                // Each model with operator "transfer" is handled, so two such entries would open
                // the screen or show the dialog twice, and with none nothing happens.
                for (PaymentModel model : itemsSerializableArray.getItemList()) {
                    if (model.getOperatorId().equals("transfer")) {
                        if (model.getEnabled()) {
                            //check here version
                            if (model.getMinAndroidVersion() != null) {
                                // The app version "2.5.5" becomes 255 by dropping the dots and is
                                // compared as an integer with the model's minimum: "260" shows the
                                // obsolete dialog, "250" opens the screen, and a minimum that is
                                // not a plain integer throws NumberFormatException.
                                int androidVersion = Integer.valueOf("2.5.5".toString().replace(".", ""));
                                int minimumRequired = Integer.valueOf(model.getMinAndroidVersion());
                                if (androidVersion >= minimumRequired) {
                                    context.startActivity(new Intent(context, SalemPaymentTypeActivity.class));
                                } else {
                                    ErrorUtils.showVersionObsoleteDialog(getActivity());
                                }
                            } else {
                                context.startActivity(new Intent(context, SalemPaymentTypeActivity.class));
                            }
                        } else {
                            // A disabled transfer operator gets a warning dialog instead of the
                            // screen.
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            pDialog.setTitleText(getString(R.string.write_subject));
                            pDialog.setContentText(getString(R.string.ysk_gui_searched_for));
                            pDialog.setConfirmText(getString(R.string.processing_choose));
                            pDialog.show();
                        }
                    }
                }
            }
        }
    }

    public void startPaymentDetailsActivity() {
        // Falls back to an empty wrapper when the field is null, so PaymentHistoryActivity always
        // gets a "list" extra.
        if (itemsPaymentSerializableArray == null) {
            List<PaymentModel> list = new ArrayList<>();
            itemsPaymentSerializableArray = new ItemsSerializableArray(list);
        }

        Intent intent = new Intent(getActivity(), PaymentHistoryActivity.class);
        intent.putExtra("list", itemsPaymentSerializableArray);
        startActivity(intent);
    }

    @Override
    public void showHistoryLoading(boolean hide) {

    }


    @Override
    public void onStop() {
        // The presenter is stopped before the base class handles onStop.
        presenter.onStop();
        super.onStop();

    }

    @Override
    public void setData(List<BaseItemModel> models, int type) {

    }

    @Override
    public void onConfirm(@Nullable Bundle results) {

    }

    @Override
    public void onDiscard() {

    }

    private void checkCameraPermission(Context context) {
        // TedPermission asks for CAMERA and shows the given message if it is refused; no other
        // work runs on denial.
        new TedPermission(context)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // On grant, each "merchant" operator in the stored list goes through the
                        // same checks as "transfer" in startSalemActivity: disabled shows the
                        // warning, too high a minimum shows the obsolete dialog, otherwise
                        // QRScannerActivity opens.
                        for (PaymentModel model : itemsSerializableArray.getItemList()) {
                            if (model.getOperatorId().equals("merchant")) {
                                if (model.getEnabled()) {

                                    //check here version
                                    if (model.getMinAndroidVersion() != null) {
                                        // Same comparison as in startSalemActivity: 255 against
                                        // the model's minimum read as an integer.
                                        int androidVersion = Integer.valueOf("2.5.5".toString().replace(".", ""));
                                        int minimumRequired = Integer.valueOf(model.getMinAndroidVersion());
                                        if (androidVersion >= minimumRequired) {
                                            context.startActivity(new Intent(context, QRScannerActivity.class));
                                        } else {
                                            ErrorUtils.showVersionObsoleteDialog(getActivity());
                                        }
                                    } else {
                                        context.startActivity(new Intent(context, QRScannerActivity.class));
                                    }
                                } else {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    pDialog.setTitleText(getString(R.string.write_subject));
                                    pDialog.setContentText(getString(R.string.ysk_gui_searched_for));
                                    pDialog.setConfirmText(getString(R.string.processing_choose));
                                    pDialog.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                })
                .setDeniedMessage(AppContext.getAppContext().getResources().getString(R.string.title_booking))
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logged before any check, for every request code.
        LogDog.d("Result " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel that carries a result Intent shows the warning; a cancel with null data,
        // or any other result, shows nothing, whatever the request code.
        if (data != null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getString(R.string.abc_searchview_description_query));
                pDialog.setContentText(getString(R.string.processing_resend));
                pDialog.setConfirmText(getString(R.string.processing_choose));
                pDialog.show();
            }
        }
    }
}
