/*
 * Shows the user's cards in two scrolling lists and lets them add, open or delete cards. After the
 * views are bound, onViewCreated sets up one adapter per list, both drawn by the same renderer and
 * click listener, and asks the presenter for the first set of cards. setProcessingInformation
 * fills the first list from that result and only then asks for the second set, which setCards puts
 * into the second list. Each list keeps its own backing ArrayList that is cleared and refilled on
 * every update, and the static analytics tracker set in onCreate reports a screen view on each
 * onResume.
 */
package kz.belviria.material.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.payment.card.add.CardAddActivity;
import kz.belviria.features.payment.card.pojo.OWCardRequest;
import kz.belviria.features.payment.cardinfo.CardInformationData;
import kz.belviria.features.payment.cardinfo.CheckData;
import kz.belviria.features.payment.cardinfo.CheckIINData;
import kz.belviria.features.payment.cardinfo.ProcessingCardInformation;
import kz.belviria.features.payment.cardinfo.ProcessingData;
import kz.belviria.features.payment.cardinfo.ProcessingKazpostCardViewRenderer;
import kz.belviria.features.payment.pojo.Category;
import kz.belviria.features.payment.pojo.OfflineOperatorData;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.PaymentHistoryResponse;
import kz.belviria.features.payment.pojo.PaymentSearchResponse;
import kz.belviria.features.payment.pojo.PaymentSubscriptions;
import kz.belviria.features.payment.pojo.Region;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

/**
 * Implements TabView so the presenter can call it back; it also receives confirm and discard
 * events from a full-screen dialog, but both handlers are empty.
 */
public class BankTabFragment extends kz.belviria.material.base.TabMaterialFragment implements com.franmontiel.fullscreendialog.FullScreenDialogFragment.OnConfirmListener, com.franmontiel.fullscreendialog.FullScreenDialogFragment.OnDiscardListener, kz.belviria.material.base.TabView {

    /**
     * Static, so every instance shares one tracker; it is assigned in onCreate, which the fragment
     * lifecycle runs before onResume reads it.
     */
    private static com.google.android.gms.analytics.Tracker mTracker;

    @butterknife.BindView(R.id.tv_NavTitle)
    androidx.recyclerview.widget.RecyclerView rvKazpostCards;
    @butterknife.BindView(R.id.tv_counter_link)
    androidx.recyclerview.widget.RecyclerView rvOtherCards;
    @butterknife.BindView(R.id.commission_limit_text)
    Button btAddCard;
    @butterknife.BindView(R.id.ti_key)
    com.crystal.crystalpreloaders.widgets.CrystalPreloader crystalPreloader;

    @butterknife.BindView(kz.belviria.R.id.tv_kazpost_empty)
    TextView tvKazpostEmpty;
    @butterknife.BindView(kz.belviria.R.id.tv_other_empty)
    TextView tvOtherEmpty;
    @butterknife.BindView(kz.belviria.R.id.tv_kazpost_cards)
    TextView tvKazpostCards;
    @butterknife.BindView(kz.belviria.R.id.tv_other_cards)
    TextView tvOtherCards;

    private Unbinder unbinder;
    private RendererRecyclerViewAdapter mKazpostRecyclerViewAdapter;
    private RendererRecyclerViewAdapter mOtherRecyclerViewAdapter;
    /**
     * Reused across updates: each list is cleared and refilled in place, then passed to its
     * adapter's setItems again.
     */
    private ArrayList<ProcessingCardInformation> kazpostCardList = new ArrayList<>();
    private ArrayList<ProcessingCardInformation> otherCardList = new ArrayList<>();

    public BankTabFragment() {
    }

    /**
     * An empty arguments bundle is attached so getArguments returns a Bundle rather than null.
     */
    public static BankTabFragment newInstance() {
        Bundle args = new Bundle();
        BankTabFragment fragment = new BankTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails with ClassCastException if the hosting app's Application object is not an
        // AppContext.
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operators_list, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView harmless, since unbinding the
        // same binding twice throws IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mKazpostRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // Both adapters register a renderer with the same kListener, so taps and long presses
        // behave the same in either list.
        mKazpostRecyclerViewAdapter.registerRenderer(new ProcessingKazpostCardViewRenderer(ProcessingCardInformation.TYPE, getActivity(), kListener));
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvKazpostCards.setLayoutManager(mLinearLayoutManager);

        rvKazpostCards.setAdapter(mKazpostRecyclerViewAdapter);

        mOtherRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        mOtherRecyclerViewAdapter.registerRenderer(new ProcessingKazpostCardViewRenderer(ProcessingCardInformation.TYPE, getActivity(), kListener));
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvOtherCards.setLayoutManager(mLinearLayoutManager);

        rvOtherCards.setAdapter(mOtherRecyclerViewAdapter);

        // Starts the two-step load: the first card set is requested here, and the second only from
        // setProcessingInformation.
        presenter.getKazpostCards();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this tab counts as a new screen view.
        LogDog.d("Setting screen name: " + "Аккаунт. Мои счета");
        mTracker.setScreenName("Аккаунт. Мои счета");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.commission_limit_text)
    void addCard() {
        Intent i = new Intent(getActivity(), CardAddActivity.class);
        // Request code 1 identifies this launch of the add-card screen.
        startActivityForResult(i, 1);
    }

    /**
     * Apart from showLoading, setProcessingInformation, setCards and the kListener field, every
     * member from here to the end has an empty body, so calls to them leave the screen unchanged.
     */
    @Override
    public void showHistoryLoading(boolean isLoading) {

    }

    @Override
    public void loadData(String uin, int type) {

    }

    @Override
    public void showLoadingDetails(boolean isLoading) {

    }

    @Override
    public void setTrackDetails(Details details) {

    }

    public void sendRequest(ProcessingData processingData) {

    }

    public void setBankData(List<CardInformationData> kazkomTermsData) {

    }

    @Override
    public void setData(List<FifthTabModel> data) {

    }

    @Override
    public void showEmptyText(boolean isNeedShow) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showLoading24(boolean isLoading) {

    }

    @Override
    public void showLoading(boolean isLoading) {
        // GONE, unlike INVISIBLE, also removes the preloader from the layout so it takes no space.
        if (isLoading) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateBadges(Unread unread) {

    }

    @Override
    public void setData(List<BaseItemModel> processingData, List<BaseItemModel> kaztransData, List<BaseItemModel> htData, int size) {

    }

    @Override
    public void setAvatar(String imageUrl, boolean b) {

    }

    public void setPaymentHistory(PaymentHistoryResponse paymentHistoryResponse) {

    }

    @Override
    public void setData(List<BaseItemModel> baseItemModel, int size) {

    }

    @Override
    public void setPaymentData(List<PaymentModel> models) {

    }

    public void setCategories(List<Category> categories) {

    }

    @Override
    public void setRead(boolean isRead) {

    }

    public void setPaymentStatus(OperatorData statusData) {

    }

    public void setOfflinePaymentStatus(OfflineOperatorData json) {

    }

    public void showIINDialog() {

    }

    public void setCheckIIN(CheckData data) {

    }

    public void showSMSArea(CheckIINData data) {

    }

    public void loadCards(String iin) {

    }

    public void showCards() {

    }

    public void setSubscriptions(List<PaymentSubscriptions> subscriptions) {

    }

    @Override
    public void onConfirm(@Nullable Bundle results) {

    }

    @Override
    public void onDiscard() {

    }

    @Override
    public void removed() {

    }

    public void setSearchResults(PaymentSearchResponse paymentSearchResponse) {

    }

    public void selectRegion(List<Region> data) {

    }

    public void checkData() {

    }

    public void checkData(String uid) {

    }

    /**
     * Flattens every card list in the map into one list for the first RecyclerView, in the map's
     * iteration order; for example {a:[c1,c2], b:null, c:[]} yields [c1,c2].
     */
    public void setProcessingInformation(Map<String, List<ProcessingCardInformation>> cards) {
        tvKazpostCards.setVisibility(View.VISIBLE);
        // Cleared first so a repeated call replaces the cards instead of appending to them.
        kazpostCardList.clear();

        for (Map.Entry<String, List<ProcessingCardInformation>> item : cards.entrySet()) {
            // Null and empty values are skipped, so a map holding no cards leaves the list empty.
            if (item.getValue() != null) {
                if (item.getValue().size() > 0) {
                    kazpostCardList.addAll(item.getValue());
                }
            }
        }

        // Shows the empty-state text when no entry held any cards; the empty list is still passed
        // to the adapter below, so the RecyclerView is cleared too.
        if (kazpostCardList.size() == 0) {
            tvKazpostEmpty.setVisibility(View.VISIBLE);
        }

        mKazpostRecyclerViewAdapter.setItems(kazpostCardList);
        mKazpostRecyclerViewAdapter.notifyDataSetChanged();

        // The second card set is requested only after the first is on screen, which keeps the two
        // loads in this order.
        presenter.getOpenWayCards();
    }

    /**
     * Fills the second list from a plain list; cards must not be null, and an empty list shows the
     * empty-state text instead of items.
     */
    public void setCards(List<ProcessingCardInformation> cards) {
        tvOtherCards.setVisibility(View.VISIBLE);
        btAddCard.setVisibility(View.VISIBLE);
        otherCardList.clear();

        // Unlike setProcessingInformation there is no per-entry filtering: every element of cards
        // is added as given.
        if (cards.size() > 0) {
            otherCardList.addAll(cards);
        } else {
            tvOtherEmpty.setVisibility(View.VISIBLE);
        }

        mOtherRecyclerViewAdapter.setItems(otherCardList);
        mOtherRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * A tap opens details only for usable cards; a long press offers deletion only for cards
     * without a card type.
     */
    private final ProcessingKazpostCardViewRenderer.Listener kListener = new ProcessingKazpostCardViewRenderer.Listener() {
        @Override
        public void onClicked(@NonNull ProcessingCardInformation item) {
            // Opens the details screen only when the status code is "00" and a card type is set;
            // any other card ignores the tap. The cast assumes the host activity is a
            // MainMenuActivity.
            if (item.getStatusCode().equals("00") && item.getCardType() != null) {
                ((MainMenuActivity) getActivity()).openProcessingDetailsFragment(item);
            }
        }

        @Override
        public boolean onLongClicked(@NonNull ProcessingCardInformation item) {
            // Only cards with a null card type get the delete dialog; for any other card the long
            // press shows nothing.
            if (item.getCardType() == null) {
                Context context = getActivity();
                new MaterialDialog.Builder(context)
                        .title(getResources().getString(R.string.count_bill))
                        .content(getResources().getString(R.string.card_delete))
                        .positiveText(getResources().getString(R.string.delete))
                        .negativeText(getResources().getString(R.string.permission_request_contacts))
                        .onPositive((dialog, which) -> {
                            OWCardRequest request = new OWCardRequest();
                            // The card's contract id is sent as the card id of the delete request,
                            // which the presenter then handles.
                            request.setCardID(item.getContractId());
                            presenter.deleteOpenWayCard(request);
                        })
                        .show();
            }
            // Returns true for every card, so the long press is always consumed even when no
            // dialog appears.
            return true;
        }
    };

    @Override
    public void changeAddress(KazpostPlaceFullAddress placeObject) {

    }

    @Override
    public void addDataChain(List<Chain> data) {

    }

    @Override
    public void startPhoneChangeActivity(Long phone) {

    }

    @Override
    public void setDataChain(Inbox inbox) {

    }

    @Override
    public void moved() {

    }

    @Override
    public void removed(SecondTabModel model) {

    }

    @Override
    public void deleteAddress(int addressId) {

    }

}
