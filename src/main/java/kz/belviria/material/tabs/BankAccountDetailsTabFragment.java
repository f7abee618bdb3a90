/*
 * Shows one processing card's details and swaps a child fragment under three tabs in the host
 * activity's TabLayout. The card arrives as a serializable argument. onCreateView reads it,
 * onViewCreated writes it into the bound text views, and the same card is passed to whichever
 * history, limits or settings fragment the selected tab calls for. The tab listener is added in
 * onViewCreated and removed in onDestroyView, because the TabLayout sits in the activity's layout
 * rather than in this fragment's view. Most interface methods have empty bodies; the behavior lies
 * in the lifecycle overrides, the tab switching, the back click and showError.
 */
package kz.belviria.material.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;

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
import kz.belviria.features.payment.cardinfo.tabs.ProcessingPaymentHistoryFragment;
import kz.belviria.features.payment.cardinfo.tabs.ProcessingSettingsFragment;
import kz.belviria.features.payment.cardinfo.tabs.ProcessingTransactionLimitsFragment;
import kz.belviria.features.payment.pojo.Category;
import kz.belviria.features.payment.pojo.OfflineOperatorData;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.PaymentHistoryResponse;
import kz.belviria.features.payment.pojo.PaymentSearchResponse;
import kz.belviria.features.payment.pojo.PaymentSubscriptions;
import kz.belviria.features.payment.pojo.Region;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.base.TabMaterialFragment;
import kz.belviria.material.base.TabView;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

/**
 * Of the interface methods implemented below, only showError does any work. The rest have empty
 * bodies, apart from the two search-query callbacks, which return false and leave queries
 * unhandled.
 */
public class BankAccountDetailsTabFragment extends TabMaterialFragment implements FullScreenDialogFragment.OnConfirmListener, FullScreenDialogFragment.OnDiscardListener, TabView, SearchView.OnQueryTextListener {

    /**
     * Found in the activity's layout in onViewCreated and kept so that onDestroyView removes the
     * listener from the same instance it was added to.
     */
    private TabLayout bankTabs;
    private TabLayout.OnTabSelectedListener bankTabsListener;
    /**
     * Bound by ButterKnife to the view with id onc_ti_surname_latin; field name and id differ, so
     * go by the id when editing the layout.
     */
    @BindView(R.id.onc_ti_surname_latin)
    LinearLayout llCurency;
    @BindView(R.id.tvCardBalance)
    TextView tvCardBalance;
    @BindView(R.id.tvCardBlockedAmount)
    TextView tvCardBlockedAmount;
    @BindView(R.id.tvCardBonus)
    TextView tvCardBonus;
    @BindView(R.id.tvCardECurency)
    TextView tvCardECurency;
    @BindView(R.id.tvCardExpiry)
    TextView tvCardExpiry;
    @BindView(R.id.tvCardTitle)
    TextView tvCardTitle;
    @BindView(R.id.tvCardType)
    TextView tvCardType;
    /**
     * The container whose content the tab listener replaces; the transactions refer to
     * R.id.divider_2 directly rather than through this field.
     */
    @BindView(R.id.divider_2)
    FrameLayout fragmentLayout;
    /**
     * Static, so every instance shares the tracker fetched from the application in onCreate;
     * onResume needs onCreate to have set it first.
     */
    private static Tracker mTracker;

    /**
     * Null when the fragment was built with the no-argument newInstance. In that case
     * onViewCreated skips filling the text views, and null is handed to each child fragment.
     */
    private ProcessingCardInformation card;

    /**
     * Sets an empty bundle, so getArguments() is non-null but holds no "card" entry, and card
     * stays null.
     */
    public static BankAccountDetailsTabFragment newInstance() {
        Bundle args = new Bundle();
        BankAccountDetailsTabFragment fragment = new BankAccountDetailsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The "card" key must match the one onCreateView reads back.
     */
    public static BankAccountDetailsTabFragment newInstance(ProcessingCardInformation card) {
        Bundle args = new Bundle();

        args.putSerializable("card", card);

        BankAccountDetailsTabFragment fragment = new BankAccountDetailsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Application must be an AppContext or the cast throws; getDefaultTracker supplies the
        // tracker that onResume uses.
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_processing_card_details, container, false);
        // Fills the @BindView fields and wires the back click; none of them are usable before this
        // call.
        ButterKnife.bind(this, v);

        try {
            // Gives null both when there are no arguments and when the bundle has no "card" entry;
            // the catch handles only NullPointerException.
            card = (ProcessingCardInformation) (getArguments() != null ? getArguments().getSerializable("card") : null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up through the activity rather than through view, so the tabs live outside this
        // fragment and are rebuilt each time its view is created.
        bankTabs = getActivity().findViewById(R.id.ti_kbe);
        bankTabs.setTabRippleColor(null);
        // Clearing first stops tabs from piling up when the view is recreated and the same
        // TabLayout is reused. The three tabs added here are positions 0, 1 and 2 in the listener
        // below.
        bankTabs.removeAllTabs();
        bankTabs.addTab(bankTabs.newTab().setText(getString(R.string.to_other_address)));
        bankTabs.addTab(bankTabs.newTab().setText(getString(R.string.to_postamat)));
        bankTabs.addTab(bankTabs.newTab().setText(getString(R.string.processing_tab_settings)));

        if (card != null) {
            // A number starting with "4" selects R.string.processing_card_visa; any other first character
            // selects R.string.to_supermarket. An empty number throws
            // StringIndexOutOfBoundsException.
            String cardType = getString(card.getCardNumber().substring(0, 1).equals("4") ? R.string.processing_card_visa : R.string.to_supermarket);
            // Underscores become asterisks, e.g. "4400____1234" shows as "4400****1234".
            tvCardTitle.setText(card.getCardNumber().replaceAll("_", "*"));
            // The text is the label, the card type, then "*" and the number from index 12 on; a
            // 16-character number ending in 1234 gives "*1234". A number exactly 12 characters
            // long gives "*" alone, and a shorter one throws StringIndexOutOfBoundsException.
            tvCardType.setText(getString(R.string.processing_card_label)
                    .concat(" ")
                    .concat(cardType)
                    .concat(" ")
                    .concat("*")
                    .concat(card.getCardNumber().substring(12)));

            // toPlainString avoids exponent notation, so a balance of 1E+3 prints as "1000 ₸".
            tvCardBalance.setText(card.getBalance().toPlainString().concat(" ₸"));
            tvCardBonus.setText(card.getBonus().concat(" Б"));
            tvCardExpiry.setText(card.getExpiredDate());
            tvCardBlockedAmount.setText(card.getBlockSum().toPlainString().concat(" ₸"));
        }

        // The child manager scopes the tab fragments to this fragment. History is committed here
        // directly because the listener is attached only after the tabs are added, so the first
        // tab being selected at setup fires no callback.
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.divider_2, ProcessingPaymentHistoryFragment.newInstance(card))
                .commit();

        // Each selection replaces the container content with a new fragment for the same card.
        // Positions outside 0 to 2 do nothing, and reselecting the current tab does not rebuild
        // it.
        bankTabsListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        fragmentManager.beginTransaction()
                                .replace(R.id.divider_2, ProcessingPaymentHistoryFragment.newInstance(card))
                                .commit();
                        break;
                    case 1:
                        fragmentManager.beginTransaction()
                                .replace(R.id.divider_2, ProcessingTransactionLimitsFragment.newInstance(card))
                                .commit();
                        break;
                    case 2:
                        fragmentManager.beginTransaction()
                                .replace(R.id.divider_2, ProcessingSettingsFragment.newInstance(card))
                                .commit();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        bankTabs.addOnTabSelectedListener(bankTabsListener);
    }

    @Override
    public void onDestroyView() {
        // The TabLayout lives on with the activity, so without this removal a tab change would
        // still run transactions on this fragment's child manager after its view is gone.
        if (bankTabs != null && bankTabsListener != null) {
            bankTabs.removeOnTabSelectedListener(bankTabsListener);
        }
        bankTabsListener = null;
        super.onDestroyView();
    }

    @OnClick(R.id.onc_et_attach_doc_back)
    void goBackToBank() {
        // The host must be MainMenuActivity or the cast throws ClassCastException; switchTab(4)
        // moves that activity to its tab at index 4.
        MainMenuActivity activity = (MainMenuActivity) getActivity();
        activity.switchTab(4);
    }

    @Override
    public void setPaymentData(List<PaymentModel> list) {

    }

    @Override
    public void showLoading24(boolean isProgress) {

    }

    public void setSubscriptions(List<PaymentSubscriptions> list) {

    }

    public void setSearchResults(PaymentSearchResponse paginationSearchResponse) {

    }

    public void sendRequest(ProcessingData processingData) {

    }

    public void setPaymentStatus(OperatorData operatorData) {

    }

    public void setOfflinePaymentStatus(OfflineOperatorData body) {

    }

    public void setCheckIIN(CheckData data) {

    }

    /**
     * Returning false leaves the query to the SearchView's default handling; this fragment does
     * nothing with it.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends one screen-view hit on every resume under the fixed screen name set just before,
        // so returning to this screen counts again.
        LogDog.d("Setting screen name: Аккаунт. Мои счета");
        mTracker.setScreenName("Аккаунт. Мои счета");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void showSMSArea(CheckIINData checkIINData) {

    }

    public void selectRegion(List<Region> region) {

    }

    public void setCategories(List<Category> c1) {

    }

    public void setCards(List<ProcessingCardInformation> card) {

    }

    public void checkData(String text) {

    }

    public void checkData() {

    }

    public void setProcessingInformation(Map<String, List<ProcessingCardInformation>> stringListMap) {

    }

    public void setPaymentHistory(PaymentHistoryResponse paginationSearchResponse) {
    }

    public void showIINDialog() {
    }

    @Override
    public void showHistoryLoading(boolean show) {

    }

    public void setBankData(List<CardInformationData> paginationSearchResponse) {

    }

    public void showCards() {

    }

    public void loadCards(String pan) {

    }

    public void setCode(String code) {

    }

    @Override
    public void onConfirm(Bundle results) {

    }

    @Override
    public void showError(String text) {
        // Errors reported through the view interface are shown by ErrorUtils against the hosting
        // activity.
        ErrorUtils.showSweetError(getActivity(), text);
    }

    @Override
    public void onDiscard() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // presenter is not declared in this class and comes from the superclass; its onStop runs
        // after the fragment's own.
        presenter.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only logs; the request code, result and intent are not used.
        LogDog.d("onActivityResult() of CardsActivity");
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void showLoading(boolean isProgress) {

    }

    @Override
    public void updateBadges(Unread unread) {

    }

    @Override
    public void setData(List<BaseItemModel> data, List<BaseItemModel> returnedOrders, List<BaseItemModel> history, int navigationPrompt) {

    }

    @Override
    public void setData(List<BaseItemModel> data, int navigationPrompt) {

    }

    @Override
    public void changeAddress(KazpostPlaceFullAddress address) {

    }

    @Override
    public void addDataChain(List<Chain> chain) {

    }

    @Override
    public void setData(List<FifthTabModel> models) {

    }

    @Override
    public void setDataChain(Inbox inbox) {

    }

    @Override
    public void loadData(String query, int offset) {

    }

    @Override
    public void moved() {

    }

    @Override
    public void removed() {

    }

    @Override
    public void removed(SecondTabModel model) {

    }

    @Override
    public void deleteAddress(int offset) {

    }

    @Override
    public void setRead(boolean isSelection) {

    }

    @Override
    public void showEmptyText(boolean empty) {

    }

    @Override
    public void startPhoneChangeActivity(Long id) {

    }

    @Override
    public void setAvatar(String userAvatar, boolean fromMenu) {

    }

    @Override
    public void setTrackDetails(Details data) {

    }

    @Override
    public void showLoadingDetails(boolean isProgress) {

    }
}
