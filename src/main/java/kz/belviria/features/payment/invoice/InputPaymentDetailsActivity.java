/*
 * Collects the details for one payment to an operator, checks them, and drives a chain of
 * presenter requests that ends by opening a card, security, invoice-list or billing screen. The
 * operator and category arrive as intent extras. onCreate shapes the form per category (mobiles,
 * tickets, cosmetics, fines, utilities) or for offline operators, and installs phone-number
 * formatting for some of them. A click on the submit view runs isCorrect and then, by operator and
 * category, asks the presenter for operator limits, an invoice or an offline payment. Public
 * methods such as setPaymentStatus, startMobilePayment, startPayment, setTotal, setCards and
 * moveToPayment take data back and push the flow to its next step. Shared fields hold the amount,
 * commission and totals, the card list with its trailing placeholder, and the pending telecom
 * invoices.
 */
package kz.belviria.features.payment.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.card.add.CardAddActivity;
import kz.belviria.features.payment.card.item.PaymentCard;
import kz.belviria.features.payment.card.pojo.OWCardRequest;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Detail;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.offline.OfflineFieldAdapter;
import kz.belviria.features.payment.offline.OfflinePaymentRequest;
import kz.belviria.features.payment.offline.pojo.OfflineField;
import kz.belviria.features.payment.pojo.OfflineOperatorData;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceRequest;
import kz.belviria.features.payment.pojo.SubscriptionData;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.features.payment.wallet.pojo.Wallet;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

/**
 * Mosby MVP activity: createPresenter supplies the InvoicesPresenter, and the activity itself is
 * the InvoicesView that presenter works against.
 */
public class InputPaymentDetailsActivity extends MvpActivity<InvoicesView, InvoicesPresenter> implements InvoicesView {

    /**
     * Views are injected by ButterKnife.bind in onCreate, and every later use, listeners included,
     * assumes binding has run. Several field names do not match their layout ids, so locate a view
     * in the layout by its id, not by its field name.
     */
    @BindView(R.id.onc_ti_iin)
    LinearLayout llAdditionalFields;
    @BindView(R.id.textLayout)
    EditText etAccountNumber;
    @BindView(R.id.textView8)
    EditText etIIN;
    @BindView(R.id.textViewSuccess)
    EditText etFio;
    @BindView(R.id.textSpacerNoButtons)
    EditText etAdditional;
    @BindView(R.id.textSpacerNoTitle)
    EditText etAmount;
    @BindView(R.id.onc_ti_months)
    LinearLayout llAmount;
    @BindView(R.id.ti_key)
    CrystalPreloader crystalPreloader;
    @BindView(R.id.onc_et_doc_number)
    ImageView ivLogo;
    @BindView(R.id.tv_add_investor)
    RecyclerView rvOfflineFields;
    @BindView(R.id.origin)
    LinearLayout llSender;
    @BindView(R.id.current_state)
    LinearLayout llRequest;
    @BindView(R.id.tvText)
    RecyclerView rvCards;
    /**
     * Made visible only for the telecom operator under utilities.
     */
    @BindView(R.id.kbk_additional_subview)
    FrameLayout btnKTPay;
    /**
     * Wraps the account number input; it is hidden for offline operators and for fines, and its
     * hint changes per category.
     */
    @BindView(R.id.text_hours)
    TextInputLayout ti_number;
    /**
     * Bound to the same id as the click handler startPayment, so a click on this layout submits
     * the form.
     */
    @BindView(R.id.transition_position)
    RelativeLayout root;
    @BindView(R.id.tvRequestButtonTitle)
    TextView tvRequestButtonTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Shows the entered amount; it is reset to "0" whenever the amount field holds two characters
     * or fewer.
     */
    @BindView(R.id.tvTotalKazpost)
    TextView tvTotalKazpost;
    /**
     * Shows amount plus rounded commission once setTotal has run.
     */
    @BindView(R.id.tvTotalOther)
    TextView tvTotalOther;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Compared in chooseCard against two fixed values, each of which adds its own boolean extra
     * for the next screen.
     */
    private int id_;
    /**
     * Filled and sent by setToken and createPayment; it must be set before either of them runs.
     */
    private Invoice invoice;
    /**
     * Static, so every instance shares one tracker reference; it is assigned from the application
     * at the end of onCreate.
     */
    private static Tracker mTracker;
    /**
     * category selects the form layout and the validation and submission branches; subNumber is
     * the prefilled account or phone number taken from the intent.
     */
    private String category, subNumber;
    /**
     * Operator from the "model" extra. The screen finishes in onCreate when it is null, and
     * setPaymentStatus later copies min and max limits into it.
     */
    private OperatorData operatorData;
    /**
     * commission and walletCommission stay null until setTotal rounds them. amount, total and
     * walletTotal start at zero and go back to zero when the amount gets too short. total goes
     * into invoice details and the offline request; walletTotal goes into the mobile amount extra
     * in chooseCard.
     */
    private BigDecimal commission, walletCommission, total = new BigDecimal(0), walletTotal = new BigDecimal(0), amount = new BigDecimal(0);
    /**
     * Set by setOfflinePaymentStatus and null before that; setFio uses the null case to decide
     * whether to request it.
     */
    private OfflineOperatorData offlineOperatorData;

    /**
     * Details that createPayment prepares and attaches to the invoice.
     */
    private List<Detail> detailList = new ArrayList<>();
    /**
     * Used by createPayment to add FIO and IIN to communal invoices.
     */
    private String iin, fio;
    /**
     * Last character of the number before an edit, captured in beforeTextChanged. It starts as a
     * space, so the first dash check never sees a dash and may insert one.
     */
    private String lastChar = " ";
    /**
     * Null until the first invoice reply for the telecom operator. Once set, the telecom button
     * pays these invoices instead of requesting new ones.
     */
    private List<Invoice> telecomInvoices;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_payment_details);
        // Binding must come before every view access below, setSupportActionBar(toolbar) included.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.fingerprint_cancel));
        }

        // May be null or short; the formatting switch below is wrapped so that either case only
        // leaves the field empty.
        subNumber = getIntent().getStringExtra("number");

        operatorData = (OperatorData) getIntent().getSerializableExtra("model");
        category = getIntent().getStringExtra("category");

        // A null category makes the string switch throw, and a mobile number shorter than six
        // characters makes substring throw; both are printed and ignored.
        try {
            switch (category) {
                case "mobiles":
                    // Example: "1234567890" becomes "+7-123-456-7890", 15 characters, which is the
                    // length the mobile filter and validation expect.
                    etAccountNumber.setText("+7-" + subNumber.substring(0, 3) + "-" + subNumber.substring(3, 6) + "-" + subNumber.substring(6));
                    break;
                case "utilities":
                    etAccountNumber.setText(subNumber);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // cardAdapter is a field initializer, so it already exists here even though it is declared
        // further down.
        rvCards.setAdapter(cardAdapter);
        // finish() does not leave onCreate; the else keeps the rest of the setup from using a null
        // operator.
        if (operatorData == null) finish();
        else {
            LogDog.d("Category: " + category);
            LogDog.d("Operator: " + operatorData.getOperatorId());
            tvTitle.setText(operatorData.getName());
            Picasso.with(this).load(operatorData.getImgPath()).into(ivLogo);
            // Offline operators hide the number input and load their own fields from the
            // presenter; the field list arrives later through setOfflinePaymentStatus.
            if (operatorData.getOperatorId().equals("offline")) {
                ti_number.setVisibility(View.GONE);
                presenter.getOfflineActualStatus(operatorData.getCode());
                llAmount.setVisibility(View.VISIBLE);

                // Both totals start at zero and are rewritten by onAmountChanged and setTotal.
                tvTotalKazpost.setText(getString(R.string.soon_info, "0"));
                tvTotalOther.setText(getString(R.string.text_booking_cancel, "0"));
            } else {
                switch (category) {
                    case "mobiles":
                        // Set only here. It later adds mobile extras in chooseCard and
                        // moveToPayment, and makes setCards request contracts.
                        isMobile = true;
                        llAmount.setVisibility(View.VISIBLE);

                        tvTotalKazpost.setText(getString(R.string.soon_info, "0"));
                        tvTotalOther.setText(getString(R.string.text_booking_cancel, "0"));

                        // 15 characters fit the "+7-XXX-XXX-XXXX" layout exactly.
                        etAccountNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                        llSender.setVisibility(View.GONE);
                        ti_number.setHint(getString(R.string.courier_time_for));
                        // Focusing an empty field seeds the "+7-" prefix and moves the cursor to
                        // the end, so typing continues after it.
                        etAccountNumber.setOnFocusChangeListener((view, hasFocus) -> {
                            int length = etAccountNumber.getText().toString().length();
                            if (hasFocus) {
                                if (length == 0) {
                                    etAccountNumber.setText("+7-");
                                }
                                etAccountNumber.setSelection(etAccountNumber.getText().length());
                            }
                        });

                        etAccountNumber.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Remembers the last character before the change, so the dash rule
                                // below does not add a second dash right after one.
                                int length = etAccountNumber.getText().toString().length();
                                if (length > 1) lastChar = etAccountNumber.getText().toString().substring(length - 1);
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                int length = etAccountNumber.getText().toString().length();
                                Log.d("LENGTH", length + "");
                                // Deleting into the prefix restores "+7-". The setText re-enters
                                // this watcher at length 3, which triggers neither rule.
                                if (length < 3) {
                                    etAccountNumber.setText("+7-");
                                    etAccountNumber.setSelection(etAccountNumber.getText().length());
                                }
                                // Dashes follow the third and sixth digits: "+7-123" (length 6)
                                // becomes "+7-123-", and "+7-123-456" (length 10) becomes
                                // "+7-123-456-". The appended dash makes the length 7 or 11, so
                                // the re-entered watcher adds nothing more.
                                if (!lastChar.equals("-") && (length == 6 || length == 10)) {
                                    etAccountNumber.append("-");
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });

                        // Mobiles, tickets and cosmetics load cards here; the other paths reach
                        // loadCards through setFio, setOfflinePaymentStatus or the missing-IIN
                        // case further down.
                        loadCards();

                        break;
                    case "tickets":
                        llAmount.setVisibility(View.VISIBLE);

                        tvTotalKazpost.setText(getString(R.string.soon_info, "0"));
                        tvTotalOther.setText(getString(R.string.text_booking_cancel, "0"));

                        // 19 characters is also the exact length setPaymentStatus requires for
                        // tickets.
                        etAccountNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                        llSender.setVisibility(View.GONE);
                        ti_number.setHint(getString(R.string.course_number));
                        loadCards();
                        break;
                    case "cosmetics":
                        llAmount.setVisibility(View.VISIBLE);

                        tvTotalKazpost.setText(getString(R.string.soon_info, "0"));
                        tvTotalOther.setText(getString(R.string.text_booking_cancel, "0"));

                        llSender.setVisibility(View.GONE);
                        ti_number.setHint(getString(R.string.courier_call_date));
                        loadCards();
                        break;
                    // Fines ask only for IIN and FIO. The number input is hidden and no cards are
                    // loaded at this point.
                    case "fines":
                        llSender.setVisibility(View.VISIBLE);
                        ti_number.setVisibility(View.GONE);

                        tvRequestButtonTitle.setText(getString(R.string.sms_text_activation_denied));
                        break;
                    case "utilities":
                        switch (operatorData.getOperatorId()) {
                            // The telecom operator shows the extra pay button, the additional
                            // field and the amount block, and uses a different dash pattern from
                            // mobiles.
                            case "kazakhtelecomPhoneNumber":
                                btnKTPay.setVisibility(View.VISIBLE);
                                tvRequestButtonTitle.setText(getString(R.string.sms_text_activation_denied));
                                ti_number.setHint(getString(R.string.courier_time_for));

                                llAdditionalFields.setVisibility(View.VISIBLE);
                                llAmount.setVisibility(View.VISIBLE);

                                tvTotalKazpost.setText(getString(R.string.soon_info, "0"));
                                tvTotalOther.setText(getString(R.string.text_booking_cancel, "0"));

                                etAccountNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                                etAccountNumber.setOnFocusChangeListener((view, hasFocus) -> {
                                    int length = etAccountNumber.getText().toString().length();
                                    if (hasFocus) {
                                        if (length == 0) {
                                            etAccountNumber.setText("+7-");
                                        }
                                        etAccountNumber.setSelection(etAccountNumber.getText().length());
                                    }
                                });

                                etAccountNumber.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        int length = etAccountNumber.getText().toString().length();
                                        if (length > 1) lastChar = etAccountNumber.getText().toString().substring(length - 1);
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                        int length = etAccountNumber.getText().toString().length();
                                        Log.d("LENGTH", length + "");
                                        if (length < 3) {
                                            etAccountNumber.setText("+7-");
                                            etAccountNumber.setSelection(etAccountNumber.getText().length());
                                        }
                                        // Here dashes follow the fourth and seventh digits:
                                        // "+7-1234" (length 7) becomes "+7-1234-", "+7-1234-567"
                                        // (length 11) becomes "+7-1234-567-", and three more
                                        // digits reach the 15-character limit.
                                        if (!lastChar.equals("-") && (length == 7 || length == 11)) {
                                            etAccountNumber.append("-");
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {

                                    }
                                });
                                // The else belongs to the inner if. With a profile IIN the field
                                // is prefilled, and the IIN change handler may then call checkIIN;
                                // without one, cards load at once. Nothing runs while the sender
                                // block is hidden.
                                if (llSender.getVisibility() == View.VISIBLE)
                                    if (User.getProfile().getIin() != null) {
                                        etIIN.setText(User.getProfile().getIin());
                                    } else {
                                        loadCards();
                                    }
                                break;
                            default:
                                // Same prefill as above, but without a card load when there is no
                                // profile IIN.
                                if (llSender.getVisibility() == View.VISIBLE)
                                    if (User.getProfile().getIin() != null)
                                        etIIN.setText(User.getProfile().getIin());
                                tvRequestButtonTitle.setText(getString(R.string.sms_text_activation_denied));
                        }
                        break;
                }
            }
        }
        // Runs for every path that did not finish early, whatever the category.
        mTracker = ((AppContext) this.getApplication()).getDefaultTracker();
    }

    /**
     * Works in two passes. The first marks empty or malformed fields so the user sees every
     * problem at once; the second decides the result per operator and category. A mobile number of
     * the wrong length is marked here, while the length itself is enforced later in
     * setPaymentStatus.
     */
    private boolean isCorrect() {
        // Set by the offline field loop; the offline and telecom result checks below read it.
        boolean offlineValidationError = false;
        if (category.equals("utilities")) {
            if (etIIN.getText().toString().isEmpty())
                etIIN.setError(getString(R.string.fingerprint_repeat));

            if (etFio.getText().toString().isEmpty())
                etFio.setError(getString(R.string.fingerprint_repeat));

        }

        if (category.equals("mobiles") || category.equals("tickets") || category.equals("cosmetics")) {

            if (etAmount.getText().toString().isEmpty())
                etAmount.setError(getString(R.string.fingerprint_repeat));

            if (category.equals("mobiles") && etAccountNumber.getText().toString().length() != 15)
                etAccountNumber.setError(getString(R.string.fingerprint_repeat));

        }

        if (operatorData.getOperatorId().equals("kazakhtelecomPhoneNumber")) {
            if (etAdditional.getText().toString().isEmpty())
                etAdditional.setError(getString(R.string.fingerprint_repeat));
            if (etAccountNumber.getText().toString().length() != 15)
                etAccountNumber.setError(getString(R.string.fingerprint_repeat));
        }

        if ((category.equals("mobiles") || category.equals("utilities") || category.equals("tickets") || category.equals("cosmetics")) && etAccountNumber.getText().toString().isEmpty())
            etAccountNumber.setError(getString(R.string.fingerprint_repeat));

        // Every offline field with a code needs a value (error kind 1), and a field coded TEL must
        // also hold exactly 10 characters (error kind 2). Errors are shown by the field's row
        // index in the adapter.
        if (operatorData.getOperatorId().equals("offline")) {
            for (OfflineField offlineField : offlineAdapter.get()) {
                if (offlineField.getColvirCode() != null) {
                    if (offlineField.getValue() == null) {
                        offlineAdapter.showError(1, offlineAdapter.get().indexOf(offlineField));
                        offlineValidationError = true;
                    }
                }
                if (offlineField.getColvirCode() != null) {
                    if (offlineField.getColvirCode().equals("TEL")) {
                        if (offlineField.getValue() == null || (offlineField.getValue() != null &&
                                offlineField.getValue().length() != 10)) {
                            offlineAdapter.showError(2, offlineAdapter.get().indexOf(offlineField));
                            offlineValidationError = true;
                        }
                    }


                }
            }
        }

        // The result checks run in this order, so operator rules win over category rules. For
        // example, the telecom operator under utilities needs number, IIN, additional field, FIO
        // and amount, not just the utilities three.
        if (operatorData.getOperatorId().equals("offline")) {
            if (etIIN.getText().toString().isEmpty() || etFio.getText().toString().isEmpty() || etAmount.getText().toString().isEmpty() || offlineValidationError)
                return false;
        } else
            //noinspection RedundantIfStatement
            if (operatorData.getOperatorId().equals("kazakhtelecomPhoneNumber")) {
                if (etAccountNumber.getText().toString().isEmpty() || etIIN.getText().toString().isEmpty() ||
                        etAdditional.getText().toString().isEmpty() || etFio.getText().toString().isEmpty() ||
                        etAmount.getText().toString().isEmpty() || offlineValidationError)
                    return false;
            } else if (category.equals("utilities") && !operatorData.getOperatorId().equals("offline")) {
                if (etIIN.getText().toString().isEmpty() || etFio.getText().toString().isEmpty() || etAccountNumber.getText().toString().isEmpty())
                    return false;
            }

            else if (category.equals("mobiles") || category.equals("tickets") || category.equals("cosmetics")) {
                if (etAmount.getText().toString().isEmpty() || etAccountNumber.getText().toString().isEmpty())
                    return false;
            } else if (category.equals("fines")) {
                if (etIIN.getText().toString().isEmpty() || etFio.getText().toString().isEmpty())
                    return false;
            }

        // Also reached for a category with no rule, so such a category passes.
        return true;
    }

    /**
     * cardAdapter shows either the one selected card or, when expanded, the whole cards list;
     * offlineAdapter holds the offline operator's input fields and their error display.
     */
    private FastItemAdapter<PaymentCard> cardAdapter = new FastItemAdapter<>();
    private FastItemAdapter<Wallet> walletAdapter = new FastItemAdapter<>();
    private OfflineFieldAdapter offlineAdapter = new OfflineFieldAdapter();

    /**
     * Real cards followed by one placeholder with brand "Empty", which setCards appends. The
     * placeholder sits at the last index, and the click handler treats that index as add-a-card.
     */
    private List<PaymentCard> cards = new ArrayList<>();
    /**
     * The first card by default after setCards, then whatever the user picks. moveToPayment
     * refuses null and the placeholder.
     */
    private PaymentCard selectedCard;

    /**
     * True while the full list is shown: a click then selects an entry, and a click while false
     * expands the list.
     */
    private boolean isCardExpanded = false;
    boolean isMobile = false;

    /**
     * Sets the click handler and, only when no cards are cached, requests the card list for the
     * profile login. A later call with cards cached sends no request.
     */
    private void loadCards() {
        cardAdapter.withOnClickListener((view, adapter, paymentCard, position) -> {
            if (!isCardExpanded) {
                // More than one entry means at least one real card plus the placeholder, so
                // expanding is useful; with fewer there is nothing to pick, and the add-card
                // screen opens.
                if (cards.size() > 1) {
                    cardAdapter.set(cards);
                    cardAdapter.notifyAdapterDataSetChanged();
                    isCardExpanded = true;
                } else {
                    startActivityForResult(new Intent(this, CardAddActivity.class), 1);
                }
            } else {
                // Collapses back to just the chosen entry.
                List<PaymentCard> list = new ArrayList<>();
                list.add(cards.get(position));

                cardAdapter.set(list);
                cardAdapter.notifyAdapterDataSetChanged();
                selectedCard = cards.get(position);

                isCardExpanded = false;
                // Picking the last entry, the placeholder, opens the add-card screen. Example: two
                // real cards give a list of three, and position 2 opens it. selectedCard is then
                // the placeholder until the list reloads.
                if (cards.size() > 1) {
                    if (cards.size() - 1 == position) {
                        LogDog.d("Добавление Карты");
                        startActivityForResult(new Intent(this, CardAddActivity.class), 1);
                    }
                } else
                    startActivityForResult(new Intent(this, CardAddActivity.class), 1);
            }

            // Returning true marks the click as handled.
            return true;
        });

        // Fetches only when nothing is cached. onActivityResult empties the list first, so a newly
        // added card gets fetched.
        if (cards.size() == 0) {
            OWCardRequest owCardRequest = new OWCardRequest();
            owCardRequest.setLogin(User.getProfile().getLogin());
            presenter.loadOpenWayCards(owCardRequest);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every add-card launch in loadCards uses request code 1. Any result, cancel included,
        // reloads the list.
        if (requestCode == 1) {
            cards = new ArrayList<>();
            isCardExpanded = false;
            loadCards();
        }
    }

    /**
     * Only a 12-character IIN is sent to checkIIN; shorter or longer input is ignored.
     */
    @OnTextChanged(R.id.textView8)
    void onTextChanged(Editable editable) {
        if (editable.length() == 12) presenter.checkIIN(etIIN.getText().toString());
    }

    /**
     * Amounts of two characters or fewer count as no amount. For example, "50" resets every total,
     * while "500" shows 500 and asks the presenter for the commission, which setTotal then
     * applies.
     */
    @OnTextChanged(R.id.textSpacerNoTitle)
    void onAmountChanged(Editable editable) {
        if (editable.length() > 2) {
            tvTotalKazpost.setText(getString(R.string.soon_info, etAmount.getText().toString()));
            // Kept so that setTotal can add the rounded commission to it.
            amount = new BigDecimal(etAmount.getText().toString());
            presenter.calcCommission(operatorData.getOperatorId(), etAmount.getText().toString());
        } else {
            tvTotalKazpost.setText(getString(R.string.soon_info, "0"));
            tvTotalOther.setText(getString(R.string.text_booking_cancel, "0"));
            amount = new BigDecimal(0);
            total = new BigDecimal(0);
            walletTotal = new BigDecimal(0);
            // Null commissions mean there is no quote yet; startPayment and the offline request
            // copy whatever values are held at that moment.
            commission = null;
            walletCommission = null;
        }
    }

    @OnTextChanged({R.id.textLayout})
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int count) {
        switch (category) {
            case "mobiles":
                break;
            case "cosmetics":
                break;

        }
    }

    /**
     * Nothing happens unless isCorrect passes. Offline and telecom operators are checked before
     * the category, so their requests take precedence over the category branches.
     */
    @OnClick(R.id.transition_position)
    void startPayment() {
        if (isCorrect()) {
            if (operatorData.getOperatorId().equals("offline")) {
                OfflinePaymentRequest offlinePaymentRequest = new OfflinePaymentRequest();
                // The fields move to the request and are then cleared on the operator data, so the
                // request carries them once while the item carries amount, totals, IIN and FIO.
                offlinePaymentRequest.setFields(offlineOperatorData.getFields());
                offlineOperatorData.setAmount(etAmount.getText().toString());
                offlineOperatorData.setCommission(commission);
                offlineOperatorData.setTotal(total);
                offlineOperatorData.setWalletTotal(walletTotal);
                offlineOperatorData.setIin(etIIN.getText().toString());
                offlineOperatorData.setFio(etFio.getText().toString());
                offlineOperatorData.setFields(null);
                offlinePaymentRequest.setItem(offlineOperatorData);
                presenter.buildOfflinePayment(offlinePaymentRequest);
            } else if (operatorData.getOperatorId().equals("kazakhtelecomPhoneNumber")) {
                // Drops the "+7-" prefix and every non-digit: "+7-1234-567-890" becomes
                // "1234567890", which is then sent as number/additional.
                String data = etAccountNumber.getText().toString().substring(3).replaceAll("[^\\d]", "")
                    .replaceAll("-", "")
                        .replaceAll("\\+","");
                RentalPaymentInvoiceRequest request = new RentalPaymentInvoiceRequest();
                request.setOperatorId(operatorData.getOperatorId());
                request.setData(data + "/" + etAdditional.getText().toString());
                request.setIin(etIIN.getText().toString());
                presenter.createInvoice(request);
            } else {
                switch (category) {
                    case "mobiles":
                    case "tickets":
                    case "cosmetics":
                        // These categories first fetch the operator's limits; setPaymentStatus
                        // continues from there.
                        presenter.getActualStatus(operatorData.getOperatorId());
                        break;
                    case "fines":
                        // Only two fine operator ids are handled; any other fine operator sends
                        // nothing.
                        if (operatorData.getOperatorId().equals("pddIinWf")) {
                            RentalPaymentInvoiceRequest request = new RentalPaymentInvoiceRequest();
                            request.setOperatorId(operatorData.getOperatorId());
                            request.setData(etIIN.getText().toString());
                            presenter.createPddInvoice(request);
                        } else if (operatorData.getOperatorId().equals("taxFine")) {
                            RentalPaymentInvoiceRequest request = new RentalPaymentInvoiceRequest();
                            request.setOperatorId(operatorData.getOperatorId());
                            request.setData(etIIN.getText().toString());
                            presenter.createFinesInvoice(request);
                        }
                        break;
                    case "utilities":
                        RentalPaymentInvoiceRequest request = new RentalPaymentInvoiceRequest();
                        request.setOperatorId(operatorData.getOperatorId());
                        // Other utilities send the account number exactly as typed.
                        request.setData(etAccountNumber.getText().toString());
                        presenter.createInvoice(request);
                        break;
                }
            }
        }
    }

    /**
     * Second button for the telecom operator. With invoices already fetched, it pays the first one
     * with the form's FIO and IIN; otherwise it requests an invoice the same way startPayment
     * does.
     */
    @OnClick(R.id.kbk_additional)
    void startTelecomPayment() {
        if (isCorrect())
            if (telecomInvoices != null) {
                Invoice invoice = telecomInvoices.get(0);
                invoice.setFioAndIINToInvoice(etFio.getText().toString(), etIIN.getText().toString());
                presenter.createPayment(invoice);
            } else {
                String data = etAccountNumber.getText().toString().substring(3).replaceAll("[^\\d]", "")
                    .replaceAll("-", "")
                        .replaceAll("\\+","");
                RentalPaymentInvoiceRequest request = new RentalPaymentInvoiceRequest();
                request.setOperatorId(operatorData.getOperatorId());
                request.setData(data + "/" + etAdditional.getText().toString());
                request.setIin(etIIN.getText().toString());
                presenter.createInvoice(request);
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }


    @NonNull
    @Override
    public InvoicesPresenter createPresenter() {
        return new InvoicesPresenter();
    }

    @Override
    public void setData(List<Invoice> list) {
    }

    public void loadData(long id) {
        presenter.loadData(id);
    }

    @Override
    public void loadData(int id) {
        // Widens the id and delegates to the long overload.
        loadData((long) id);
    }

    @Override
    public void setToken(String token) {
        // Puts the token on the invoice field, then builds and sends the payment, so invoice must
        // already be set.
        invoice.setToken(token);
        createPayment();
    }

    @Override
    public void createPayment() {
        for (Detail detail : detailList) detail.prepareToStart();
        invoice.setDetails(detailList);
        invoice.setMobileNumber(User.getProfile().getMobileNumber());
        invoice.setIin(iin);
        // FIO and IIN are attached only for communal invoices, and only when both are non-empty.
        if (invoice.communalPayment() && fio != null && !fio.isEmpty() && !iin.isEmpty() && iin != null)
            invoice.setFioAndIINToInvoice(fio, iin);
        // Also passes the invoice id as a string.
        presenter.createPayment(invoice, String.valueOf(invoice.getId()));
    }

    @Override
    public void chooseCard(Integer paymentId, String token) {

        // A missing or false mobile-security flag goes straight to the card list. An enabled flag
        // opens a security screen: SecurityActivity on Android 6.0 (API 23) and later,
        // SecurityActivity2 before that.
        Intent cards;
        User user = User.getProfile();
        if (user.getEnabledMobileSecurity() == null) cards = new Intent(this, CardsActivity.class);
        else if (!user.getEnabledMobileSecurity())
            cards = new Intent(this, CardsActivity.class);
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            cards = new Intent(this, SecurityActivity.class);
        else
            cards = new Intent(this, SecurityActivity2.class);

        cards.putExtra("is_payment", true);
        cards.putExtra("payment_id", paymentId);
        cards.putExtra("token", token);

        // Mobile payments also pass the operator and walletTotal, which is amount plus rounded
        // wallet commission, as plain text such as "501".
        if (isMobile) {
            cards.putExtra("is_mobile", true);
            cards.putExtra("operator_id", operatorData.getOperatorId());
            cards.putExtra("amount", walletTotal.toPlainString());
        }

        if (id_ == -100) cards.putExtra("is_maek", true);
        else if (id_ == 766) cards.putExtra("is_epd_aktobe", true);

        startActivity(cards);
        // Closes this screen after the hand-off, so back does not return to the form.
        finish();
    }

    @Override
    public void showError(String message) {
        // The dialog shows fixed resource texts. Confirming it closes the screen, so each error
        // shown here ends the current payment attempt.
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(AppContext.getAppContext().getResources().getString(R.string.write_sending_message))
                .setContentText(AppContext.getAppContext().getResources().getString(R.string.ysk_gui_searched_for))
                .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.processing_choose))
                .setConfirmClickListener(sweetAlertDialog -> finish()).show();
    }

    @Override
    public void showLoading(boolean state) {
        if (state) crystalPreloader.setVisibility(View.VISIBLE);
        else crystalPreloader.setVisibility(View.GONE);
    }

    /**
     * Fills FIO only when the field is shown, then moves the flow on. Offline operators fetch
     * their fields if none are loaded, or load cards; the telecom operator loads cards.
     */
    public void setFio(String fio) {
        if (etFio.getVisibility() == View.VISIBLE)
            etFio.setText(fio);
        if (operatorData.getOperatorId().equals("offline")) {
            if (offlineOperatorData == null) presenter.getOfflineActualStatus(operatorData.getCode());
            else loadCards();
        } else if (operatorData.getOperatorId().equals("kazakhtelecomPhoneNumber")) loadCards();
    }

    public void setTotal(CommissionData commissionData) {
        // Both commissions round up to whole units, so 12.30 becomes 13. With amount 500, total is
        // 513; a wallet commission of 0.10 gives a walletTotal of 501.
        commission = commissionData.getCommission().setScale(0, RoundingMode.UP);
        walletCommission = commissionData.getWalletCommission().setScale(0, RoundingMode.UP);


        total = amount.add(commissionData.getCommission().setScale(0, RoundingMode.UP));
        walletTotal = amount.add(commissionData.getWalletCommission().setScale(0, RoundingMode.UP));


        // The first label shows the amount stored by onAmountChanged, the second the total
        // including commission.
        tvTotalKazpost.setText(getString(R.string.soon_info, amount));
        tvTotalOther.setText(getString(R.string.text_booking_cancel, total));
    }

    /**
     * Stores the operator's min and max on operatorData and checks the entered amount against
     * them, inclusive at both ends. With limits 100 and 5000, 100 and 5000 pass and 5001 is
     * flagged.
     */
    public void setPaymentStatus(OperatorData data) {
        switch (category) {
            case "mobiles":
                operatorData.setMaxAmount(data.getMaxAmount());
                operatorData.setMinAmount(data.getMinAmount());

                if (etAmount.getText().toString().length() > 0) {
                    BigDecimal amount = new BigDecimal(etAmount.getText().toString());

                    if ((amount.compareTo(data.getMinAmount()) >= 0) && (amount.compareTo(data.getMaxAmount()) <= 0)) {
                        // A full "+7-XXX-XXX-XXXX" number is required. The ten stripped digits go
                        // to checkOperator, and startMobilePayment compares the operator found for
                        // them.
                        if (etAccountNumber.getText().length() == 15) {
                            showLoading(true);
                            String rawPhone = etAccountNumber.getText().toString().substring(3)
                                    .replaceAll("[^\\d]", "")
                                    .replaceAll("-", "")
                                    .replaceAll("\\+","");
                            try {
                                presenter.checkOperator(rawPhone);
                            } catch (Exception e) {
                                showError(getResources().getString(R.string.write_subject));
                            }
                        } else {
                            etAccountNumber.setError(getString(R.string.fingerprint_repeat));
                        }
                    } else {
                        etAmount.setError(getString(R.string.fingerprint_success));
                    }
                } else {
                    // With no amount entered, the error is placed on the number field.
                    etAccountNumber.setError(getString(R.string.fingerprint_repeat));
                }
                break;
            case "tickets":
                operatorData.setMaxAmount(data.getMaxAmount());
                operatorData.setMinAmount(data.getMinAmount());

                if (etAmount.getText().toString().length() > 0) {
                    BigDecimal amount = new BigDecimal(etAmount.getText().toString());

                    if ((amount.compareTo(data.getMinAmount()) >= 0) && (amount.compareTo(data.getMaxAmount()) <= 0)) {
                        // A ticket number must fill all 19 characters the filter allows.
                        if (etAccountNumber.getText().length() == 19) {
                            RentalPaymentInvoiceRequest request = new RentalPaymentInvoiceRequest();
                            request.setOperatorId(operatorData.getOperatorId());
                            request.setData(etAccountNumber.getText().toString());
                            presenter.createInvoice(request);
                        } else
                            etAccountNumber.setError(getString(R.string.fingerprint_repeat));
                    } else
                        etAmount.setError(getString(R.string.fingerprint_success));
                } else
                    etAccountNumber.setError(getString(R.string.fingerprint_repeat));

                break;
            case "cosmetics":
                operatorData.setMaxAmount(data.getMaxAmount());
                operatorData.setMinAmount(data.getMinAmount());

                if (etAmount.getText().toString().length() > 0) {
                    BigDecimal amount = new BigDecimal(etAmount.getText().toString());

                    // Cosmetics has no length rule for the account number.
                    if ((amount.compareTo(data.getMinAmount()) >= 0) && (amount.compareTo(data.getMaxAmount()) <= 0)) {
                        RentalPaymentInvoiceRequest request = new RentalPaymentInvoiceRequest();
                        request.setOperatorId(operatorData.getOperatorId());
                        request.setData(etAccountNumber.getText().toString());
                        presenter.createInvoice(request);
                    } else
                        etAmount.setError(getString(R.string.fingerprint_success));
                } else
                    etAccountNumber.setError(getString(R.string.fingerprint_repeat));
                break;
        }
    }

    /**
     * Sets up the offline field list and keeps the operator data for isCorrect and startPayment;
     * the adapter also receives this activity. As in onCreate, a profile IIN is prefilled, which
     * may run checkIIN, and without one cards load at once.
     */
    public void setOfflinePaymentStatus(OfflineOperatorData offlineOperatorData) {
        rvOfflineFields.setLayoutManager(new LinearLayoutManager(this));
        rvOfflineFields.setNestedScrollingEnabled(false);
        rvOfflineFields.setAdapter(offlineAdapter);
        this.offlineOperatorData = offlineOperatorData;
        if (offlineOperatorData.getFields() != null) {
            offlineAdapter.set(offlineOperatorData.getFields(), this);
        }
        if (User.getProfile().getIin() != null) {
            etIIN.setText(User.getProfile().getIin());
        } else {
            loadCards();
        }
    }

    /**
     * Creates the invoice only when the operator found for the number equals this screen's
     * operator; otherwise the number field is flagged. The request data is the ten digits after
     * "+7-".
     */
    public void startMobilePayment(String phone, String operatorFound) {
        if (operatorFound.equals(operatorData.getOperatorId())) {
            RentalPaymentInvoiceRequest request = new RentalPaymentInvoiceRequest();
            request.setOperatorId(operatorData.getOperatorId());
            String rawPhone = etAccountNumber.getText().toString().substring(3)
                .replaceAll("[^\\d]", "")
                .replaceAll("-", "")
                    .replaceAll("\\+","");
            request.setData(rawPhone);
            presenter.createInvoice(request);
        } else
            etAccountNumber.setError(getString(R.string.fingerprint_success_mail));
    }

    public void startOfflinePayment(Invoice invoice) {

    }

    /**
     * Uses only the first invoice. Offline operators pay it directly. Mobiles, tickets and
     * cosmetics overwrite its first detail with the entered amount and with the commission and
     * total from setTotal, then pay and return, leaving the screen open.
     */
    public void startPayment(List<Invoice> invoices) {
        if (operatorData.getOperatorId().equals("offline")) {
            presenter.createPayment(invoices.get(0));
        } else {
            switch (category) {
                case "mobiles":
                    List<Detail> detailList = invoices.get(0).getDetails();
                    Detail detail = invoices.get(0).getDetails().get(0);
                    // The amount is parsed from the text again, and total already includes the
                    // rounded commission, for example 500 plus 13 gives 513.
                    detail.setAmount(new BigDecimal(etAmount.getText().toString()));
                    detail.setCommission(commission);
                    detail.setTotal(total);
                    detailList.set(0, detail);
                    invoices.get(0).setDetails(detailList);

                    presenter.createPayment(invoices.get(0));
                    return;
                case "tickets":
                    detailList = invoices.get(0).getDetails();
                    detail = invoices.get(0).getDetails().get(0);
                    detail.setAmount(new BigDecimal(etAmount.getText().toString()));
                    detail.setCommission(commission);
                    detail.setTotal(total);
                    detailList.set(0, detail);
                    invoices.get(0).setDetails(detailList);

                    presenter.createPayment(invoices.get(0));
                    return;
                case "cosmetics":
                    detailList = invoices.get(0).getDetails();
                    detail = invoices.get(0).getDetails().get(0);
                    detail.setAmount(new BigDecimal(etAmount.getText().toString()));
                    detail.setCommission(commission);
                    detail.setTotal(total);
                    detailList.set(0, detail);
                    invoices.get(0).setDetails(detailList);

                    presenter.createPayment(invoices.get(0));
                    return;
                case "utilities":
                {
                    if (operatorData.getOperatorId().equals("kazakhtelecomPhoneNumber")) {
                        if (telecomInvoices == null) {
                            etAmount.setText(String.valueOf(invoices.get(0).getDetails().get(0).getAmount()));
                            // The first invoice reply for this operator only prefills the amount
                            // and relabels the button. The second reply pays it, and only then
                            // does execution fall into the fines case, which opens the invoices
                            // screen and finishes.
                            llRequest.setBackgroundColor(getResources().getColor(R.color.cardview_light_background));
                            tvRequestButtonTitle.setTextColor(getResources().getColor(R.color.blue));
                            tvRequestButtonTitle.setText(getString(R.string.sms, String.valueOf(invoices.get(0).getDetails().get(0).getAmount())));
                            telecomInvoices = invoices;
                            return;
                        } else {
                            Invoice invoice = invoices.get(0);
                            invoice.setFioAndIINToInvoice(etFio.getText().toString(), etIIN.getText().toString());
                            presenter.createPayment(invoice);
                        }
                        // falls through to open the invoices screen
                    } else {
                        // Other utility operators open the invoice list with the operator, the
                        // invoices and the form's IIN and FIO, then return without finishing, so
                        // back leads to this form again.
                        Intent intent = new Intent(this, InvoicesActivity.class);
                        LogDog.d("STAR " + invoices.get(0).getId());
                        intent.putExtra("operatorId", operatorData.getOperatorId());
                        intent.putExtra("operator", operatorData);
                        intent.putExtra("category", operatorData.getCategory());
                        intent.putExtra("invoice", (Serializable) invoices);
                        intent.putExtra("invoice_id", invoices.get(0).getId());
                        intent.putExtra("iin", etIIN.getText().toString());
                        intent.putExtra("fio", etFio.getText().toString());
                        intent.putExtra("invoice_title", operatorData.getName());

                        startActivity(intent);
                        return;
                    }
                }
                case "fines":
                {
                    // Same hand-off as the other utilities branch, here for fines and for the paid
                    // telecom invoice.
                    Intent intent = new Intent(this, InvoicesActivity.class);

                    intent.putExtra("operatorId", operatorData.getOperatorId());
                    intent.putExtra("operator", operatorData);
                    intent.putExtra("category", operatorData.getCategory());
                    intent.putExtra("invoice", (Serializable) invoices);
                    intent.putExtra("invoice_id", invoices.get(0).getId());
                    intent.putExtra("iin", etIIN.getText().toString());
                    intent.putExtra("fio", etFio.getText().toString());
                    intent.putExtra("invoice_title", operatorData.getName());

                    startActivity(intent);
                }
            }
            // Reached by fines, by the telecom branch after payment, and by any category without a
            // case; every other branch has already returned.
            finish();
        }
    }

    /**
     * Requires a real selected card: null or the placeholder opens the error dialog, which closes
     * the screen when confirmed.
     */
    public void moveToPayment(Integer paymentId) {
        if (selectedCard == null || selectedCard.getBrand().equals("Empty")) {
            showError("Выберите способ оплаты");
            return;
        }
        Intent intent = new Intent(this, BillingActivity.class);
        intent.putExtra("payment_id", paymentId);
        intent.putExtra("is_payment", true);
        LogDog.d("CARD " + selectedCard);
        intent.putExtra("card_id", selectedCard.getId());
        intent.putExtra("card_type", selectedCard.getBrand());
        intent.putExtra("card_title", selectedCard.getTitle());
        SubscriptionData data = new SubscriptionData();
        // The subscription total is the entered amount only, without commission.
        data.setTotal(new BigDecimal(etAmount.getText().toString()));
        data.setOperatorId(operatorData.getOperatorId());


        // Mobiles store the stripped number, such as "1234567890", as data and after the operator
        // name.
        if (category.equals("mobiles")) {
            String rawPhone = etAccountNumber.getText().toString().substring(3)
                .replaceAll("[^\\d]", "")
                .replaceAll("-", "")
                    .replaceAll("\\+","");
            data.setName(operatorData.getName() + ". " + rawPhone);
            data.setData(rawPhone);
        }
        // This chain runs separately from the mobiles check above. Tickets and cosmetics use the
        // raw field text, offline operators their own name and code, and the telecom operator
        // number/additional.
        if (category.equals("tickets") || category.equals("cosmetics")) {
            String data_ = etAccountNumber.getText().toString();
            data.setName(operatorData.getName() + ". " + data_);
            data.setData(data_);
        } else if (operatorData.getOperatorId().equals("offline")) {
            data.setName(offlineOperatorData.getName());
            data.setData(offlineOperatorData.getMunDeaCode());
        } else if (operatorData.getOperatorId().equals("kazakhtelecomPhoneNumber")) {
            String rawPhone = etAccountNumber.getText().toString().substring(3)
                .replaceAll("[^\\d]", "")
                .replaceAll("-", "")
                    .replaceAll("\\+","");
            data.setName(operatorData.getName() + ". " + etAdditional.getText().toString());
            data.setData(rawPhone + "/" + etAdditional.getText().toString());
        }
        intent.putExtra("subscription", data);

        // Marks mobile payments for the billing screen as well.
        if (isMobile) {
            intent.putExtra("is_mobile", true);
        }

        startActivity(intent);
        finish();
    }


    /**
     * An empty result shows only the placeholder and leaves cards empty, so a tap opens the
     * add-card screen. Otherwise the first card is shown and preselected, the placeholder is
     * appended to the received list, and that list becomes cards while the adapter keeps its own
     * one-item list.
     */
    public void setCards(List<PaymentCard> cards) {
        if (cards.isEmpty()) {
            List<PaymentCard> list = new ArrayList<>();
            PaymentCard paymentCard = new PaymentCard();
            paymentCard.setBrand("Empty");
            paymentCard.setTitle(getString(R.string.fingerprint_author_cancel));

            list.add(paymentCard);
            cardAdapter.set(list);
            cardAdapter.notifyAdapterDataSetChanged();
        } else {

            this.cards = cards;

            List<PaymentCard> list = new ArrayList<>();
            list.add(cards.get(0));

            selectedCard = cards.get(0);

            cardAdapter.set(list);
            cardAdapter.notifyAdapterDataSetChanged();

            rvCards.setVisibility(View.VISIBLE);

            PaymentCard paymentCard = new PaymentCard();
            paymentCard.setBrand("Empty");
            paymentCard.setTitle(getString(R.string.fingerprint_author_cancel));

            cards.add(paymentCard);
        }

        // Mobile payments also request contracts once the cards have arrived.
        if (isMobile) {
            presenter.getContracts();
        }
    }
}
