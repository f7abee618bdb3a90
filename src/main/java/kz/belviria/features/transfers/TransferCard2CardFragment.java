/*
 * Lets the user pick one of their saved cards, enter an amount and a recipient card number, and
 * start a card-to-card transfer through the presenter, then opens the URL the presenter returns in
 * a web view. The card list starts collapsed to the selected card. Tapping it expands the full
 * list, tapping an entry collapses back to that entry, and the extra add-card entry at the end
 * opens the add-card screen. The cards and the expansion flag are fields shared by the click
 * listener and setCards, which fills them when the presenter's card request completes.
 */
package kz.belviria.features.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.add.CardAddActivity;
import kz.belviria.features.payment.card.item.PaymentCard;
import kz.belviria.features.payment.card.pojo.OWCardRequest;
import kz.belviria.features.transfers.pojo.TransferCard2CardDetails;
import kz.belviria.features.transfers.pojo.TransferCard2CardResponse;
import kz.belviria.features.webview.StandardWebViewActivity;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class TransferCard2CardFragment extends MvpFragment<TransferView, TransferPresenter> implements TransferView {

    @BindView(R.id.tvText)
    RecyclerView rvCards;

    @BindView(R.id.ti_key)
    CrystalPreloader crystalPreloader;

    @BindView(R.id.hint)
    EditText etAmount;

    @BindView(R.id.image_preview)
    EditText etRecipient;

    /**
     * Static, so every instance shares the tracker taken from the application in onViewCreated.
     */
    private static Tracker mTracker;
    private String cardNumber;

    private FastItemAdapter<PaymentCard> cardAdapter = new FastItemAdapter<>();
    private PaymentCard selectedCard;
    /**
     * Full list shown when expanded; after a non-empty load it also holds the add-card entry as
     * its last element.
     */
    private List<PaymentCard> cards = new ArrayList<>();

    /**
     * True while the adapter shows every card, false while it shows just one.
     */
    private boolean isCardExpanded = false;

    public static TransferCard2CardFragment newInstance() {
        Bundle args = new Bundle();
        TransferCard2CardFragment fragment = new TransferCard2CardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TransferPresenter createPresenter() {
        return new TransferPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_invoice, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        rvCards.setAdapter(cardAdapter);
        loadCards();
        // A card number passed in the activity's extras fixes the recipient and locks the field
        // against editing.
        if (getActivity().getIntent().getExtras() != null) {
            cardNumber = getActivity().getIntent().getExtras().getString("number");
            etRecipient.setText(cardNumber);
            etRecipient.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.iv_thumbnail) void initiateTransfer() {
        // Only an empty amount is rejected here. Text that isn't a plain decimal is ignored
        // below without starting a transfer.
        if (etAmount.getText() != null && etAmount.getText().length() > 0 && etRecipient.getText() != null) {
            TransferCard2CardDetails details = new TransferCard2CardDetails();
            BigDecimal amount;
            try {
                amount = new BigDecimal(etAmount.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // Commission is 1% of the amount, but not less than 300
            BigDecimal commission = amount.
                    divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
            details.setAmount(amount);
            // Spaces are stripped, so a grouped entry such as "1234 5678" is sent as "12345678".
            details.setRecipient_pan(etRecipient.getText().toString().replaceAll(" ", ""));
            // Worked example: an amount of 50000 gives 500.00, which is above 300 and is kept. An
            // amount of 10000 gives 100.00, so 300 is used instead. Exactly 30000 gives 300.00 and
            // also ends as 300.
            details.setCommission(commission.compareTo(new BigDecimal(300)) <= 0 ? new BigDecimal(300) : commission);

            details.setSender_pan("0000000000000000");
            details.setSender_yearmonth("0000");
            details.setSender_cvv("000");
            presenter.initiateTransfer(details);
        }
    }

    private void loadCards() {
        cardAdapter.withOnClickListener((v, adapter, item, position) -> {
            if (!isCardExpanded) {
                // More than one entry means at least one real card plus the add-card entry, so the
                // list is worth expanding. With only the placeholder there is nothing to choose,
                // and the add-card screen opens directly.
                if (cards.size() > 1) {
                    cardAdapter.set(cards);
                    cardAdapter.notifyAdapterDataSetChanged();
                    isCardExpanded = true;
                } else {
                    startActivityForResult(new Intent(getActivity(), CardAddActivity.class), 1);
                }
            } else {
                // Collapses back to the tapped entry and remembers it as the selected card, even
                // when that entry is the add-card placeholder.
                List<PaymentCard> cardList = new ArrayList<>();
                cardList.add(cards.get(position));

                cardAdapter.set(cardList);
                cardAdapter.notifyAdapterDataSetChanged();
                selectedCard = cards.get(position);
                isCardExpanded = false;

                if (cards.size() > 1) {
                    // The last position is the add-card entry appended in setCards, so tapping it
                    // also opens the add-card screen with request code 1.
                    if (cards.size() - 1 == position) {
                        LogDog.d("Добавление Карты");
                        startActivityForResult(new Intent(getActivity(), CardAddActivity.class), 1);
                    }
                } else {
                    startActivityForResult(new Intent(getActivity(), CardAddActivity.class), 1);
                }
            }
            return true;
        });

        // Cards are fetched only while the list is empty; after a non-empty load the list holds at
        // least the placeholder, so the request is skipped.
        if (cards.size() == 0) {
            OWCardRequest request = new OWCardRequest();
            request.setLogin(User.getProfile().getLogin());
            presenter.loadOpenWayCards(request);
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        // The error argument is not displayed; the dialog uses fixed string resources, and
        // confirming it finishes the host activity.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(AppContext.getAppContext().getResources().getString(R.string.write_sending_message))
                .setContentText(AppContext.getAppContext().getResources().getString(R.string.ysk_gui_searched_for))
                .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.processing_choose))
                .setConfirmClickListener(sweetAlertDialog -> getActivity().finish())
                .show();
    }

    @Override
    public void setCards(List<PaymentCard> cards) {
        // An empty result shows only the add-card entry and leaves the cards field as it was, so a
        // later tap goes straight to the add-card screen.
        if (cards.isEmpty()) {
            List<PaymentCard> cardList = new ArrayList<>();

            PaymentCard card = new PaymentCard();
            card.setBrand("Empty");
            card.setTitle(getString(R.string.add_card));

            cardList.add(card);

            cardAdapter.set(cardList);
            cardAdapter.notifyAdapterDataSetChanged();
        } else {
            // The received list is kept by reference, so the placeholder added below becomes its
            // last element; the first card is shown alone and preselected.
            this.cards = cards;
            List<PaymentCard> cardsList = new ArrayList<>();
            cardsList.add(cards.get(0));
            selectedCard = cards.get(0);
            cardAdapter.set(cardsList);
            cardAdapter.notifyAdapterDataSetChanged();
            rvCards.setVisibility(View.VISIBLE);

            PaymentCard card = new PaymentCard();
            card.setBrand("Empty");
            card.setTitle(getString(R.string.add_card));

            cards.add(card);
        }
    }

    @Override
    public void activateTransfer(TransferCard2CardResponse cardsList) {
        // Opens the URL from the transfer response in a web view with a fixed title.
        Intent intent_3ds = new Intent(getActivity(), StandardWebViewActivity.class);
        intent_3ds.putExtra("url", cardsList.getUrl());
        intent_3ds.putExtra("title", "Переводы");
        startActivity(intent_3ds);
    }
}
