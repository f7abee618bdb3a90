/*
 * Collects the fields of a tax payment, checks them against the rules for the selected budget
 * code, and starts payment creation through TaxPresenter. The presenter fills three lookup lists
 * through setListOfKbk, setListOfKnp and setListOfKno, and each list is shown to the user through
 * SearchTaxItemsActivity. The chosen index comes back in onActivityResult and is stored as a code,
 * a position or field text. onPayment builds a PaymentTax from that state. Once setInvoice
 * receives the created payment, it asks for a token, and setToken submits the payment. A debounced
 * watcher on the amount field asks the presenter for the commission, which setCommission shows and
 * keeps for the invoice.
 */
package kz.belviria.material.base.tax;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import io.michaelrocks.callmemaybe.PhoneEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.material.base.tax.detail.Kbk;
import kz.belviria.material.base.tax.detail.Kno;
import kz.belviria.material.base.tax.detail.Knp;
import kz.belviria.material.base.tax.detail.PaymentTax;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

/**
 * Screen that implements the TaxView callbacks. It keeps parallel label and model lists plus index
 * fields that tie user picks back to lookup entries.
 */
public class TaxActivity2 extends MvpActivity<TaxView, TaxPresenter> implements TaxView {

    /**
     * Static, so every instance of this screen shares one analytics tracker; onCreate assigns it
     * from the application object before onResume reports the screen.
     */
    private static Tracker mTracker;

    @BindView(R.id.et_iin)
    TextInputEditText etIin;
    @BindView(R.id.iin_divider)
    View iinDivider;
    @BindView(R.id.et_phone)
    PhoneEditText etPhone;
    @BindView(R.id.et_fio)
    TextInputEditText etFio;
    @BindView(R.id.et_kbk)
    TextInputEditText etKbk;
    @BindView(R.id.et_knp)
    TextInputEditText etKnp;
    @BindView(R.id.et_kno)
    TextInputEditText etKno;
    @BindView(R.id.et_name_of_organization)
    TextInputEditText etNameOfOrganization;
    @BindView(R.id.et_bik)
    TextInputEditText etBik;
    @BindView(R.id.et_bin)
    TextInputEditText etBin;
    @BindView(R.id.et_iik)
    TextInputEditText etIik;
    @BindView(R.id.et_kbe)
    TextInputEditText etKbe;
    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;
    @BindView(R.id.et_amount)
    TextInputEditText etAmount;
    @BindView(R.id.amount_commission)
    TextView etAmountCommission;
    @BindView(R.id.amount_kazpost_commission)
    TextView etAmountKazpostCommission;
    @BindView(R.id.et_vin)
    TextInputEditText etVin;
    @BindView(R.id.et_ida)
    TextInputEditText etIda;
    @BindView(R.id.et_ziin)
    TextInputEditText etZiin;
    @BindView(R.id.ti_number_of_protocol)
    TextInputLayout tiNumberOfProtocol;
    @BindView(R.id.et_number_of_protocol)
    TextInputEditText etNumberOfProtocol;
    @BindView(R.id.et_transport_type)
    TextInputEditText etTransportType;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.kbk_additional_subview)
    LinearLayout ltKbkSubview;
    @BindView(R.id.kno_subview)
    LinearLayout kno_subview;
    @BindView(R.id.kbk_subview)
    LinearLayout kbk_subview;
    @BindView(R.id.onc_et_residency)
    TextInputEditText etResidency;
    /**
     * Single-choice residency dialog; the reference is kept only while the dialog is shown.
     */
    private MaterialDialog pickerDialog;
    private List<String> listResidency;
    private PaymentTax paymentTax;
    /**
     * Index into Knos, set by the KNO pick and read by onPayment; it stays 0 until a KNO is
     * chosen.
     */
    private int kno_position;
    /**
     * Index into Knps, set by the KNP pick or the preselection in setKnp, and read by onPayment.
     */
    private int knp_position;
    /**
     * Numeric form of the chosen KBK code; its value picks which optional field group is shown and
     * validated.
     */
    private int kbk_code;
    /**
     * Loaded from application resources when the activity instance is constructed, so it is ready
     * before onCreate; chooseAutoType indexes it by the picked row.
     */
    private CharSequence autoType[] = AppContext.getAppContext().getResources().getStringArray(R.array.tax_auto_types);
    /**
     * Display labels "code - name", kept index-for-index in step with Kbk_lister_code and with the
     * sorted Kbks, so one index addresses all three lists.
     */
    private List<String> Kbk_lister = new ArrayList<>();
    private List<String> Kbk_lister_code = new ArrayList<>();
    private List<Kbk> Kbks = new ArrayList<>();
    private List<String> Knp_lister = new ArrayList<>();
    private List<Knp> Knps = new ArrayList<>();
    /**
     * Holds either all KNO labels or only those allowed for the current KBK. Its indexes therefore
     * do not match Knos, and the KNO result has to be mapped back.
     */
    private List<String> Kno_lister = new ArrayList<>();
    private List<Kno> Knos = new ArrayList<>();
    private TaxModel invoice;
    /**
     * The "type" intent extra; when it is not null, a default KBK and the KNP with code "991" are
     * preselected as the lists arrive.
     */
    private String type;
    /**
     * Set for KBK codes 201501 to 201509; it makes onPayment validate and send the ZIIN and IDA
     * fields.
     */
    private boolean kbkNewFields = false;
    /**
     * Set for KBK codes 104401 and 104402; it requires a VIN and a vehicle type. This check takes
     * priority over the other two flags in onPayment.
     */
    private boolean kbk_vin = false;
    /**
     * Set for KBK codes 204000 to 204999; it requires a protocol number.
     */
    private boolean kbk_number_protocol = false;
    private boolean resident = true;
    /**
     * Last commission from setCommission, copied into the invoice by setInvoice; it stays zero if
     * no commission result has arrived.
     */
    private BigDecimal commission = new BigDecimal(0);
    /**
     * Entered amount parsed by the debounce task; setCommission then adds the commission to it for
     * display.
     */
    BigDecimal amount = new BigDecimal(0);
    Timer timer;

    /**
     * Debounces amount edits. onTextChanged runs before afterTextChanged on each edit and cancels
     * the pending timer, so only the last edit schedules work. For example, typing "5000" ends
     * with a single timer whose task starts one second after the final keystroke.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(final Editable editable) {
            // A new Timer is created for each edit; the previous one was already cancelled in
            // onTextChanged, and onDestroy cancels the last one.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the timer thread, so view changes are posted to the UI
                    // thread.
                    TaxActivity2.this.runOnUiThread (() -> showLoading(true));
                    try {
                        // This blocks the timer thread for a further two seconds. In the "5000"
                        // example the commission request goes out about three seconds after the
                        // last keystroke.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    TaxActivity2.this.runOnUiThread(() -> {
                        // A single character only clears the commission text; from two characters
                        // on, the text is parsed. With the nine-character length filter, "12"
                        // gives 12 and calcCommission(12) is called.
                        if (editable.length() > 1) {
                            amount = new BigDecimal(editable.toString());
                            presenter.calcCommission(amount);
                        } else {
                            etAmountCommission.setText("");
                        }
                    });
                }
            }, 1000);
            // Runs right after scheduling, on the UI thread, before the task has shown the loader.
            showLoading(false);
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancelling stops the pending task before the new text is handled; a task that is
            // already running is not interrupted.
            if(timer != null)
                timer.cancel();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The whole setup is inside a try block. Any exception sets a cancelled result
            // carrying an "error" extra and finishes the screen.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_taxpayment2);
            ButterKnife.bind(this);

            etAmount.addTextChangedListener(textWatcher);
            // Caps the amount at nine characters. An all-digit value therefore stays at most
            // 999999999, which fits the int parse in setInvoice.
            etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            LogDog.d("TaxActivity2 onCreate");
            try {
                // The extra may be absent; type then stays null and no defaults are preselected.
                type = getIntent().getStringExtra("type");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            setSupportActionBar(toolbar);

            // Assigns the shared tracker before onResume uses it.
            mTracker = ((AppContext) this.getApplication()).getDefaultTracker();
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(AppContext.getAppContext().getResources().getString(R.string.tax_title));
            }

            // Entry 0 of the residency array marks a resident and entry 1 a non-resident; the
            // watcher, the dialog and setListOfKno all depend on this order.
            listResidency = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_residency)));

            // Starts loading the KBK list; the result reaches setListOfKbk.
            presenter.loadKBK();

            // Reacts to any change of the residency text, including the setText calls from
            // setListOfKno and the dialog. The residency flag and IIN visibility therefore follow
            // the field's text.
            etResidency.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Compares against the resource labels, so text that matches neither entry
                    // leaves the current state unchanged.
                    if (s.toString().equals(listResidency.get(0))) {
                        resident = true;
                        etIin.setVisibility(View.VISIBLE);
                        iinDivider.setVisibility(View.VISIBLE);
                        // For residents, the IIN is prefilled from the stored profile only when it
                        // is present and not empty.
                        User profile = User.getProfile();
                        if (profile.getIin() != null && !profile.getIin().isEmpty()) {

                            etIin.setText(profile.getIin());
                        }
                        // Rebuilds the KBK label lists from Kbks; they do not depend on residency.
                        setKbk();


                    } else if (s.toString().equals(listResidency.get(1))) {
                        resident = false;


                        // The IIN is cleared as well as hidden, so a non-resident payment carries
                        // an empty IIN.
                        etIin.setText("");
                        etIin.setVisibility(View.GONE);
                        iinDivider.setVisibility(View.GONE);

                        setKbk();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            LogDog.d("Ooops! Error! CardInfo!");
            // The cancelled result carries an "error" flag so the caller can tell a setup failure
            // from a plain back press.
            Intent data = new Intent();
            data.putExtra("error", true);
            setResult(RESULT_CANCELED, data);
            finish();
        }
        // Reached on both paths, after the try and after the catch.
        setResult(RESULT_OK);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is sent with a screen-view hit on every resume, including returns from
        // the search and card screens.
        mTracker.setScreenName("\u041d\u0430\u043b\u043e\u0433\u0438");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // Stops a pending commission task so it does not touch views after the screen is
        // destroyed.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow, enabled in onCreate, behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public TaxPresenter createPresenter() {
        // Called by the MVP base class; each activity instance gets a fresh presenter.
        return new TaxPresenter();
    }

    @Override
    public void setInvoice(TaxModel createPaymentResult) {
        // Sends the typed amount without the commission; the commission is set separately just
        // below.
        int amount = Integer.parseInt(etAmount.getText().toString());
        // The commission setCommission kept.
        createPaymentResult.setCommission(this.commission);
        // The amount is set both on the invoice and on its first detail entry, so the details list
        // must not be empty.
        createPaymentResult.setAmount(new BigDecimal(amount));
        createPaymentResult.getDetails().get(0).setAmount(new BigDecimal(amount));
        // The created payment's id is reused as the invoice id.
        createPaymentResult.setInvoiceId(createPaymentResult.getId());
        invoice = createPaymentResult;

        // Requesting a token is the next step of the payment chain; setToken continues it with the
        // stored invoice.
        String phoneNumber = User.getProfile().getMobileNumber();
        presenter.getToken(phoneNumber);
    }

    @Override
    public void setToken(String token) {
        // This relies on setInvoice having stored the invoice first.
        invoice.setToken(token);

        createPayment();
    }

    @Override
    public void setData(List<TaxModel> displayData) {
    }

    @Override
    public void loadData(String startDate) {
    }

    @Override
    public void loadData(String startDate, String endDate) {
    }

    @Override
    public void createPayment() {
        // Passes the stored invoice and the token just attached to it.
        presenter.createPayment(invoice, invoice.getToken());
    }

    @Override
    public void chooseCard(Integer paymentId, String token) {
        chooseCard(this, paymentId, token);
    }

    /**
     * Opens the card choice for a created tax payment (TaxActivity's fines go the same way).
     */
    static void chooseCard(Activity activity, Integer paymentId, String token) {
        // Chooses the next screen from the profile's mobile security flag. A null or false flag
        // goes straight to the card list. When the flag is true, SecurityActivity is used on API
        // 23 and later, and SecurityActivity2 below that.
        User profile = User.getProfile();
        Intent intent;

        if (profile.getEnabledMobileSecurity() == null) {
            intent = new Intent(activity, CardsActivity.class);
        } else {
            if (!profile.getEnabledMobileSecurity()) {
                intent = new Intent(activity, CardsActivity.class);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent = new Intent(activity, SecurityActivity.class);
                } else {
                    intent = new Intent(activity, SecurityActivity2.class);
                }
            }
        }
        // Every target gets the same extras, so each can tell it was started for a tax payment and
        // find the payment by id and token.
        intent.putExtra("is_payment", true);
        intent.putExtra("is_tax_payment", true);
        intent.putExtra("payment_id", paymentId);
        intent.putExtra("token", token);
        activity.startActivity(intent);

    }

    @Override
    public void showError(Throwable e) {
        showAlert(this, e);
    }

    /**
     * Takes the activity as a parameter so the static helper works for any screen; the alert text
     * comes from ErrorUtils.getMessage.
     */
    static void showAlert(Activity activity, Throwable e) {
        Alerter.create(activity)
                .setText(ErrorUtils.getMessage(e))
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showError() {
        showUnavailable(this);
    }

    /**
     * Warning dialog built only from string resources; it also covers a KNP position that is out
     * of range in onPayment.
     */
    static void showUnavailable(Activity activity) {
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(activity.getString(R.string.service_unvailable))
                .setContentText(activity.getString(R.string.sorry))
                .setConfirmText(activity.getString(R.string.ok))
                .show();
    }

    @Override
    public void showError(String title) {
        showPaymentError(this, title);
    }

    /**
     * Warning dialog with a fixed title; the given text becomes the body.
     */
    static void showPaymentError(Activity activity, String title) {
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(activity.getString(R.string.payment_error_appeared))
                .setContentText(title)
                .setConfirmText(activity.getString(R.string.ok))
                .show();
    }

    @Override
    public void showLoading(boolean show) {
        // GONE rather than INVISIBLE, so the loader takes no layout space when hidden.
        if (show) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFioByIin(String fio) {
        // Fills the full name returned for an IIN lookup.
        etFio.setText(fio);
    }

    @Override
    public void setListOfKbk(List<Kbk> kbks) {
        // Replaces, not appends, so repeated loads do not duplicate entries.
        Kbks.clear();
        Kbks.addAll(kbks);
        // Sorting is on the code strings, so the order is lexicographic. The label lists built
        // next follow this order.
        Collections.sort(Kbks, (kbk, t1) -> kbk.getCode().compareTo(t1.getCode()));

        // Rebuilds the parallel label lists before any index into them is used.
        setKbk();

        // Preselection needs the label lists, so it must follow setKbk.
        if (type != null) {
            setDefaultKbk(type);
        }
    }

    private void setKbk() {
        Kbk_lister.clear();
        Kbk_lister_code.clear();
        for (Kbk kbk : Kbks) {
            Kbk_lister.add(kbk.getCode() + " - " + kbk.getName());
            Kbk_lister_code.add(kbk.getCode());
        }
    }

    /**
     * Maps the type extra to a fixed KBK code and selects that code if it is in the loaded list.
     * An unknown type, or a code missing from the list, selects nothing.
     */
    private void setDefaultKbk(String type) {
        switch (type) {
            case "transport":
                // indexOf returns the first match, so duplicate codes would select that first
                // entry once per duplicate.
                for (String code : Kbk_lister_code) {
                    if (code.equals("104402")) {
                        getKBKById(Kbk_lister_code.indexOf(code));
                    }
                }
                break;
            case "estate":
                for (String code : Kbk_lister_code) {
                    if (code.equals("104102")) {
                        getKBKById(Kbk_lister_code.indexOf(code));
                    }
                }
                break;
            case "land":
                for (String code : Kbk_lister_code) {
                    if (code.equals("104302")) {
                        getKBKById(Kbk_lister_code.indexOf(code));
                    }
                }
                break;
        }
    }

    /**
     * Applies a KBK selection by index: it shows the label, sets the field-group flags, and
     * requests the KNO codes allowed for that KBK.
     */
    private void getKBKById(Integer index) {
        // A -1 from indexOf means no match and leaves the state unchanged.
        if (index != -1) {
            etKbk.setText(Kbk_lister.get(index));
            // VIN fields depend only on these two codes; neither falls in the numeric ranges
            // below, so the two checks never both set flags.
            if (Kbk_lister_code.get(index).equals("104402") || Kbk_lister_code.get(index).equals("104401")) {
                kbk_vin = true;
                kbk_subview.setVisibility(View.VISIBLE);
            } else {
                kbk_vin = false;
                kbk_subview.setVisibility(View.GONE);
            }

            // Parses the code string, so a non-numeric code would throw here. For example,
            // "204123" gives 204123, which falls in the protocol range.
            kbk_code = Integer.parseInt(Kbk_lister_code.get(index));
            // The ranges are inclusive. 204000 shows the protocol field, while 201510 falls
            // outside the ZIIN/IDA range and hides both groups.
            if (kbk_code >= 204000 && kbk_code <= 204999) {
                tiNumberOfProtocol.setVisibility(View.VISIBLE);
                ltKbkSubview.setVisibility(View.GONE);
                kbk_number_protocol = true;
                kbkNewFields = false;
            } else {
                if (kbk_code >= 201501 && kbk_code <= 201509) {
                    ltKbkSubview.setVisibility(View.VISIBLE);
                    tiNumberOfProtocol.setVisibility(View.GONE);
                    kbkNewFields = true;
                    kbk_number_protocol = false;
                } else {
                    tiNumberOfProtocol.setVisibility(View.GONE);
                    ltKbkSubview.setVisibility(View.GONE);
                    kbk_number_protocol = false;
                    kbkNewFields = false;
                }
            }

            // The presenter's answer arrives in setListOfKnoByKbk and narrows the KNO choices.
            presenter.loadKNObyKBK(Kbk_lister_code.get(index));
            // Clears the KNO text because a KNO chosen for the old KBK may not be allowed for the
            // new one; the commission text is cleared too.
            etKno.setText("");
            etAmountCommission.setText("");
        }
    }

    @Override
    public void setListOfKnp(List<Knp> knps) {
        // Knp_lister is cleared here because setKnp only appends to it.
        Knp_lister.clear();
        Knps.clear();
        Knps.addAll(knps);
        // After sorting, Knp_lister is built in the same order, so a returned label index
        // addresses Knps directly.
        Collections.sort(Knps, (Knp, t1) -> Knp.getCode().compareTo(t1.getCode()));

        setKnp();
    }

    private void setKnp() {
        for (Knp knp : Knps) {
            Knp_lister.add(knp.getCode() + " - " + knp.getName());
            LogDog.d("Message code " + knp.getCode() + " - " + knp.getName());
        }

        // With a type extra, the entry with code "991" is preselected. If several entries match,
        // the last one wins.
        if (type != null) {
            for (Knp knp : Knps) {
                if (knp.getCode().equals("991")) {
                    etKnp.setText(knp.getName());
                    knp_position = Knps.indexOf(knp);
                }
            }

        }
    }

    @Override
    public void setListOfKno(List<Kno> knos) {
        // The filtered KNO labels from an earlier KBK are discarded and the full list is rebuilt.
        Kno_lister.clear();
        Knos.clear();
        Knos.addAll(knos);
        // Knos is sorted by bin tax code. The labels are built from the unsorted input and then
        // sorted as strings, so the two lists need not share indexes.
        Collections.sort(Knos, (kno, t1) -> kno.getBinTaxCode().compareTo(t1.getBinTaxCode()));

        for (Kno kno : knos) {
            Kno_lister.add(kno.getBinTaxCode() + " - " + kno.getName());
            LogDog.d("Message code setListOfKno" + kno.getBinTaxCode() + " - " + kno.getName());
        }

        Collections.sort(Kno_lister);

        User profile = User.getProfile();
        // A stored IIN marks the user as a resident. Setting the residency text also fires its
        // watcher, which repeats the visibility and IIN steps.
        if (profile.getIin() != null && !profile.getIin().isEmpty()) {
            resident = true;
            etResidency.setText(listResidency.get(0));

            etIin.setText(profile.getIin());
            etPhone.setText(profile.getMobileNumber());

            setKbk();


        } else {
            // Without a stored IIN, the user is treated as a non-resident and the IIN row is
            // hidden.
            resident = false;
            etResidency.setText(listResidency.get(1));

            etIin.setVisibility(View.GONE);
            iinDivider.setVisibility(View.GONE);

            setKbk();
        }
    }

    @Override
    public void setListOfKnoByKbk(List<String> knos) {
        // Keeps only the Knos entries whose bin tax code appears in the given list. Duplicate
        // codes in that list produce duplicate labels.
        Kno_lister.clear();
        for (int i = 0; i < Knos.size(); i++) {
            for (int j = 0; j < knos.size(); j++) {
                if (Knos.get(i).getBinTaxCode().equals(knos.get(j))) {
                    Kno_lister.add(Knos.get(i).getBinTaxCode() + " - " + Knos.get(i).getName());
                    LogDog.d("Message code setListOfKnoByKbk " + Knos.get(i).getBinTaxCode() + " - " + Knos.get(i).getName());
                }
            }
        }
        // Sorted labels differ in order from Knos, which is why the KNO result is matched by label
        // text.
        Collections.sort(Kno_lister);
    }

    @OnTextChanged(R.id.et_iin)
    void iinTextChanged(Editable editable) {
        // A lookup is requested only at exactly 12 characters; shorter or longer text does
        // nothing.
        if (editable.length() == 12) {
            presenter.loadDataByIin(editable.toString());
        }
    }


    @OnClick(R.id.et_transport_type)
    void chooseAutoType(TextInputEditText et) {
        // No row is preselected (-1); the chosen label is copied into the transport type field by
        // index.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.auto_type))
                .items(autoType)
                .itemsCallbackSingleChoice(
                        -1,
                        (dialog, view, which, text) -> {
                            etTransportType.setText(autoType[which]);
                            return false;
                        })
                .show();
    }


    @OnClick(R.id.et_kbk)
    void chooseKbk(TextInputEditText et) {
        // The search screen opens only once there is something to show.
        if (Kbk_lister.size() > 0) {
            Intent intent = new Intent(this, SearchTaxItemsActivity.class);
            intent.putExtra("title", getString(R.string.kbk));
            // The cast holds because the field is created as an ArrayList.
            intent.putStringArrayListExtra("data", (ArrayList<String>) Kbk_lister);
            // Request codes 1, 2 and 3 mark the KBK, KNP and KNO picks in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @OnClick(R.id.et_knp)
    void chooseKnp(TextInputEditText et) {
        if (Knp_lister.size() > 0) {
            Intent intent = new Intent(this, SearchTaxItemsActivity.class);
            intent.putExtra("title", getString(R.string.knp));
            intent.putStringArrayListExtra("data", (ArrayList<String>) Knp_lister);
            startActivityForResult(intent, 2);
        }
    }

    @OnClick(R.id.et_kno)
    void chooseKno(TextInputEditText et) {
        if (Kno_lister.size() > 0) {
            Intent intent = new Intent(this, SearchTaxItemsActivity.class);
            intent.putExtra("title", getString(R.string.kno));
            intent.putStringArrayListExtra("data", (ArrayList<String>) Kno_lister);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reads the "index" extra, where -1 means no pick. Cancelled results with no
        // data are skipped.
        switch (requestCode) {
            case 1: {
                if (data != null) {
                    int index_kbk = data.getIntExtra("index", -1);
                    if (index_kbk != -1) {
                        // Repeats the selection steps of getKBKById. A change to the code lists or
                        // ranges has to be made in both places.
                        etKbk.setText(Kbk_lister.get(index_kbk));


                        if (Kbk_lister_code.get(index_kbk).equals("104402") || Kbk_lister_code.get(index_kbk).equals("104401")) {
                            kbk_vin = true;
                            kbk_subview.setVisibility(View.VISIBLE);
                        } else {
                            kbk_vin = false;
                            kbk_subview.setVisibility(View.GONE);
                        }

                        kbk_code = Integer.parseInt(Kbk_lister_code.get(index_kbk));
                        if (kbk_code >= 204000 && kbk_code <= 204999) {
                            tiNumberOfProtocol.setVisibility(View.VISIBLE);
                            ltKbkSubview.setVisibility(View.GONE);
                            kbk_number_protocol = true;
                            kbkNewFields = false;
                        } else {
                            if (kbk_code >= 201501 && kbk_code <= 201509) {
                                ltKbkSubview.setVisibility(View.VISIBLE);
                                tiNumberOfProtocol.setVisibility(View.GONE);
                                kbkNewFields = true;
                                kbk_number_protocol = false;
                            } else {

                                tiNumberOfProtocol.setVisibility(View.GONE);
                                ltKbkSubview.setVisibility(View.GONE);
                                kbk_number_protocol = false;
                                kbkNewFields = false;
                            }

                        }

                        presenter.loadKNObyKBK(Kbk_lister_code.get(index_kbk));
                        etKno.setText("");
                        etAmountCommission.setText("");
                    }
                }
            }
            break;
            case 2: {
                if (data != null) {
                    int index_knp = data.getIntExtra("index", -1);
                    if (index_knp != -1) {
                        // Only the name is shown; the code is read later through knp_position.
                        etKnp.setText(Knps.get(index_knp).getName());
                        knp_position = index_knp;
                    }
                }
            }
            break;
            case 3: {
                if (data != null) {
                    // This index points into the possibly filtered Kno_lister, not into Knos.
                    int index_kno = data.getIntExtra("index", -1);

                    if (index_kno != -1) {
                        LogDog.d("SSTAR" + Kno_lister.get(index_kno).toString());
                        LogDog.d("SSTAR" + Knos.get(index_kno));
                        // map the index in the filtered list back to the full list
                        for (Kno o : Knos) {
                            // Rebuilds each entry's label in the same "code - name" form used for
                            // Kno_lister and takes the first equal one. Duplicate labels resolve
                            // to the earliest entry in Knos.
                            if (Kno_lister.get(index_kno).equals(o.getBinTaxCode() + " - " + o.getName())) {
                                index_kno = Knos.indexOf(o);
                                break;
                            }
                        }

                        LogDog.d("SSTAR" + Knos.get(index_kno));

                        // The organization name and BIN come from the matched entry; the name
                        // fills both fields.
                        etKno.setText(Knos.get(index_kno).getName());
                        etNameOfOrganization.setText(Knos.get(index_kno).getName());
                        etBin.setText(Knos.get(index_kno).getBinCode());

                        // onPayment reads the KNO code, BIN and department code through this
                        // position.
                        kno_position = index_kno;
                    }
                }
            }
            break;
        }
        // Runs for every result, including cancelled picks.
        showLoading(false);
    }

    @OnClick(R.id.tv_payment)
    void onPayment() {
        // The KNP must be set. Then exactly one checker runs, chosen in the order VIN, protocol,
        // ZIIN/IDA, and basic. For example, code 104402 uses isCorrect_3 even though the protocol
        // range is not involved.
        boolean t = !etKnp.getText().toString().isEmpty() && (kbk_vin ? isCorrect_3() : kbk_number_protocol ? isCorrect_2() : kbkNewFields ? isCorrect_4() : isCorrect_1());
        if (t) {
            paymentTax = new PaymentTax();
            paymentTax.setIin(etIin.getText().toString());
            paymentTax.setFio(etFio.getText().toString());
            paymentTax.setResident(resident);
            paymentTax.setKbk(Integer.toString(kbk_code));
            // Only the KNP lookup is guarded; a bad position shows the unavailable dialog and
            // stops the payment.
            try {
                paymentTax.setKnp(Knps.get(knp_position).getCode());

            } catch (IndexOutOfBoundsException e) {
                showError();
                return;
            }
            // The KNO values come from the entry picked earlier, not from the text fields.
            paymentTax.setKno(Knos.get(kno_position).getBinTaxCode());
            paymentTax.setOrgName(etNameOfOrganization.getText().toString());
            paymentTax.setBin(Knos.get(kno_position).getBinCode());
            // Strips "+", "-" and whitespace, so "+1 234-567 89" becomes "123456789".
            paymentTax.setPhoneNumber(etPhone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+", ""));
            paymentTax.setOperatorId("tax");
            // The municipal code is the bin tax code with an "n" prefix.
            paymentTax.setMunDeaCode("n" + Knos.get(kno_position).getBinTaxCode());
            paymentTax.setDepCode(Knos.get(kno_position).getDepCode());
            // Only the field group that matches the active flag is copied, using the same priority
            // order as the validation above.
            if (kbk_vin) {
                paymentTax.setVinCode(etVin.getText().toString());
                paymentTax.setVehicleType(etTransportType.getText().toString());
            } else if (kbk_number_protocol) {
                paymentTax.setOrderNum(etNumberOfProtocol.getText().toString());
            } else if (kbkNewFields) {
                paymentTax.setZiin(etZiin.getText().toString());
                paymentTax.setIda(etIda.getText().toString());
            }
            // Hands the request to the presenter; the created payment comes back through
            // setInvoice.
            presenter.getPaymentTax(paymentTax);
        } else {
            // All failed checks share one generic message; the empty field is not named.
            new MaterialDialog.Builder(this)
                    .content(getString(R.string.fill_all_filed))
                    .positiveText(R.string.ok)
                    .show();
        }
    }

    /**
     * Basic check with no optional group. Residents must also have an IIN, while non-residents
     * skip it because the IIN row is hidden.
     */
    private boolean isCorrect_1() {
        if (resident) {
            return !etIin.getText().toString().isEmpty()
                    && !etFio.getText().toString().isEmpty()
                    && !etPhone.getText().toString().isEmpty()
                    && !etKbk.getText().toString().isEmpty()
                    && !etKno.getText().toString().isEmpty()
                    && !etNameOfOrganization.getText().toString().isEmpty()
                    && !etBin.getText().toString().isEmpty()
                    && !etAmount.getText().toString().isEmpty();
        } else {
            return !etFio.getText().toString().isEmpty() &&
                    !etPhone.getText().toString().isEmpty() &&
                    !etKbk.getText().toString().isEmpty() &&
                    !etKno.getText().toString().isEmpty() &&
                    !etNameOfOrganization.getText().toString().isEmpty() &&
                    !etBin.getText().toString().isEmpty() &&
                    !etAmount.getText().toString().isEmpty();
        }
    }

    /**
     * Same as isCorrect_1 plus the protocol number.
     */
    private boolean isCorrect_2() {
        if (resident) {
            return !etIin.getText().toString().isEmpty()
                    && !etFio.getText().toString().isEmpty()
                    && !etPhone.getText().toString().isEmpty()
                    && !etKbk.getText().toString().isEmpty()
                    && !etKno.getText().toString().isEmpty()
                    && !etNameOfOrganization.getText().toString().isEmpty()
                    && !etBin.getText().toString().isEmpty()
                    && !etNumberOfProtocol.getText().toString().isEmpty()
                    && !etAmount.getText().toString().isEmpty();
        } else {
            return !etFio.getText().toString().isEmpty() &&
                    !etPhone.getText().toString().isEmpty() &&
                    !etKbk.getText().toString().isEmpty() &&
                    !etKno.getText().toString().isEmpty() &&
                    !etNameOfOrganization.getText().toString().isEmpty() &&
                    !etBin.getText().toString().isEmpty() &&
                    !etNumberOfProtocol.getText().toString().isEmpty() &&
                    !etAmount.getText().toString().isEmpty();

        }
    }

    /**
     * Same as isCorrect_1 plus VIN and transport type.
     */
    private boolean isCorrect_3() {
        if (resident) {
            return !etIin.getText().toString().isEmpty() &&
                    !etFio.getText().toString().isEmpty() &&
                    !etPhone.getText().toString().isEmpty() &&
                    !etKbk.getText().toString().isEmpty() &&
                    !etKno.getText().toString().isEmpty() &&
                    !etNameOfOrganization.getText().toString().isEmpty() &&
                    !etBin.getText().toString().isEmpty() &&
                    !etAmount.getText().toString().isEmpty() &&
                    !etVin.getText().toString().isEmpty() &&
                    !etTransportType.getText().toString().isEmpty();
        } else {
            return !etFio.getText().toString().isEmpty() &&
                    !etPhone.getText().toString().isEmpty() &&
                    !etKbk.getText().toString().isEmpty() &&
                    !etKno.getText().toString().isEmpty() &&
                    !etNameOfOrganization.getText().toString().isEmpty() &&
                    !etBin.getText().toString().isEmpty() &&
                    !etAmount.getText().toString().isEmpty() &&
                    !etVin.getText().toString().isEmpty() &&
                    !etTransportType.getText().toString().isEmpty();
        }
    }

    /**
     * Same as isCorrect_1 plus ZIIN and IDA.
     */
    private boolean isCorrect_4() {
        if (resident) {
            return !etIin.getText().toString().isEmpty() &&
                    !etFio.getText().toString().isEmpty() &&
                    !etPhone.getText().toString().isEmpty() &&
                    !etKbk.getText().toString().isEmpty() &&
                    !etKno.getText().toString().isEmpty() &&
                    !etNameOfOrganization.getText().toString().isEmpty() &&
                    !etBin.getText().toString().isEmpty() &&
                    !etZiin.getText().toString().isEmpty() &&
                    !etIda.getText().toString().isEmpty() &&
                    !etAmount.getText().toString().isEmpty();
        } else {
            return !etFio.getText().toString().isEmpty() &&
                    !etPhone.getText().toString().isEmpty() &&
                    !etKbk.getText().toString().isEmpty() &&
                    !etKno.getText().toString().isEmpty() &&
                    !etNameOfOrganization.getText().toString().isEmpty() &&
                    !etBin.getText().toString().isEmpty() &&
                    !etZiin.getText().toString().isEmpty() &&
                    !etIda.getText().toString().isEmpty() &&
                    !etAmount.getText().toString().isEmpty();
        }
    }

    @OnClick(R.id.onc_et_residency)
    void chooseResidency(TextInputEditText et) {
        // Row 0 is resident and row 1 is non-resident, matching the order of the residency array.
        if (listResidency.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.onc_residency))
                    .items(listResidency)
                    .itemsCallbackSingleChoice(
                            -1,
                            (dialog, itemView, which, text) -> {
                                etResidency.setText(listResidency.get(which));
                                // Setting the text above has already fired the residency watcher,
                                // which runs the same steps; the code below repeats them.
                                resident = which == 0;


                                if (which == 0) {
                                    etIin.setVisibility(View.VISIBLE);
                                    iinDivider.setVisibility(View.VISIBLE);
                                    User profile = User.getProfile();
                                    if (profile.getIin() != null && !profile.getIin().isEmpty()) {

                                        etIin.setText(profile.getIin());
                                    }
                                    setKbk();


                                } else if (which == 1) {
                                    etIin.setText("");
                                    etIin.setVisibility(View.GONE);
                                    iinDivider.setVisibility(View.GONE);

                                    setKbk();
                                }
                                // Returning true lets the tapped row be accepted as the choice.
                                return true;
                            })
                    .show();
        }
    }

    @Override
    public void setCommission(BigDecimal commission) {
        // Adds the commission to the amount parsed by the watcher. For example, 5000 plus 50 gives
        // 5050, shown as "5050.00". The next debounced edit replaces the amount, so the sum does
        // not build up across edits.
        amount = amount.add(commission);
        this.commission = commission;
        // Rounded to two places by TaxViewRenderer.round and formatted with the default locale, so
        // the decimal separator can vary.
        String com = String.format("%.02f", TaxViewRenderer.round(amount, 2, true));
        etAmountCommission.setText(getString(R.string.with_commission, "" + com));
        // The second line shows the raw entered text, not the sum.
        etAmountKazpostCommission.setText(getString(R.string.with_kazpost_commission, "" + etAmount.getText().toString()));
        LogDog.d("SSSDF " + amount);
        LogDog.d("SSSDF " + commission);
    }
}
