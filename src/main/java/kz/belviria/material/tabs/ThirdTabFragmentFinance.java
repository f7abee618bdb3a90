/*
 * Builds the finance tab of a tabbed screen: a searchable list of service tiles read from parallel
 * resource arrays. Tapping a tile opens a payment, tax, rental, social, credit, ticket,
 * card-order, QR or transfer flow. The presenter is asked for the operator list on first show and
 * on pull-to-refresh, and setPaymentData stores that list in itemsSerializableArray; taps are
 * refused with a prompt to refresh until it is set. Most branches find an operator by id in that
 * list, check its enabled flag and compare its minimum version with a fixed build number before
 * launching an activity. Results of the launched screens come back through onActivityResult, which
 * warns when a screen returns cancelled with data.
 */
package kz.belviria.material.tabs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.ordercard.OrderNewCardActivity;
import kz.belviria.features.payment.credits.CreditsFindActivity;
import kz.belviria.features.payment.education.PaymentEducationTypeActivity;
import kz.belviria.features.payment.salem.mobile.QRScannerActivity;
import kz.belviria.features.payment.salem.online.SalemOnlineActivity2;
import kz.belviria.features.payment.salem.online.SalemPaymentTypeActivity;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.features.payment.salem.qr.QRMenuActivity;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.features.transport.TransportTicketFindActivity;
import kz.belviria.material.base.TabMaterialFragment;
import kz.belviria.material.base.TabView;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.payment.PaymentNewActivity;
import kz.belviria.material.base.payment.payment_history.PaymentHistoryActivity;
import kz.belviria.material.base.rental.RentalMenuActivity;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.material.base.social.SocialMenuActivity;
import kz.belviria.material.base.tax.TaxMenuActivity;
import kz.belviria.material.base.third.ItemsSerializableArray;
import kz.belviria.material.base.third.RendererRecyclerViewAdapterFinance;
import kz.belviria.material.base.third.ThirdTabModel;
import kz.belviria.material.base.third.ThirdTabViewRenderer;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

/**
 * Acts as the tab's view for the presenter and as the listener for search, the full-screen dialog
 * and list taps; one instance owns the adapter, the operator list and the icon array for the life
 * of its view.
 */
public class ThirdTabFragmentFinance extends TabMaterialFragment implements FullScreenDialogFragment.OnConfirmListener, FullScreenDialogFragment.OnDiscardListener, TabView, androidx.appcompat.widget.SearchView.OnQueryTextListener {
    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Icon ids are read by the same index as the titles; the array is obtained in onViewCreated
     * and recycled and nulled in onDestroyView, so it is valid only while the view exists.
     */
    public TypedArray thirdIcons;
    @BindView(R.id.root)
    RelativeLayout root;
    /**
     * Titles, subtitles and category keys are parallel arrays from resources: index i of each
     * describes the tile with id i, so the subtitle, icon and category arrays must be at least as
     * long as the titles or the build loop throws ArrayIndexOutOfBoundsException.
     */
    private String[] thirdTitles;
    private String[] subTitles;
    private String[] categories;
    private RendererRecyclerViewAdapterFinance mRecyclerViewAdapter;
    /**
     * Operator list handed over by setPaymentData; null means no list has arrived yet, which
     * blocks every tap and triggers a load in onViewCreated.
     */
    private ItemsSerializableArray itemsSerializableArray;
    private List<PaymentModel> paymentModels = new ArrayList<>();
    /**
     * Starts as a wrapper around an empty list, so the history extra passed to the payment screens
     * is not null; nothing in this class adds to paymentModels.
     */
    private ItemsSerializableArray itemsPaymentSerializableArray = new ItemsSerializableArray(paymentModels);
    private FullScreenDialogFragment dialogFragment;
    /**
     * Tag under which the full-screen dialog is looked up after recreation so this fragment can be
     * attached again as its listener.
     */
    private final String dialogTag = "dialog";
    /**
     * Rebuilt on each call of startSalemActivity and carries only the payment type into the next
     * screen.
     */
    private Transfer transfer;
    /**
     * Request code shared by every startActivityForResult here; onActivityResult does not tell the
     * launches apart.
     */
    private final int RESULT_START_ORDER_NEW_CARD = 1;
    /**
     * Static, so all instances share one tracker; each onCreate replaces it with the application's
     * default tracker.
     */
    private static Tracker mTracker;
    /**
     * Category keys filled in onViewCreated from the merchants, new transfer and QR strings; a
     * tapped tile whose category is among them skips the main dispatch and opens only when its id
     * is 3.
     */
    private List<String> intervaleOnlyServices;

    /**
     * Creates the fragment with an empty arguments bundle; it takes no parameters.
     */
    public static ThirdTabFragmentFinance newInstance() {
        Bundle args = new Bundle();
        ThirdTabFragmentFinance fragment = new ThirdTabFragmentFinance();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        setHasOptionsMenu(true);
        // The host activity's application must be AppContext, otherwise this cast throws
        // ClassCastException.
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_third_tab_finance, container, false);
        // Binds the @BindView fields to the inflated layout; they are null until this runs, so
        // onViewCreated depends on it having happened.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Setting screen name: " + "Вкладка: Финансовые");
        // Reports a screen view each time the tab resumes, so returning from any launched screen
        // counts as a new view.
        mTracker.setScreenName("Вкладка: Финансовые");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        thirdTitles = getActivity().getResources().getStringArray(R.array.thirdTabItemsTitle);
        subTitles = getActivity().getResources().getStringArray(R.array.thirdTabItemsSubTitle);
        // The TypedArray must be recycled once it is no longer needed; onDestroyView does that.
        thirdIcons = getActivity().getResources().obtainTypedArray(R.array.thirdTabItemsIcons);
        categories = getActivity().getResources().getStringArray(R.array.thirdTabItemsCategory);

        List items = new ArrayList<>();
        LogDog.d("Message size: " + thirdTitles.length);
        // Builds one ThirdTabModel per title; the tile id is its index, which startSalemActivity
        // later uses as a type code, so the tile at index 3 becomes the education payment type.
        // getResourceId returns -1 for an entry that holds no resource.
        for (int i = 0; i < thirdTitles.length; i++) {
            ThirdTabModel thirdTabModel = new ThirdTabModel(thirdIcons.getResourceId(i, -1), thirdTitles[i], subTitles[i], categories[i]);
            thirdTabModel.setId(i);
            items.add(thirdTabModel);
        }
        //noinspection unchecked
        mRecyclerViewAdapter = new RendererRecyclerViewAdapterFinance();
        // Registers the renderer with mListener so every tile tap reaches the dispatch below.
        mRecyclerViewAdapter.registerRenderer(new ThirdTabViewRenderer(ThirdTabModel.TYPE, getActivity(), mListener));
        recyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setFinanceItems(items);
        // Redraws the list after the items were handed to the adapter.
        mRecyclerViewAdapter.notifyDataSetChanged();

        // After recreation the dialog fragment may already exist in the activity's manager; its
        // listeners are set again so confirm and discard reach this new instance.
        if (savedInstanceState != null) {
            dialogFragment = (FullScreenDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(dialogTag);
            if (dialogFragment != null) {
                dialogFragment.setOnConfirmListener(this);
                dialogFragment.setOnDiscardListener(this);
            }
        }
        // Loads operators only when no list has been stored yet, as on a freshly created instance.
        if (itemsSerializableArray == null) {
            presenter.getOperators();
        }
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is turned off at once rather than kept until the request ends,
            // then a fresh operator load is requested.
            swipeRefreshLayout.setRefreshing(false);
            presenter.getOperators();

        });

        intervaleOnlyServices = new ArrayList<>();
        // The keys come from string resources, so they follow the current locale just like the
        // category array they are compared with.
        intervaleOnlyServices.addAll(Arrays.asList(getString(R.string.merchants), getString(R.string.new_transfer), getString(R.string.qr)));
    }

    @Override
    public void setPaymentData(List<PaymentModel> paymentModels) {
        // Wraps the received operators; from here on taps can launch flows. A later call replaces
        // the previous wrapper.
        itemsSerializableArray = new ItemsSerializableArray(paymentModels);
    }

    @Override
    public void showLoading(boolean ifShow) {
        // Toggles the preloader between VISIBLE and GONE, so when hidden it takes no layout space.
        if (ifShow) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorText) {
        // Shows the message as an alert over the host activity.
        Alerter.create(getActivity())
                .setText(errorText)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    /**
     * Dispatches a tile tap by its category key, compared with resource strings, in this order:
     * operator list present, then the intervaleOnlyServices set, then a chain of category
     * comparisons.
     */
    private ThirdTabViewRenderer.Listener mListener = new ThirdTabViewRenderer.Listener() {
        @Override
        public void onClicked(@NonNull ThirdTabModel item) {
            LogDog.d("FIRST OPERATOR_CATEGORY_ID = " + item.getCategoryId());
            LogDog.d("ONAIAA" + item.getID());
            // itemsPaymentSerializableArray is set at construction, so this test in practice turns
            // on whether itemsSerializableArray has been stored.
            if (itemsSerializableArray != null && itemsPaymentSerializableArray != null) {
                if (!intervaleOnlyServices.contains(item.getCategoryId())) {
                    // Any category not named in this list is treated as a generic payment category
                    // and opens PaymentNewActivity with the operator list, the history list, the
                    // key and the tile title.
                    if (!item.getCategoryId().equals(getString(R.string.new_transfer)) && !item.getCategoryId().equals(getString(R.string.merchants)) && !item.getCategoryId().equals(getString(R.string.others)) && !item.getCategoryId().equals(getString(R.string.card)) && !item.getCategoryId().equals(getString(R.string.ticketsTransport)) && !item.getCategoryId().equals(getString(R.string.credits)) && !item.getCategoryId().equals(getString(R.string.tickets)) && !item.getCategoryId().equals(getString(R.string.qr)) && !item.getCategoryId().equals(getString(R.string.rental)) && !item.getCategoryId().equals(getString(R.string.social))) {
                        Intent intent = new Intent(getActivity(), PaymentNewActivity.class);
                        intent.putExtra("list", itemsSerializableArray);
                        intent.putExtra("history_list", itemsPaymentSerializableArray);
                        intent.putExtra("categoryId", item.getCategoryId());
                        intent.putExtra("title", item.getText());
                        startActivity(intent);
                    } else if (item.getCategoryId().equals(getString(R.string.merchants))) {
                        checkCameraPermission(getActivity());
                    } else if (item.getCategoryId().equals(getString(R.string.others))) {
                        // Scans every operator for id "tax"; each match runs the check, so
                        // duplicates would each start the screen or show the dialog, and no match
                        // does nothing at all.
                        for (PaymentModel model : itemsSerializableArray.getItemList()) {
                            if (model.getOperatorId().equals("tax")) {
                                if (model.getEnabled()) {
                                    if (model.getMinAndroidVersion() != null) {
                                        // "2.5.5" with its dots removed gives 255, compared as an
                                        // integer with the operator's minimum version: a minimum
                                        // of "250" opens the menu, "260" shows the
                                        // obsolete-version dialog, and a value that is not a plain
                                        // integer throws NumberFormatException.
                                        if (Integer.valueOf("2.5.5".replace(".", "")) >= Integer.valueOf(model.getMinAndroidVersion())) {
                                            startActivityForResult(new Intent(getActivity(), TaxMenuActivity.class), RESULT_START_ORDER_NEW_CARD);
                                        } else {
                                            ErrorUtils.showVersionObsoleteDialog(getActivity());
                                        }
                                    } else {
                                        startActivityForResult(new Intent(getActivity(), TaxMenuActivity.class), RESULT_START_ORDER_NEW_CARD);
                                    }
                                } else {
                                    // A disabled operator gets a warning dialog in place of the
                                    // screen.
                                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    dialog.setTitleText(getString(R.string.service_unvailable))
                                            .setContentText(getString(R.string.sorry))
                                            .setConfirmText(getString(R.string.ok));
                                    dialog.show();
                                }
                            }
                        }
                    } else if (item.getCategoryId().equals(getString(R.string.rental))) {
                        // Same enable and version gate as for tax, keyed on operator "fnsk" and
                        // opening the rental menu.
                        for (PaymentModel model : itemsSerializableArray.getItemList()) {
                            if (model.getOperatorId().equals("fnsk")) {
                                if (model.getEnabled()) {
                                    if (model.getMinAndroidVersion() != null) {
                                        if (Integer.valueOf("2.5.5".replace(".", "")) >= Integer.valueOf(model.getMinAndroidVersion())) {
                                            startActivityForResult(new Intent(getActivity(), RentalMenuActivity.class), RESULT_START_ORDER_NEW_CARD);
                                        } else {
                                            ErrorUtils.showVersionObsoleteDialog(getActivity());
                                        }
                                    } else {
                                        startActivityForResult(new Intent(getActivity(), RentalMenuActivity.class), RESULT_START_ORDER_NEW_CARD);
                                    }
                                } else {
                                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    dialog.setTitleText(getString(R.string.service_unvailable))
                                            .setContentText(getString(R.string.sorry))
                                            .setConfirmText(getString(R.string.ok));
                                    dialog.show();
                                }
                            }
                        }
                    } else if (item.getCategoryId().equals(getString(R.string.social))) {
                        // Same gate keyed on "psfMedicine", opening the social menu.
                        for (PaymentModel model : itemsSerializableArray.getItemList()) {
                            if (model.getOperatorId().equals("psfMedicine")) {
                                if (model.getEnabled()) {
                                    if (model.getMinAndroidVersion() != null) {
                                        if (Integer.valueOf("2.5.5".replace(".", "")) >= Integer.valueOf(model.getMinAndroidVersion())) {
                                            startActivityForResult(new Intent(getActivity(), SocialMenuActivity.class), RESULT_START_ORDER_NEW_CARD);
                                        } else {
                                            ErrorUtils.showVersionObsoleteDialog(getActivity());
                                        }
                                    } else {
                                        startActivityForResult(new Intent(getActivity(), SocialMenuActivity.class), RESULT_START_ORDER_NEW_CARD);
                                    }
                                } else {
                                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    dialog.setTitleText(getString(R.string.service_unvailable))
                                            .setContentText(getString(R.string.sorry))
                                            .setConfirmText(getString(R.string.ok));
                                    dialog.show();
                                }
                            }
                        }
                    } else if (item.getCategoryId().equals(getString(R.string.qr))) {
                        // The QR menu opens whether or not a "qr" operator is found; without one
                        // the two extras are simply absent from the intent.
                        Intent qrIntent = new Intent(getActivity(), QRMenuActivity.class);
                        for (PaymentModel model : itemsSerializableArray.getItemList()) {
                            if (model.getOperatorId().equals("qr")) {
                                qrIntent.putExtra("isEnabled", model.getEnabled());
                                qrIntent.putExtra("minAndroidVersion", model.getMinAndroidVersion());
                            }
                        }
                        startActivity(qrIntent);
                    } else if (item.getCategoryId().equals(getString(R.string.ticketsTransport))) {
                        // Transport tickets open without any operator check.
                        startActivity(new Intent(getActivity(), TransportTicketFindActivity.class));
                    } else if (item.getCategoryId().equals(getString(R.string.credits))) {
                        // Same gate keyed on "credits", opening the credit search.
                        for (PaymentModel model : itemsSerializableArray.getItemList()) {
                            if (model.getOperatorId().equals("credits")) {
                                if (model.getEnabled()) {
                                    if (model.getMinAndroidVersion() != null) {
                                        if (Integer.valueOf("2.5.5".replace(".", "")) >= Integer.valueOf(model.getMinAndroidVersion())) {
                                            startActivityForResult(new Intent(getActivity(), CreditsFindActivity.class), RESULT_START_ORDER_NEW_CARD);
                                        } else {
                                            ErrorUtils.showVersionObsoleteDialog(getActivity());
                                        }
                                    } else {
                                        startActivityForResult(new Intent(getActivity(), CreditsFindActivity.class), RESULT_START_ORDER_NEW_CARD);
                                    }
                                } else {
                                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    dialog.setTitleText(getString(R.string.service_unvailable))
                                            .setContentText(getString(R.string.sorry))
                                            .setConfirmText(getString(R.string.ok));
                                    dialog.show();
                                }
                            }
                        }
                    } else if (item.getCategoryId().equals(getString(R.string.tickets))) {
                        // Tickets use the "onai" operator and, when it passes, open the generic
                        // payment screen with the minimum version added as an extra.
                        for (PaymentModel model : itemsSerializableArray.getItemList()) {
                            LogDog.d("ONAIAA" + model.getOperatorId());
                            if (model.getOperatorId().equals("onai")) {
                                LogDog.d("ONAIAA" + model.getEnabled());
                                if (model.getEnabled()) {
                                    if (model.getMinAndroidVersion() != null) {
                                        if (Integer.valueOf("2.5.5".replace(".", "")) >= Integer.valueOf(model.getMinAndroidVersion())) {
                                            Intent intent = new Intent(getActivity(), PaymentNewActivity.class);
                                            intent.putExtra("list", itemsSerializableArray);
                                            intent.putExtra("history_list", itemsPaymentSerializableArray);
                                            intent.putExtra("categoryId", item.getCategoryId());
                                            intent.putExtra("title", item.getText());
                                            intent.putExtra("minAndroidVersion", model.getMinAndroidVersion());
                                            startActivity(intent);
                                        } else {
                                            ErrorUtils.showVersionObsoleteDialog(getActivity());
                                        }

                                    } else {
                                        Intent intent = new Intent(getActivity(), PaymentNewActivity.class);
                                        intent.putExtra("list", itemsSerializableArray);
                                        intent.putExtra("history_list", itemsPaymentSerializableArray);
                                        intent.putExtra("categoryId", item.getCategoryId());
                                        intent.putExtra("title", item.getText());
                                        intent.putExtra("minAndroidVersion", model.getMinAndroidVersion());
                                        startActivity(intent);

                                    }
                                } else {
                                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    dialog.setTitleText(getString(R.string.service_unvailable))
                                            .setContentText(getString(R.string.sorry))
                                            .setConfirmText(getString(R.string.ok));
                                    dialog.show();
                                }
                            }
                        }
                    } else if (item.getCategoryId().equals(getString(R.string.card))) {
                        // Card ordering is gated on "cardOrder", passes the tile title and expects
                        // a result; its disabled dialog uses a card-specific message.
                        for (PaymentModel model : itemsSerializableArray.getItemList()) {
                            if (model.getOperatorId().equals("cardOrder")) {
                                if (model.getEnabled()) {
                                    if (model.getMinAndroidVersion() != null) {
                                        if (Integer.valueOf("2.5.5".replace(".", "")) >= Integer.valueOf(model.getMinAndroidVersion())) {
                                            Intent intent = new Intent(getActivity(), OrderNewCardActivity.class);
                                            intent.putExtra("title", item.getText());
                                            startActivityForResult(intent, RESULT_START_ORDER_NEW_CARD);
                                        } else {
                                            ErrorUtils.showVersionObsoleteDialog(getActivity());
                                        }
                                    } else {
                                        Intent intent = new Intent(getActivity(), OrderNewCardActivity.class);
                                        intent.putExtra("title", item.getText());
                                        startActivityForResult(intent, RESULT_START_ORDER_NEW_CARD);
                                    }
                                } else {
                                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    dialog.setTitleText(getString(R.string.service_unvailable))
                                            .setContentText(getString(R.string.card_order_service_not_available))
                                            .setConfirmText(getString(R.string.ok));
                                    dialog.show();
                                }
                            }
                        }
                    } else {
                        // Any other category falls through to startSalemActivity with the tile id.
                        LogDog.d("OPERATOR_CATEGORY_ID = " + item.getCategoryId());
                        LogDog.d("OPERATOR_TITLE = " + item.getText());
                        startSalemActivity(getActivity(), item.getID());
                    }
                } else if (item.getID() == 3) {
                    startSalemActivity(getActivity(), item.getID());
                } else {
                    ErrorUtils.showSweetError(getActivity(), getString(R.string.rework));
                }
            } else {
                // No operator list yet, so the user is asked to refresh.
                showError(getString(R.string.please_refresh));
            }
        }
    };

    /**
     * Chooses a screen by tile id: 3 opens the education payment type screen, 2 checks the
     * "transfer" operator before the Salem payment type screen, and any other id opens
     * SalemOnlineActivity2. Ids 2 and 3 read itemsSerializableArray, so it must be set.
     */
    private void startSalemActivity(Context activity, int typeId) {
        String paymentType = "";
        transfer = new Transfer();
        // Maps the id to a payment type: 3 gives edu, 4 credit, 10 other; 2 and any unmatched id
        // keep the empty string.
        switch (typeId) {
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
        }

        if (typeId == 3) {
            String enabledUSM = "";
            String enabledTransfer = "";
            String minAndroidVersion = "";
            // enabledUSM and enabledTransfer become "true" or "false" when their operator is found
            // and stay empty otherwise; minAndroidVersion takes the value of whichever of the two
            // operators matches last in list order.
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

            transfer.setPaymentType(paymentType);
            Intent intent = new Intent(activity, PaymentEducationTypeActivity.class);
            intent.putExtra("list", itemsSerializableArray);
            intent.putExtra("transfer", transfer);
            intent.putExtra("enabledUSM", enabledUSM);
            intent.putExtra("minAndroidVersion", minAndroidVersion);
            intent.putExtra("enabledTransfer", enabledTransfer);

            activity.startActivity(intent);
        } else {
            // Ids other than 2 and 3 go straight to the online screen without an operator check;
            // for example id 4 passes a transfer with type "credit".
            if (typeId != 2) {
                transfer.setPaymentType(paymentType);
                Intent intent = new Intent(activity, SalemOnlineActivity2.class);
                intent.putExtra("transfer", transfer);
                activity.startActivity(intent);
            } else {
                // Same enable and version gate as in the tap listener, applied to operator
                // "transfer".
                for (PaymentModel model : itemsSerializableArray.getItemList()) {
                    if (model.getOperatorId().equals("transfer")) {
                        if (model.getEnabled()) {
                            if (model.getMinAndroidVersion() != null) {
                                if (Integer.valueOf("2.5.5".toString().replace(".", "")) >= Integer.valueOf(model.getMinAndroidVersion())) {
                                    activity.startActivity(new Intent(activity, SalemPaymentTypeActivity.class));
                                } else {
                                    ErrorUtils.showVersionObsoleteDialog(getActivity());
                                }
                            } else {
                                activity.startActivity(new Intent(activity, SalemPaymentTypeActivity.class));
                            }
                        } else {
                            SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            dialog.setTitleText(getString(R.string.service_unvailable))
                                    .setContentText(getString(R.string.sorry))
                                    .setConfirmText(getString(R.string.ok));
                            dialog.show();
                        }
                    }
                }

            }
        }
    }

    /**
     * Opens the payment history screen with the history wrapper, creating an empty one first if it
     * is null.
     */
    public void startPaymentDetailsActivity() {
        if (itemsPaymentSerializableArray == null) {
            List<PaymentModel> modelList = new ArrayList<>();
            itemsPaymentSerializableArray = new ItemsSerializableArray(modelList);
        }
        Intent intent = new Intent(getActivity(), PaymentHistoryActivity.class);
        intent.putExtra("list", itemsPaymentSerializableArray);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        // Stops the presenter before the fragment's own stop runs.
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Recycles the icon array once the view goes; a later onViewCreated obtains a fresh one,
        // and the null check keeps a repeated call harmless.
        if (thirdIcons != null) {
            thirdIcons.recycle();
            thirdIcons = null;
        }
        super.onDestroyView();
    }

    /**
     * The empty overrides from here on answer view and dialog callbacks that this tab takes no
     * action for.
     */
    @Override
    public void removed() {

    }

    @Override
    public void removed(SecondTabModel chain) {

    }

    @Override
    public void setAvatar(String url, boolean isAdmined) {

    }

    @Override
    public void onConfirm(@Nullable Bundle result) {

    }

    @Override
    public void onDiscard() {

    }

    @Override
    public void setData(List<BaseItemModel> list, int type) {

    }

    @Override
    public void setData(List<BaseItemModel> activeList, List<BaseItemModel> finishedList, List<BaseItemModel> archiveList, int type) {

    }

    @Override
    public void deleteAddress(int position) {

    }

    @Override
    public void changeAddress(KazpostPlaceFullAddress values) {

    }

    @Override
    public void showLoadingDetails(boolean ifShow) {

    }

    @Override
    public void showEmptyText(boolean ifNoCards) {

    }

    @Override
    public void showLoading24(boolean ifShow) {

    }

    @Override
    public void showHistoryLoading(boolean ifShow) {

    }

    @Override
    public void setTrackDetails(Details details) {

    }

    @Override
    public void startPhoneChangeActivity(Long nextSms) {

    }

    @Override
    public void loadData(String searchWord, int id) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the search menu and wires the action's SearchView to this fragment's query
        // callbacks.
        inflater.inflate(R.menu.menu_search, menu);
        androidx.appcompat.widget.SearchView searchView =
                (androidx.appcompat.widget.SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        // search_src_text is the appcompat SearchView's inner text field; its text and hint are
        // turned white.
        EditText searchEdit = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEdit.setTextColor(getResources().getColor(R.color.white));
        searchEdit.setHintTextColor(getResources().getColor(R.color.white));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filters the tile list by the submitted query; returning true marks the event as handled.
        mRecyclerViewAdapter.filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filters on every keystroke, so clearing the field passes an empty query to the adapter.
        mRecyclerViewAdapter.filter(query);
        return true;
    }

    @Override
    public void addDataChain(List<Chain> chainList) {

    }

    @Override
    public void moved() {

    }

    @Override
    public void setData(List<FifthTabModel> chainList) {

    }

    @Override
    public void setDataChain(Inbox inbox) {

    }

    @Override
    public void updateBadges(Unread unread) {

    }

    @Override
    public void setRead(boolean read) {

    }

    /**
     * Asks for the camera permission through TedPermission; only when it is granted is the
     * "merchant" operator checked and the QR scanner opened, and a denial does nothing here beyond
     * the denied message given to the library.
     */
    private void checkCameraPermission(Context context) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Runs after the permission result, reading itemsSerializableArray at that time
                // and launching with the context that was passed in.
                for (PaymentModel model : itemsSerializableArray.getItemList()) {
                    if (model.getOperatorId().equals("merchant")) {
                        if (model.getEnabled()) {
                            if (model.getMinAndroidVersion() != null) {
                                if (Integer.valueOf("2.5.5".toString().replace(".", "")) >= Integer.valueOf(model.getMinAndroidVersion())) {
                                    context.startActivity(new Intent(context, QRScannerActivity.class));
                                } else {
                                    ErrorUtils.showVersionObsoleteDialog(getActivity());
                                }
                            } else {
                                context.startActivity(new Intent(context, QRScannerActivity.class));
                            }
                        } else {
                            SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            dialog.setTitleText(getString(R.string.service_unvailable))
                                    .setContentText(getString(R.string.sorry))
                                    .setConfirmText(getString(R.string.ok));
                            dialog.show();
                        }
                    }
                }
            }
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        };
        // check() comes last so the listener, message and permission are set on the builder before
        // the request starts.
        new TedPermission(context)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(AppContext.getAppContext().getResources().getString(R.string.permission_request_qr))
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is logged but plays no part in the handling below.
        LogDog.d("Result " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result without a data intent shows nothing; only a cancelled result that
        // carries data shows the warning.
        if (data != null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.action_disabled))
                        .setContentText(getString(R.string.old_device))
                        .setConfirmText(getString(R.string.ok));
                dialog.show();
            }
        }
    }
}
