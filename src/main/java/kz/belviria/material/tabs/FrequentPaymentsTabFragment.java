/*
 * Lists the user's saved payment subscriptions grouped by category and opens the matching payment
 * screen for one of them. When the view is created, two renderer adapters are wired up, one for
 * subscriptions and one for the category picker, and the presenter is asked for categories. Public
 * methods such as setCategories, setSubscriptions, setPaymentStatus and setSearchResults take the
 * data to show. Tapping a subscription stores it in selectedSub before the presenter's status
 * request, and the routing methods later read that field to choose an activity and fill its
 * extras. Most TabView callbacks are empty, and the lifecycle hooks report a screen view and stop
 * the presenter.
 */
package kz.belviria.material.tabs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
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
import kz.belviria.features.payment.education.USMPaymentActivity;
import kz.belviria.features.payment.invoice.InputPaymentDetailsActivity;
import kz.belviria.features.payment.offline.EspPaymentActivity;
import kz.belviria.features.payment.offline.OfflineActivity;
import kz.belviria.features.payment.offline.SocialPaymentActivity;
import kz.belviria.features.payment.pojo.Category;
import kz.belviria.features.payment.pojo.CategoryRenderer;
import kz.belviria.features.payment.pojo.OfflineOperatorData;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.PaymentHistoryResponse;
import kz.belviria.features.payment.pojo.PaymentSearchResponse;
import kz.belviria.features.payment.pojo.PaymentSubscriptions;
import kz.belviria.features.payment.pojo.Region;
import kz.belviria.features.payment.pojo.SubscriptionData;
import kz.belviria.features.payment.pojo.SubscriptionRenderer;
import kz.belviria.features.payment.rental.PaymentRentalActivity;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.features.payment.subscription.RenameSubscriptionActivity;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.material.base.TabMaterialFragment;
import kz.belviria.material.base.TabView;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.payment.RendererRecyclerViewAdapterPayments;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.material.base.tax.TaxActivity2;
import kz.belviria.material.base.third.ItemsSerializableArray;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

public class FrequentPaymentsTabFragment extends TabMaterialFragment implements FullScreenDialogFragment.OnConfirmListener, FullScreenDialogFragment.OnDiscardListener,
        TabView  {

    /**
     * Passed with the rename screen, but onActivityResult never checks the request code, so any
     * result that carries non-null data goes through the same branches.
     */
    public static final int RENAME_REQUEST_CODE = 1;

    /**
     * These fields are filled by the generated binding when ButterKnife.bind runs in onCreateView,
     * and its unbind sets them back to null.
     */
    @BindView(R.id.ti_recipient_country)
    RecyclerView recyclerView;

    @BindView(R.id.tvTitle)
    RecyclerView rvCategory;

    @BindView(R.id.ti_key)
    CrystalPreloader crystalPreloader;

    @BindView(R.id.transition_position)
    RelativeLayout root;

    /**
     * Its input type is set to none in onViewCreated, so it only shows the chosen category's
     * description and acts as a tap target for the picker.
     */
    @BindView(R.id.imageView12)
    EditText etCategory;

    /**
     * Shown only when setSubscriptions gets an empty list, and hidden again by every picker
     * toggle.
     */
    @BindView(R.id.mdtp_month)
    TextView tvEmptyHistory;

    private RendererRecyclerViewAdapterPayments mRecyclerViewAdapter;
    private RendererRecyclerViewAdapter mRecyclerViewAdapterCategories;
    private RendererRecyclerViewAdapter mRecyclerViewAdapterSubscriptions;
    /**
     * Set on each subscription tap. setPaymentStatus and setSearchResults read its operator id and
     * data without a null check, so a tap must come before either runs.
     */
    private SubscriptionData selectedSub;
    /**
     * Holds the first operator of the latest search response. If a later response has no
     * operators, the earlier value stays and is used.
     */
    private OperatorData selectedOperator;

    private List<PaymentModel> paymentModels = new ArrayList<>();
    /**
     * The category groups as last received, kept next to the flattened list that the adapter
     * shows.
     */
    private List<PaymentSubscriptions> fullSubscriprions = new ArrayList<>();
    /**
     * The same list object is handed to the adapter on every update: it is cleared, refilled and
     * then the adapter is notified.
     */
    private List<SubscriptionData> subscriprions = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();

    private ItemsSerializableArray itemsPaymentSerializableArray = new ItemsSerializableArray(paymentModels);
    private ItemsSerializableArray itemsSerializableArray;
    public TypedArray thirdIcons;
    private String[] thirdTitles;
    private FullScreenDialogFragment dialogFragment;
    private Transfer transfer;
    /**
     * Filled in onViewCreated from three string resources.
     */
    private List<String> intervaleOnlyServices;
    /**
     * Tag used to find the full-screen dialog again in the activity's fragment manager after
     * recreation.
     */
    final private String dialogTag = "dialog";

    /**
     * Static, so every instance shares one tracker, and each onCreate overwrites it with the
     * application's default one.
     */
    private static Tracker mTracker;

    public static FrequentPaymentsTabFragment newInstance(
    ) {
        // Gives the fragment an empty arguments bundle, so getArguments returns a bundle rather
        // than null.
        Bundle bundle = new Bundle();
        FrequentPaymentsTabFragment fragment = new FrequentPaymentsTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Requires the hosting application class to be AppContext, or the cast throws.
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView;

        // Passing false for attachToRoot leaves adding the view to the fragment manager.
        rootView = inflater.inflate(R.layout.item_iin, container, false);


        // Must run before onViewCreated, which uses the bound fields straight away.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so each return to this tab is counted as a new screen view in
        // Analytics.
        String str = "Вкладка: Финансовые";
        LogDog.d("Setting screen name: " + str);
        mTracker.setScreenName(str);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the dialog fragment can still be in the activity's manager. It is
        // looked up by tag and this fragment is attached again as its confirm and discard
        // listener.
        if (savedInstanceState != null) {
            dialogFragment = (FullScreenDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(dialogTag);
            if (dialogFragment != null) {
                dialogFragment.setOnConfirmListener(this);
                dialogFragment.setOnDiscardListener(this);
            }
        }

        // TYPE_NULL keeps the soft keyboard from opening when the field is tapped.
        etCategory.setInputType(InputType.TYPE_NULL);
        // The picker starts hidden, and the three click handlers toggle it.
        rvCategory.setVisibility(View.GONE);
        mRecyclerViewAdapterSubscriptions = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapterSubscriptions.registerRenderer(new SubscriptionRenderer(SubscriptionData.TYPE, getActivity(), sListener));
        recyclerView.setAdapter(mRecyclerViewAdapterSubscriptions);

        mRecyclerViewAdapterCategories = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapterCategories.registerRenderer(new CategoryRenderer(Category.TYPE, getActivity(), categoryListener));
        rvCategory.setAdapter(mRecyclerViewAdapterCategories);
        presenter.getPaymentCategories();
        intervaleOnlyServices = new ArrayList();
        intervaleOnlyServices.addAll(Arrays.asList(
                getString(R.string.mypayments),
                getString(R.string.pddTech),
                getString(R.string.track_redirected)));


    }


    /**
     * Handles taps, deletes and renames on subscription rows.
     */
    final private SubscriptionRenderer.Listener sListener = new SubscriptionRenderer.Listener() {
        @Override
        public void onSubscriptionClicked(@NonNull final SubscriptionData data) {
            selectedSub = data;
            // A subscription whose operator id is "offline" opens OfflineActivity directly with
            // the subscription and its category id. Any other id asks the presenter for the
            // operator's status instead.
            if (!data.getOperatorId().equals("offline")) {
                presenter.getActualStatus(data.getOperatorId());
            } else {
                Intent intent = new Intent(getActivity(), OfflineActivity.class);
                intent.putExtra("model", data);
                intent.putExtra("category", data.getCategoryId());
                startActivity(intent);
            }
        }

        @Override
        public void onDeleteClicked(final SubscriptionData data) {
            // Only asks the presenter to delete; the local list and adapter are not changed here.
            presenter.deleteSubscription(data);
        }

        @Override
        public void onRenameClicked(final SubscriptionData data) {
            Intent intent = new Intent(getActivity(), RenameSubscriptionActivity.class);
            intent.putExtra("model", data);
            // The rename screen's result comes back to onActivityResult.
            startActivityForResult(intent, RENAME_REQUEST_CODE);
        }
    };


    /**
     * This handler and the next two are bound to different views but do the same thing. Each
     * toggles the category picker and hides the empty-history text, even when it opens the picker
     * over an empty list.
     */
    @OnClick(R.id.time_picker)
    void sortCategory() {
        if (rvCategory.getVisibility() == View.VISIBLE) {
            rvCategory.setVisibility(View.GONE);
        } else {
            rvCategory.setVisibility(View.VISIBLE);

        }
        tvEmptyHistory.setVisibility(View.GONE);
    }

    @OnClick(R.id.imageView12)
    void sortTVCategory() {
        if (rvCategory.getVisibility() == View.VISIBLE) {
            rvCategory.setVisibility(View.GONE);
        } else {
            rvCategory.setVisibility(View.VISIBLE);

        }
        tvEmptyHistory.setVisibility(View.GONE);
    }

    @OnClick(R.id.material_drawer_account_header_email)
    void sortExpandCategory() {
        if (rvCategory.getVisibility() == View.VISIBLE) {
            rvCategory.setVisibility(View.GONE);
        } else {
            rvCategory.setVisibility(View.VISIBLE);

        }
        tvEmptyHistory.setVisibility(View.GONE);
    }

    /**
     * Picking a category writes its Russian description into etCategory, closes the picker and
     * requests the categories again; the subscription list is not filtered here.
     */
    final private CategoryRenderer.Listener categoryListener = category -> {
        etCategory.setText(category.getDescriptionRu());
        rvCategory.setVisibility(View.GONE);
        presenter.getPaymentCategories();
    };


    @Override
    public void removed() {

    }

    @Override
    public void removed(SecondTabModel model) {

    }

    @Override
    public void moved() {

    }

    @Override
    public void setData(final List<FifthTabModel> items) {

    }

    @Override
    public void setData(final List<BaseItemModel> items, final int mode) {

    }

    @Override
    public void setData(final List<BaseItemModel> items, final List<BaseItemModel> fifthItems, final List<BaseItemModel> sixthItems, final int mode) {

    }

    @Override
    public void setPaymentData(final List<PaymentModel> items) {
        // Replaces any earlier wrapper with a new one around the given list.
        this.itemsSerializableArray = new ItemsSerializableArray(items);
    }

    public void showIINDialog() {
    }

    public void checkData() {
    }

    @Override
    public void showLoading(final boolean show) {
        if (show)
            crystalPreloader.setVisibility(View.VISIBLE);
        else
            crystalPreloader.setVisibility(View.GONE);
    }

    @Override
    public void showError(final String message) {
        // Shows a top banner over the host activity with the given message, a fixed background
        // colour and a fixed icon.
        Alerter.create(getActivity())
                .setText(message)
                .setBackgroundColor(R.color.common_google_signin_btn_text_dark_pressed)
                .setIcon(R.drawable.play)
                .show();
    }


    /**
     * Flattens the category groups into one adapter list, stamping each subscription with its
     * category's description. Example: groups A[a1, a2] and B[b1] give a1, a2, b1, with index 1
     * set on a1 and b1. An empty input shows the empty-history text and clears the items in the
     * adapter.
     */
    public void setSubscriptions(List<PaymentSubscriptions> subscripts) {
        // An empty input clears both lists and pushes the empty list to the adapter, so rows from
        // an earlier load disappear.
        if (subscripts.isEmpty()) {
            tvEmptyHistory.setVisibility(View.VISIBLE);
            this.subscriprions.clear();
            fullSubscriprions.clear();
            mRecyclerViewAdapterSubscriptions.setItems(this.subscriprions);
            mRecyclerViewAdapterSubscriptions.notifyDataSetChanged();
        } else {
            tvEmptyHistory.setVisibility(View.GONE);
            if (this.subscriprions != null) {
                this.subscriprions.clear();
                fullSubscriprions.clear();
                for (final PaymentSubscriptions pays : subscripts) {
                    for (SubscriptionData data : pays.getSubscriptions()) {
                        data.setDescriptionRu(pays.getCategory().getDescriptionRu());
                        // marks the first subscription of each category
                        if (pays.getSubscriptions().get(0).equals(data))
                            data.setIndex(1);
                    }
                    // Each group is added after its items are stamped, so rows keep the order of
                    // the input groups.
                    this.subscriprions.addAll(pays.getSubscriptions());
                }
                // The full groups are kept as well as the flat list, both rebuilt from scratch on
                // each call.
                fullSubscriprions.addAll(subscripts);
                mRecyclerViewAdapterSubscriptions.setItems(this.subscriprions);
                mRecyclerViewAdapterSubscriptions.notifyDataSetChanged();

            }
        }
    }


    @Override
    public void startPhoneChangeActivity(Long phone_change) {

    }

    @Override
    public void updateBadges(Unread unread) {

    }

    @Override
    public void setDataChain(Inbox inbox) {

    }

    @Override
    public void addDataChain(List<Chain> inboxes) {

    }

    @Override
    public void showEmptyText(boolean bool) {

    }

    @Override
    public void setTrackDetails(Details details) {

    }

    @Override
    public void setRead(boolean read) {

    }

    @Override
    public void loadData(String inn, int r) {

    }

    public void loadCards(String ewallet) {

    }

    @Override
    public void showLoadingDetails(boolean show) {

    }

    @Override
    public void changeAddress(final KazpostPlaceFullAddress address) {

    }

    @Override
    public void showLoading24(final boolean show) {

    }

    @Override
    public void showHistoryLoading(boolean show) {

    }

    @Override
    public void setAvatar(String avatarURL, boolean sent) {

    }

    @Override
    public void deleteAddress(final int position) {

    }

    public void setCheckIIN(final CheckData data) {

    }


    public void setCategories(List<Category> categories) {
        // Replaces the contents of the existing list, which is the one the adapter was given, and
        // notifies the adapter.
        if (this.categories != null) {
            this.categories.clear();
            this.categories.addAll(categories);
            mRecyclerViewAdapterCategories.setItems(this.categories);
            mRecyclerViewAdapterCategories.notifyDataSetChanged();
        }
    }

    public void checkData(final String number) {

    }

    @Override
    public void onStop() {
        // The presenter is stopped before the fragment's own stop.
        this.presenter.onStop();
        super.onStop();
    }

    @Override
    public void onConfirm(@Nullable final Bundle bundle) {

    }

    @Override
    public void onDiscard() {

    }

    public void setSearchResults(PaymentSearchResponse response) {
        // Only the first operator of the response is taken.
        if (response.getOperatorData().size() > 0)
            selectedOperator = response.getOperatorData().get(0);
        // Checks run in order: a missing, hidden or disabled operator shows the
        // service-unavailable message; then an incompatible version shows the obsolete-version
        // dialog; only then is a screen opened.
        if (selectedOperator == null || !selectedOperator.getVisibleToMobile() || !selectedOperator.getEnabled()) {
            ErrorUtils.showServiceNotAvailableMessage(getActivity());
        } else if (!selectedOperator.checkVersionCompatibility()) {
            ErrorUtils.showVersionObsoleteDialog(getActivity());
        } else {
            Intent payment = null;
            // Category ids not listed here start no activity.
            switch (selectedOperator.getCategory().getId()) {
                case "utilities":
                case "mobiles":
                case "tallage":
                case "education":
                case "credits":
                case "tickets":
                case "cosmetics":
                case "social":
                case "fines": {
                    // The first test reads the operator id from selectedSub, while the later ones
                    // read it from the operator. The exact "psfEsp" test comes before the
                    // substring test. For example, "psfEsp" opens EspPaymentActivity, while "PSFx"
                    // lowercases to "psfx", contains "psf" and opens SocialPaymentActivity.
                    if (selectedSub.getOperatorId().equals("nazarbayevUnivWf")) {
                        payment = new Intent(getActivity(), USMPaymentActivity.class);
                    } else if (selectedOperator.getOperatorId().equals("tax")) {
                        payment = new Intent(getActivity(), TaxActivity2.class);
                    } else if (selectedOperator.getOperatorId().equals("psfEsp")) {
                        payment = new Intent(getActivity(), EspPaymentActivity.class);
                    } else if (selectedOperator.getOperatorId().toLowerCase().contains("psf")) {
                        payment = new Intent(getActivity(), SocialPaymentActivity.class);
                    } else
                        payment = new Intent(getActivity(), InputPaymentDetailsActivity.class);
                    // Each branch above passes the operator under "model" and its category under
                    // "category".
                    payment.putExtra("model", selectedOperator);
                    payment.putExtra("category", selectedOperator.getCategory());
                    startActivity(payment);
                    break;
                }
                // Rent opens the rental screen directly, without the operator-id checks.
                case "rent": {
                    payment = new Intent(getActivity(), PaymentRentalActivity.class);
                    payment.putExtra("model", selectedOperator);
                    payment.putExtra("category", selectedOperator.getCategory());
                    startActivity(payment);
                    break;
                }
            }
        }
    }

    public void selectRegion(List<Region> regions) {

    }

    /**
     * Routes in the same way as setSearchResults, except that every operator-id test reads
     * selectedSub. The subscription's stored data is also passed on.
     */
    public void setPaymentStatus(OperatorData operator) {
        Intent payment = null;
        switch (operator.getCategory().getId()) {
            case "utilities":
            case "mobiles":
            case "tallage":
            case "education":
            case "credits":
            case "tickets":
            case "cosmetics":
            case "social":
            case "fines": {
                if (selectedSub.getOperatorId().equals("nazarbayevUnivWf")) {
                    payment = new Intent(getActivity(), USMPaymentActivity.class);
                } else if (selectedSub.getOperatorId().equals("tax")) {
                    payment = new Intent(getActivity(), TaxActivity2.class);
                } else if (selectedSub.getOperatorId().equals("psfEsp")) {
                    payment = new Intent(getActivity(), EspPaymentActivity.class);
                } else if (selectedSub.getOperatorId().toLowerCase().contains("psf")) {
                    payment = new Intent(getActivity(), SocialPaymentActivity.class);
                } else
                    payment = new Intent(getActivity(), InputPaymentDetailsActivity.class);
                // The operator takes the subscription's operator id before it is put into the
                // extras, so the target screen sees the subscription's id. The saved data goes
                // under "number".
                operator.setOperatorId(selectedSub.getOperatorId());
                payment.putExtra("number", selectedSub.getData());
                payment.putExtra("model", operator);
                payment.putExtra("category", operator.getCategory());
                startActivity(payment);
                break;
            }
            case "rent": {
                payment = new Intent(getActivity(), PaymentRentalActivity.class);
                // The rent branch passes neither the subscription's operator id nor its number.
                payment.putExtra("model", operator);
                payment.putExtra("category", operator.getCategory());
                startActivity(payment);
                break;
            }
        }
    }

    public void setOfflinePaymentStatus(OfflineOperatorData data) {

    }

    public void setPaymentHistory(PaymentHistoryResponse date) {

    }

    public void showCards() {

    }

    public void setCards(List<ProcessingCardInformation> cards) {

    }

    public void setProcessingInformation(Map<String, List<ProcessingCardInformation>> processingCardInformations) {

    }

    public void sendRequest(ProcessingData data) {

    }

    public void setBankData(List<CardInformationData> cardInformations) {

    }

    public void showSMSArea(CheckIINData checkIINData) {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogDog.d("Result " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent data skips both branches, whatever its result code.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK an alert with a string resource is shown and the subscriptions are
                // requested again, so a rename shows up in the list.
                ErrorUtils.showAlerterError(getActivity(), getResources().getString(R.string.terror_error));
                presenter.getPaymentSubscriptions();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On RESULT_CANCELED a warning dialog with three string resources is shown and
                // nothing is reloaded.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.abc_searchview_description_query))
                        .setContentText(getString(R.string.write_subject))
                        .setConfirmText(getString(R.string.processing_choose))
                        .show();
            }
        }
    }
}
