/*
 * Shows the delivery details passed in the intent, lets the user pick a saved card and enter an
 * IIN, and starts the invoice and payment chain that ends in BillingActivity. onCreate fills the
 * text fields from the "cod" and "number" extras, attaches the card adapter and asks the presenter
 * for cards. The presenter answers through setCards, setFio, showError, showLoading and
 * startPayment. The fields cards, isCardExpanded and selectedCard are shared between setCards and
 * the click listener that loadCards installs, so together they decide what the list shows and
 * which card pays.
 */
package kz.belviria.features.payment.cod;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.card.add.CardAddActivity;
import kz.belviria.features.payment.card.item.PaymentCard;
import kz.belviria.features.payment.card.pojo.OWCardRequest;
import kz.belviria.features.payment.cod.pojo.CodPaymentDetails;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceRequest;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

public class CodPaymentActivity extends MvpActivity<CodPaymentView, CodPaymentPresenter> implements CodPaymentView {

    /**
     * Shows either one card while collapsed or the whole cards list while expanded; its contents
     * are replaced with set() on every change.
     */
    private FastItemAdapter<PaymentCard> cardAdapter;
    /**
     * The full list from the last non-empty setCards call, with the add-card placeholder appended
     * as its last item. It stays empty until cards arrive, which makes loadCards request them.
     */
    private List<PaymentCard> cards;
    /**
     * Tells the click listener whether a tap should expand the list or pick a card.
     */
    private boolean isCardExpanded = false;
    /**
     * The card that pays: the first card after loading, then whichever card is tapped. It can be
     * the "Empty" placeholder, which startPayment rejects.
     */
    private PaymentCard selectedCard;
    private CodPaymentDetails codPaymentDetails;
    private String trackNumber;

    @BindView(R.id.ti_key)
    CrystalPreloader crystalPreloader;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTrackNumber)
    TextView tvTrackNumber;
    @BindView(R.id.tvFio)
    TextView tvFio;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvSender)
    TextView tvSender;
    @BindView(R.id.tvSenderPhone)
    TextView tvSenderPhone;
    @BindView(R.id.tvSenderAddress)
    TextView tvSenderAddress;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.ib_twitter)
    EditText etIin;
    @BindView(R.id.ib_expand)
    EditText etFio;
    @BindView(R.id.tvText)
    RecyclerView rvCards;
    @BindView(R.id.iv_thumbnail)
    FrameLayout btStartPayment;

    /**
     * Both collections exist before onCreate, so loadCards' size check and the adapter binding
     * never see null.
     */
    public CodPaymentActivity() {
        this.cardAdapter = new FastItemAdapter<>();
        this.cards = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.post_pay));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Either extra may be absent. A null details object leaves the fields blank, and later
        // makes createInvoice show cod_details_not_found.
        codPaymentDetails = ((CodPaymentDetails) getIntent().getSerializableExtra("cod"));
        trackNumber = getIntent().getStringExtra("number");

        tvTrackNumber.setText(trackNumber);
        if (codPaymentDetails != null) {

            // If any getter result used here throws, for example a null getSummcod() before
            // toPlainString, the fields already set keep their text and the rest stay as the
            // layout left them.
            try {
                tvFio.setText(codPaymentDetails.getRcpn());
                tvPhone.setText(codPaymentDetails.getRcpnphone());
                tvAddress.setText(codPaymentDetails.getRcpnaddr());
                tvSender.setText(codPaymentDetails.getSndr());
                tvSenderPhone.setText(codPaymentDetails.getSndrphone());
                tvSenderAddress.setText(codPaymentDetails.getSndraddr());
                // toPlainString avoids exponent notation, so a value of 1E+3 shows as "1000 ₸".
                tvAmount.setText(codPaymentDetails.getSummcod().toPlainString() + " " + "₸");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The adapter is attached before any cards are loaded, so setCards only has to swap its
        // contents.
        rvCards.setAdapter(cardAdapter);
        loadCards();
    }

    private void loadCards() {
        // Example with cards [A, B, placeholder], collapsed on A. A tap expands to all three;
        // tapping index 1 then shows and selects B and collapses. Tapping index 2, the
        // placeholder, selects it and opens CardAddActivity with request code 1. While no cards
        // are loaded, size is at most 1, so any tap opens CardAddActivity directly.
        cardAdapter.withOnClickListener((v, adapter, card, position) -> {
            if (!isCardExpanded) {
                if (cards.size() > 1) {
                    cardAdapter.set(cards);
                    cardAdapter.notifyAdapterDataSetChanged();
                    isCardExpanded = true;
                } else {
                    startActivityForResult(new Intent(this, CardAddActivity.class), 1);
                }
            } else {

                // This local list shadows the field; this.cards below is still the full list,
                // which position indexes into.
                List<PaymentCard> cards = new ArrayList<>();
                cards.add(this.cards.get(position));
                cardAdapter.set(cards);
                cardAdapter.notifyAdapterDataSetChanged();
                selectedCard = this.cards.get(position);
                isCardExpanded = false;

                if (this.cards.size() > 1) {
                    // The last index is always the placeholder that setCards appended.
                    if (this.cards.size() - 1 == position) {
                        LogDog.d("Добавление Карты");
                        startActivityForResult(new Intent(this, CardAddActivity.class), 1);
                    }
                } else {
                    startActivityForResult(new Intent(this, CardAddActivity.class), 1);
                }
            }

            // Returning true marks the click as handled.
            return true;
        });

        // Fetches only when nothing has been loaded, so calling this again after cards arrive just
        // re-installs the listener.
        if (cards.size() == 0) {
            OWCardRequest request = new OWCardRequest();
            request.setLogin(User.getProfile().getLogin());
            presenter.loadOpenWayCards(request);
        }
    }

    // Looks up the name once a full 12-digit IIN is entered
    @OnTextChanged(R.id.ib_twitter)
    void onTextChanged(Editable editable) {
        // Fires each time the text becomes exactly 12 characters long, including when setCards
        // fills it in programmatically and when one digit of a full IIN is replaced.
        if (editable.length() == 12) {
            presenter.checkIIN(etIin.getText().toString());
        }
    }

    @OnClick(R.id.iv_thumbnail)
    void createInvoice() {
        // The checks run in order (IIN length, chosen card, delivery details), and only the first
        // one that fails is reported. The amount is passed separately because the presenter writes
        // it onto the created invoice.
        if (etIin.getText().toString().length() == 12) {
            if (selectedCard != null) {
                RentalPaymentInvoiceRequest request = new RentalPaymentInvoiceRequest();
                request.setOperatorId("cod");
                request.setData(trackNumber);
                request.setIin(etIin.getText().toString());
                if (codPaymentDetails != null) {
                    presenter.createInvoice(request, codPaymentDetails.getSummcod());
                } else {
                    showError(getString(R.string.cod_details_not_found));
                }
            } else {
                showError("Пожалуйста, сначала выберите карту для оплаты");
            }
        } else {
            etIin.setError("Заполните ИИН");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // While no card is chosen the card list is fetched again: onStop cancelled its request, or
        // the add-card entry was tapped. A chosen card and the typed IIN stay as they are.
        if (selectedCard == null || "Empty".equals(selectedCard.getBrand())) {
            OWCardRequest request = new OWCardRequest();
            request.setLogin(User.getProfile().getLogin());
            presenter.loadOpenWayCards(request);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the request in flight so no result reaches the screen after it stops. onRestart
        // fetches the cards again while none is chosen.
        presenter.onStop();
    }

    /**
     * Mosby calls this to build the presenter it attaches to this view.
     */
    @NonNull
    @Override
    public CodPaymentPresenter createPresenter() {
        return new CodPaymentPresenter();
    }

    @Override
    public void showLoading(boolean active) {
        // GONE rather than INVISIBLE, so the hidden preloader takes no layout space.
        if (active) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        ErrorUtils.showSweetError(this, error);
    }

    @Override
    public void setFio(String fio) {
        // Receives the name from the IIN lookup only after the presenter's follow-up check passes.
        etFio.setText(fio);
    }

    @Override
    public void setCards(List<PaymentCard> cards) {
        // With no cards, only the placeholder is shown and this.cards is left empty, so a tap on
        // it goes straight to CardAddActivity.
        if (cards.isEmpty()) {
            List<PaymentCard> cardV = new ArrayList<>();

            PaymentCard card = new PaymentCard();
            card.setBrand("Empty");
            card.setTitle(getString(R.string.add_card));
            cardV.add(card);
            cardAdapter.set(cardV);
            cardAdapter.notifyAdapterDataSetChanged();
        } else {
            // Example: the presenter returns [A, B]. The adapter shows [A], A is selected, and
            // after the append this.cards is [A, B, placeholder]. The placeholder is added after
            // set(), so it appears only when the list is expanded.
            this.cards = cards;
            List<PaymentCard> cardV = new ArrayList<>();
            cardV.add(cards.get(0));
            selectedCard = cards.get(0);

            cardAdapter.set(cardV);
            cardAdapter.notifyAdapterDataSetChanged();
            // Only a non-empty card list makes the list visible here.
            rvCards.setVisibility(View.VISIBLE);

            PaymentCard card = new PaymentCard();
            card.setBrand("Empty");
            card.setTitle(getString(R.string.add_card));
            cards.add(card);
        }

        // setText fires onTextChanged, so a 12-character value written here immediately starts the
        // IIN check.
        if (User.getProfile().getIin() != null) {
            etIin.setText(User.getProfile().getIin());
        } else {
            etIin.setText("000000000000");
        }
    }

    @Override
    public void startPayment(Integer paymentId) {
        // A missing selection or the placeholder card cannot pay. finish() removes this screen, so
        // Back from billing does not return to it.
        if (selectedCard != null && !selectedCard.getBrand().equals("Empty")) {
            Intent intent = new Intent(this, BillingActivity.class);
            intent.putExtra("payment_id", paymentId);
            intent.putExtra("is_payment", true);
            intent.putExtra("card_id", selectedCard.getId());
            intent.putExtra("card_type", selectedCard.getBrand());
            intent.putExtra("card_title", selectedCard.getTitle());
            startActivity(intent);
            finish();
        } else {
            showError("Выберите способ оплаты");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
