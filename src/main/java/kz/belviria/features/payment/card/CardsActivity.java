/*
 * Loads the card list in one or two steps. loadCards clears the wallet flag and asks either for
 * the Intervale list alone (transfer) or for the OpenWay list first. The openWayAnswer flag, set
 * just before each request, tells setData which answer has arrived. setData keeps the OpenWay
 * cards and the Intervale ids between the two answers and fills the adapter, and in manage mode it
 * then asks for the wallet, which setWalletData puts on top. Taps go, by mode, to the CVC dialog,
 * to billing, or to the delete and rename dialog.
 */
package kz.belviria.features.payment.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.card.add.CardAddActivity;
import kz.belviria.features.payment.card.item.CardItem;
import kz.belviria.features.payment.card.pojo.DeleteCard;
import kz.belviria.features.payment.card.pojo.OWCardRequest;
import kz.belviria.features.payment.wallet.pojo.Wallet;
import kz.belviria.features.payment.wallet.pojo.WalletResponseData;
import kz.belviria.utils.ErrorUtils;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * The user's saved cards. Three modes, chosen by the starting intent:
 * - no mode extra: manage the cards (add; on tap delete, or rename an OpenWay card) and see the
 *   wallet balance; the OpenWay cards are listed first, then the cards registered on Intervale;
 * - "is_payment": the tapped card pays the payment; BillingActivity gets every incoming extra
 *   plus card_id, card_title and card_type, and the payment's state comes from the server there;
 * - "is_transfer": the tapped card (after its CVC is typed) is returned to the caller with
 *   title, number, brand, card_id and cvv.
 * Payments and the card list use OpenWay cards; transfers run on Intervale, so that mode lists the
 * cards registered there.
 */
public class CardsActivity extends MvpActivity<CardsView, CardsPresenter> implements CardsView {

    /**
     * Request code of the add-card screen; onActivityResult reloads the list only for it.
     */
    private static final int ADD_CARD_REQUEST = 1;

    private Toolbar toolbar;
    private RecyclerView recycler;
    private View progressBar;
    private TextView empty;
    private View addCard;

    /**
     * Holds IItem rather than CardItem so the wallet row can sit in the same list above the cards.
     */
    private final FastItemAdapter<IItem> adapter = new FastItemAdapter<>();
    private boolean isPayment;
    private boolean isTransfer;
    /**
     * Set once the wallet is asked for, so the same load does not ask twice.
     */
    private boolean walletRequested;
    /** Whether the list answer awaited is the OpenWay one (else the Intervale one). */
    private boolean openWayAnswer;
    /**
     * OpenWay cards from the first answer, kept until the Intervale answer arrives so both can be
     * shown together.
     */
    private List<CardItem> openWayCards = new ArrayList<>();
    /**
     * Ids from the last Intervale answer. A card in this set gets no rename option and is deleted
     * through the Intervale call.
     */
    private final Set<String> intervaleIds = new HashSet<>();
    /**
     * Starts as an empty subscription so onStop can unsubscribe even when no rename was sent.
     */
    private Subscription renaming = Subscriptions.empty();

    @NonNull
    @Override
    public CardsPresenter createPresenter() {
        return new CardsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        toolbar = findViewById(R.id.toolbar);
        recycler = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progress_bar);
        empty = findViewById(R.id.empty);
        addCard = findViewById(R.id.bt_add_card);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.cards);
        }

        isPayment = getIntent().getBooleanExtra("is_payment", false);
        // Both flags are read as given; if both are set, transfer wins in loading, taps and
        // deleting, since it is checked first.
        isTransfer = getIntent().getBooleanExtra("is_transfer", false);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        // Returning true consumes every tap; rows that are not CardItem, such as the wallet, do
        // nothing.
        adapter.withOnClickListener((v, iAdapter, item, position) -> {
            if (item instanceof CardItem) {
                onCardClicked((CardItem) item);
            }
            return true;
        });
        // In transfer mode the add screen is told to register the card on Intervale, matching the
        // list shown here.
        addCard.setOnClickListener(v -> startActivityForResult(
                new Intent(this, CardAddActivity.class).putExtra("is_intervale", isTransfer), ADD_CARD_REQUEST));

        loadCards();
    }

    private void loadCards() {
        // adapter.set in setData drops the wallet row, so each reload must be free to ask for the
        // wallet again.
        walletRequested = false;
        if (isTransfer) {
            loadData(User.getProfile().getMobileNumber());
        } else {
            loadOpenWayCards();
        }
    }

    private void onCardClicked(CardItem card) {
        if (isTransfer) {
            askCvv(card);
        } else if (isPayment) {
            pay(card);
        } else {
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(this)
                    .title(card.getTitle())
                    .content(R.string.card_delete)
                    .positiveText(R.string.delete)
                    .negativeText(R.string.cancel)
                    .onPositive((d, which) -> deleteCard(card));
            // Only cards outside intervaleIds are offered a rename, which goes through
            // renameOpenWayCard.
            if (!intervaleIds.contains(card.getId())) {
                dialog.neutralText(R.string.payments_cards_rename).onNeutral((d, which) -> renameCard(card));
            }
            dialog.show();
        }
    }

    /** Asks for the OpenWay card's new title and sends it; the list is reloaded after. */
    private void renameCard(CardItem card) {
        new MaterialDialog.Builder(this)
                .title(R.string.payments_cards_rename)
                .input(getString(R.string.payments_cards_rename_hint), card.getTitle(), (dialog, input) -> {
                    OWCardRequest request = new OWCardRequest();
                    request.setCardID(card.getId());
                    request.setNewTitle(input.toString());
                    request.setLogin(User.getProfile().getLogin());
                    showLoading(true);
                    // The subscription is kept so onStop can drop it; the answer and the error
                    // both hide the progress bar first.
                    renaming = PaymentManager.renameOpenWayCard(request).subscribe(response -> {
                        showLoading(false);
                        // A null success counts as failure.
                        if (Boolean.TRUE.equals(response.getSuccess())) {
                            loadCards();
                        } else {
                            showError(response.getError());
                        }
                    }, e -> {
                        showLoading(false);
                        showError(ErrorUtils.getMessage(e));
                    });
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * Hands the payment to billing with the chosen card. parcellog_id is passed on as text, the
     * form billing reads, whichever form the caller used.
     */
    private void pay(CardItem card) {
        Intent intent = new Intent(this, BillingActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
            // String.valueOf turns, for example, the long 42 into "42"; the put below replaces the
            // copy made by putExtras.
            Object parcelLogId = getIntent().getExtras().get("parcellog_id");
            if (parcelLogId != null) {
                intent.putExtra("parcellog_id", String.valueOf(parcelLogId));
            }
        }
        intent.putExtra("card_id", card.getId());
        intent.putExtra("card_title", card.getTitle());
        intent.putExtra("card_type", card.getBrand());
        startActivity(intent);
        // Finishing takes the card list off the back stack, so going back from billing skips it.
        finish();
    }

    private void askCvv(CardItem card) {
        new MaterialDialog.Builder(this)
                .title(card.getTitle())
                .content(card.getNumber())
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .inputRange(3, 3)
                .input("CVV", null, (dialog, input) -> {
                    Intent data = new Intent();
                    data.putExtra("title", card.getTitle());
                    data.putExtra("number", card.getNumber());
                    data.putExtra("brand", card.getBrand());
                    data.putExtra("card_id", card.getId());
                    data.putExtra("cvv", input.toString());
                    // The caller receives RESULT_OK with these extras; cancelling the dialog
                    // leaves this screen open.
                    setResult(RESULT_OK, data);
                    finish();
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }

    private void deleteCard(CardItem card) {
        // In transfer mode every shown card came from Intervale, so the mobile-number delete is
        // used; otherwise membership in intervaleIds decides.
        if (isTransfer || intervaleIds.contains(card.getId())) {
            presenter.deleteCard(card.getId(), new DeleteCard(User.getProfile().getMobileNumber()));
        } else {
            OWCardRequest request = new OWCardRequest();
            request.setCardID(card.getId());
            request.setLogin(User.getProfile().getLogin());
            presenter.deleteOpenWayCard(request);
        }
    }

    @Override
    public void setData(List<CardItem> cardList) {
        // Manage example: an OpenWay answer with A and B is kept and the Intervale list is
        // requested; its answer with C records C's id and shows A, B, C. In payment mode the
        // OpenWay answer shows at once. In transfer mode openWayCards stays empty, so only
        // Intervale cards appear.
        List<CardItem> shown = new ArrayList<>();
        if (openWayAnswer) {
            openWayCards = new ArrayList<>(cardList);
            if (!isPayment && !isTransfer) {
                // Managing: the Intervale cards are asked for next and listed after these.
                loadData(User.getProfile().getMobileNumber());
                return;
            }
        } else {
            // Rebuilt on each Intervale answer so the ids of removed cards do not linger.
            intervaleIds.clear();
            for (CardItem card : cardList) intervaleIds.add(card.getId());
            shown.addAll(openWayCards);
        }
        shown.addAll(cardList);
        // set replaces every row, the wallet row included.
        adapter.set(new ArrayList<>(shown));
        // The empty text shows only when no card is left to list.
        empty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        // The wallet balance is asked for after the cards, as both share the presenter's request.
        if (!isPayment && !isTransfer && !walletRequested) {
            walletRequested = true;
            presenter.getContracts();
        }
    }

    @Override
    public void loadData(String mobileNumber) {
        // Set before the request, since setData reads it to tell which list came back.
        openWayAnswer = false;
        presenter.loadData(mobileNumber);
    }

    @Override
    public void loadOpenWayCards() {
        openWayAnswer = true;
        OWCardRequest request = new OWCardRequest();
        request.setLogin(User.getProfile().getLogin());
        presenter.loadOpenWayCards(request);
    }

    @Override
    public void showError(String error) {
        Alerter.create(this)
                .setText(error == null || error.isEmpty() ? getString(R.string.error) : error)
                .setBackgroundColor(R.color.colorPrimary)
                .show();
    }

    @Override
    public void showLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWalletData(WalletResponseData walletResponseData) {
        // An answer without an available amount adds no wallet row.
        if (walletResponseData.getResult().getAvailable() == null) {
            return;
        }
        Wallet wallet = new Wallet();
        wallet.setSuccess(walletResponseData.getSuccess());
        wallet.setErrors(walletResponseData.getErrors());
        wallet.setResult(walletResponseData.getResult());
        wallet.setAvailable(walletResponseData.getResult().getAvailable());
        // Position 0 puts the balance above the cards set just before.
        adapter.add(0, wallet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_CARD_REQUEST) {
            // The add screens finish without a result, so the list is reloaded either way.
            loadCards();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the rename subscription keeps its callback from running on a stopped screen.
        presenter.onStop();
        renaming.unsubscribe();
    }
}
