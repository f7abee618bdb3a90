/*
 * Collects a social payment form (payer IIN, name and phone, purpose, category and payment code,
 * plus a list of investor rows with amount, period and birthdate), turns it into a
 * SocialPaymentRequest and hands it to the presenter. Any change to an investor amount or to the
 * row list recomputes the shared `amount` and asks the presenter for a commission, which comes
 * back through setTotal and fills the total field. buildPayment needs that callback to have run,
 * because it reads `commission` and `walletCommission`. The request then goes to the presenter,
 * which answers with startPayment, and later chooseCard opens the next screen and closes this one.
 */
package kz.belviria.features.payment.offline;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.pojo.SocialInvestor;
import kz.belviria.features.payment.pojo.SocialPaymentRequest;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

/**
 * Mosby activity that acts as the view for SocialPaymentPresenter. createPresenter supplies the
 * presenter, and the overridden view methods below are the presenter's callbacks into the UI.
 */
public class SocialPaymentActivity extends MvpActivity<SocialPaymentView, SocialPaymentPresenter> implements SocialPaymentView {

    @BindView(R.id.esp_payment_button)
    FrameLayout btnPayment;
    @BindView(R.id.onc_et_purpose)
    TextInputEditText etPurpose;
    @BindView(R.id.onc_et_category)
    TextInputEditText etCategory;
    @BindView(R.id.onc_et_knp)
    TextInputEditText etKnp;
    @BindView(R.id.onc_et_total)
    TextInputEditText etTotal;
    @BindView(R.id.cb_offer)
    CheckBox cbOffer;
    @BindView(R.id.tv_add_investor)
    TextView tvAddInvestor;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.sh_toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;
    @BindView(R.id.offline_layout)
    LinearLayout mainLayout;
    @BindView(R.id.textViewTitle)
    TextView contractorName;
    @BindView(R.id.onc_et_phone)
    TextInputEditText etPhone;
    @BindView(R.id.onc_et_iin)
    TextInputEditText etIin;
    @BindView(R.id.onc_et_fio)
    TextInputEditText etFio;

    /**
     * Static, so it is shared by all instances. It is assigned in onCreate and read in onResume,
     * which always runs after onCreate.
     */
    private static Tracker mTracker;
    private SocialInvestor contractor;
    private MaterialDialog pickerDialog;
    private Boolean offerValue;
    /**
     * Backing lists for the three picker dialogs. choosePurpose, chooseKnp and chooseCategory
     * rebuild them so that they match the selected purpose.
     */
    private List<String> listKnp = new ArrayList<>();
    private List<String> listPurpose = new ArrayList<>();
    private List<String> listCategory = new ArrayList<>();
    private SocialPaymentRequest request;
    private User user;
    private Invoice invoice;
    private Date date;
    private BigDecimal total = new BigDecimal(0);
    /**
     * Commission rounded up to a whole number by setTotal. It stays null until the first
     * commission callback arrives.
     */
    private BigDecimal commission;
    private BigDecimal walletCommission;
    private DateFormat dateFormat;

    /**
     * Investor rows. It starts with one empty row, and the remove handler never lets it drop below
     * one, so index 0 always exists in buildPayment.
     */
    FastItemAdapter<SocialInvestor> adapter = new FastItemAdapter<>();
    /**
     * One-based month from the latest period pick in any row. It is not tied to a particular row.
     */
    int selectedPeriod;
    /**
     * Sum of all row amounts, where a null amount counts as zero. It is rebuilt from scratch on
     * every amount edit, row add and row removal, and setTotal reads it.
     */
    BigDecimal amount = new BigDecimal(0);
    /**
     * Last character of the phone text just before an edit. The phone mask uses it to tell a
     * deleted dash from a typed digit.
     */
    private String lastChar = " ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_foms);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.tax_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Eight digits with no separators: two for the day, two for the month, four for the year.
        // The same format is used for both the request date and the birth date.
        dateFormat = new SimpleDateFormat("ddMMyyyy");
        // Captured once when the screen is created and sent as the payment date.
        date = new Date();

        // Index 0 of each list is the default shown in its field. These entries match what
        // choosePurpose sets for its first choice.
        listPurpose.add("Взносы");
        listPurpose.add("Отчисления");
        listCategory.add("Физические лица");
        listCategory.add("Индивидуальный предприниматель");
        listKnp.add("122 - Взносы");
        listKnp.add("124 - Пеня");

        mTracker = ((AppContext) getApplication()).getDefaultTracker();

        // Prefills IIN and phone from the stored profile. Empty profile values leave the fields
        // blank.
        user = User.getProfile();
        if (user != null) {
            if (user.getIin() != null && !user.getIin().isEmpty()) {
                etIin.setText(user.getIin());
            }
            // Only an 11-digit number is reformatted: the first digit is dropped and the rest is
            // grouped. For example, 87001112233 becomes +7-700-111-2233.
            if (user.getMobileNumber() != null && !user.getMobileNumber().isEmpty() && user.getMobileNumber().length() == 11) {
                String fullNumber = "+7-" + user.getMobileNumber().substring(1, 4) + "-" + user.getMobileNumber().substring(4, 7) + "-" + user.getMobileNumber().substring(7, 11);
                etPhone.setText(fullNumber);
            }
        }

        // On focus, an empty field is seeded with the +7- prefix and the cursor is moved to the
        // end, so typing continues after the prefix.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            int length = etPhone.getText().toString().length();
            if (hasFocus) {
                if (length == 0) {
                    etPhone.setText("+7-");
                }
                etPhone.setSelection(etPhone.getText().length());
            }
        });

        // Phone mask. setText and append inside onTextChanged fire this watcher again, so each
        // step has to settle without looping.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int length = etPhone.getText().toString().length();
                if (length > 1) {
                    lastChar = etPhone.getText().toString().substring(length - 1);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = etPhone.getText().toString().length();
                Log.d("LENGTH", "" + length);
                // Below three characters the prefix has been damaged, so it is restored and the
                // cursor is put back at the end.
                if (length < 3) {
                    etPhone.setText("+7-");
                    etPhone.setSelection(etPhone.getText().length());
                }
                // Adds a dash when the text reaches length 6 or 10. For example, +7-700 becomes
                // +7-700- and +7-700-111 becomes +7-700-111-. If the dash was the character just
                // deleted, lastChar is a dash and nothing is added, which lets the user erase it.
                if (!lastChar.equals("-")) {
                    if (length == 6 || length == 10) {
                        etPhone.append("-");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        etPurpose.setText(listPurpose.get(0));
        etKnp.setText(listKnp.get(0));
        etCategory.setText(listCategory.get(0));

        // The screen opens with one blank investor row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.add(new SocialInvestor());
        ClickListenerHelper<SocialInvestor> helper = new ClickListenerHelper<>(adapter);
        // View holders are built here, so click and text listeners are attached once per holder
        // and not on every bind.
        adapter.withOnCreateViewHolderListener(new FastAdapter.OnCreateViewHolderListener() {
            @Override
            public RecyclerView.ViewHolder onPreCreateViewHolder(ViewGroup parent, int viewType) {
                SocialInvestor investorType = (SocialInvestor) adapter.getTypeInstance(viewType);
                return investorType.getViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder onPostCreateViewHolder(RecyclerView.ViewHolder viewHolder) {
                SocialInvestor.ViewHolder holder = (SocialInvestor.ViewHolder) viewHolder;
                // Refuses to remove the only remaining row. After a removal, the total and
                // commission are recalculated from the rows that are left.
                helper.listen(viewHolder, holder.imageClose, (view, position, item) -> {
                    if (adapter.getAdapterItems().size() > 1) {
                        adapter.remove(position);
                        amount = new BigDecimal(0);
                        for (SocialInvestor tempInv : adapter.getAdapterItems()) {
                            amount = amount.add(tempInv.getAmount() != null ? tempInv.getAmount() : new BigDecimal(0));
                        }
                        presenter.calcCommission(amount.toPlainString());
                    } else {
                        showError(getResources().getString(R.string.foms_remove_investor_error));
                    }
                });
                helper.listen(viewHolder, holder.period, (view, position, item) -> {
                    // Switches the default locale and resources to Russian before the month picker
                    // is built.
                    applyLocale();
                    Calendar currentMonth = GregorianCalendar.getInstance();
                    currentMonth.set(2017, 6, 31);

                    Calendar maxMonth = new GregorianCalendar();
                    maxMonth = Calendar.getInstance();
                    maxMonth.set(2017, 11, 31);

                    MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder((SocialPaymentActivity.this),
                            (selectedMonth, selectedYear) -> {
                                // selectedMonth is zero-based, and the text is one-based with zero
                                // padding. For example, 8 becomes "09.year" and 9 becomes
                                // "10.year".
                                if ((selectedMonth) < 9) {
                                    holder.period.setText("0" + (selectedMonth + 1) + "." + selectedYear);
                                } else {
                                    holder.period.setText((selectedMonth + 1) + "." + selectedYear);
                                }
                                selectedPeriod = selectedMonth + 1;
                            }, currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH));

                    LogDog.d("STARWARS " + etPurpose.getText().toString());
                    // The first purpose limits the picker to a fixed month window within one year.
                    // Every other purpose allows a wider span of years with no month limits.
                    if (etPurpose.getText().toString().equals("Взносы")) {
                        builder.setActivatedMonth(currentMonth.get(Calendar.MONTH))
                                .setMinMonth(currentMonth.get(Calendar.MONTH))
                                .setTitle(getString(R.string.esp_month))
                                .setMaxMonth(maxMonth.get(Calendar.MONTH))
                                .setYearRange(2017, 2017)
                                .setOnMonthChangedListener(selectedMonth -> {
                                })
                                .build()
                                .show();
                    } else {
                        builder.setActivatedMonth(currentMonth.get(Calendar.MONTH))
                                .setTitle(getString(R.string.esp_month))
                                .setYearRange(2017, 2019)
                                .setOnMonthChangedListener(selectedMonth -> {
                                })
                                .build()
                                .show();
                    }
                });
                // Runs on every keystroke in a row's amount field.
                holder.amount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        amount = new BigDecimal(0);
                        // The position is read at edit time because holders are recycled. The row
                        // this holder shows can change between binds.
                        SocialInvestor tempInvestor = adapter.getAdapterItem(holder.getAdapterPosition());
                        BigDecimal parsedAmount;
                        try {
                            // Text that does not parse becomes null, and the sum treats null as
                            // zero. For example, "1.5" gives 1.5, while "" or "1." gives null.
                            parsedAmount = new BigDecimal(s.toString());
                        } catch (NumberFormatException ex) {
                            parsedAmount = null;
                        }
                        tempInvestor.setAmount(parsedAmount);
                        for (SocialInvestor tempInv : adapter.getAdapterItems()) {
                            LogDog.d("STAR " + tempInv.getAmount());
                            amount = amount.add(tempInv.getAmount() != null ? tempInv.getAmount() : new BigDecimal(0));
                            LogDog.d("STAR " + holder.amount.getText().toString());
                        }
                        // The commission is requested for the new sum after every edit. setTotal
                        // later refreshes the total field.
                        presenter.calcCommission(amount.toPlainString());
                    }
                });
                return viewHolder;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @OnTextChanged(R.id.onc_et_iin)
    void onTextChanged(Editable editable) {
        if (editable.length() == 12) {
            presenter.checkIIN(etIin.getText().toString(), true);
        }
    }

    @OnClick(R.id.tv_add_investor)
    void addInvestor() {
        // A new row has a null amount and adds nothing, but the sum and commission are still
        // refreshed.
        adapter.add(new SocialInvestor());
        amount = new BigDecimal(0);
        for (SocialInvestor tempInv : adapter.getAdapterItems()) {
            LogDog.d("STAR " + tempInv.getAmount());
            amount = amount.add(tempInv.getAmount() != null ? tempInv.getAmount() : new BigDecimal(0));
        }
        presenter.calcCommission(amount.toPlainString());
    }

    @OnClick(R.id.bt_payment)
    void buildPayment() {

        if (isCorrect()) {
            for (SocialInvestor tempInv : adapter.getAdapterItems()) {
                LogDog.d("STARWARS " + tempInv.toString());
            }
            try {
                Calendar calendarBirthdate = Calendar.getInstance();
                // Reads the first row's birthdate by fixed positions, as dd.MM.yyyy. For example,
                // "15.04.1990" gives day 15, month 4 and year 1990.
                calendarBirthdate.set(Calendar.DAY_OF_MONTH, Integer.valueOf(adapter.getAdapterItems().get(0).getBirthdate().substring(0, 2)));
                // Calendar months are zero-based
                calendarBirthdate.set(Calendar.MONTH, Integer.valueOf(adapter.getAdapterItems().get(0).getBirthdate().substring(3, 5)) - 1);
                calendarBirthdate.set(Calendar.YEAR, Integer.valueOf(adapter.getAdapterItems().get(0).getBirthdate().substring(6)));
                Date birthDate = calendarBirthdate.getTime();

                // Moves a calendar set to today onto the last day of the current month.
                Calendar calendarDate = Calendar.getInstance();
                int max_date = calendarDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendarDate.set(Calendar.DAY_OF_MONTH, max_date);
                Date gotDate = calendarDate.getTime();

                request = new SocialPaymentRequest();
                request.setFio(etFio.getText().toString());
                request.setIin(etIin.getText().toString());
                // Strips the mask, so +7-700-111-2233 becomes 77001112233.
                request.setMobileNumber(etPhone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+", ""));
                // Takes the first three characters of the picker label. For example, "122 -
                // Взносы" becomes "122".
                request.setKnp(etKnp.getText().toString().substring(0, 3));
                request.setIik("KZ92009MEDS368609103");
                request.setMunDeaCode(8572);
                // Payer and payment type come from the purpose. The first purpose maps to
                // person/deposit and any other maps to employer/retention.
                if (etPurpose.getText().toString().equals("Взносы")) {
                    request.setPayer("person");
                    request.setPaytype("deposit");
                } else {
                    request.setPayer("employer");
                    request.setPaytype("retention");
                }
                request.setPolbik("GCVPKZ2A");
                request.setPolbin("160440007161");
                request.setPolkbe(11);
                request.setPolname("НАО \"Государственная корпорация Правительство для граждан\"");
                request.setResidentValue("Резидент");
                request.setAmount(amount);
                request.setCommission(commission);
                // The total is sent as the displayed text, which is the value setTotal last wrote.
                request.setTotal(etTotal.getText().toString());
                request.setDate(dateFormat.format(date));
                // Sends the birthdate twice. One copy is the raw text with dots removed, so
                // "15.04.1990" becomes "15041990". The other is reformatted from the parsed
                // calendar.
                request.setBirthdate(adapter.getAdapterItems().get(0).getBirthdate().replace(".", ""));
                request.setBirth(dateFormat.format(birthDate));
                // Every row's total is its own amount plus the full card commission, and its
                // wallet total is its amount plus the wallet commission. Both commissions were
                // already rounded up in setTotal.
                for (SocialInvestor tempInv : adapter.getAdapterItems()) {
                    tempInv.setTotal(tempInv.getAmount().add(commission.setScale(0, RoundingMode.UP)));
                    tempInv.setWalletTotal(tempInv.getAmount().add(walletCommission.setScale(0, RoundingMode.UP)));
                }
                request.setPersons(adapter.getAdapterItems());
                presenter.createSocialInvoice(request);
            } catch (NullPointerException ex) {
                showError(getString(R.string.fill_all_filed));
            }
        } else {
            showError(getString(R.string.fill_all_filed));
        }
    }

    private boolean isCorrect() {
        // Every empty field gets an error marker. The result below depends only on IIN, name,
        // phone, total and the offer checkbox.
        if (etIin.getText().toString().isEmpty()) {
            etIin.setError(getString(R.string.fill_field));
        }
        if (etFio.getText().toString().isEmpty()) {
            etFio.setError(getString(R.string.fill_field));
        }
        if (etPhone.getText().toString().isEmpty()) {
            etPhone.setError(getString(R.string.fill_field));
        }
        if (etPurpose.getText().toString().isEmpty()) {
            etPurpose.setError(getString(R.string.fill_field));
        }
        if (etCategory.getText().toString().isEmpty()) {
            etCategory.setError(getString(R.string.fill_field));
        }
        if (etKnp.getText().toString().isEmpty()) {
            etKnp.setError(getString(R.string.fill_field));
        }
        if (etTotal.getText().toString().isEmpty()) {
            etTotal.setError(getString(R.string.fill_field));
        }

        if (!cbOffer.isChecked()) {
            cbOffer.setError("");
        }

        return !(etIin.getText().toString().isEmpty()
                || etFio.getText().toString().isEmpty()
                || etPhone.getText().toString().isEmpty()
                || etTotal.getText().toString().isEmpty()
                || !cbOffer.isChecked()
        );
    }

    @OnClick(R.id.esp_offer)
    void showOffer() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.offer))
                .setContentText(getString(R.string.esp_offer_details))
                .setConfirmText(getString(R.string.ok))
                .show();
    }

    @OnClick(R.id.onc_il_purpose)
    void choosePurpose() {
        // -1 means no item is preselected. Index 0 and index 1 each reset the payment-code and
        // category lists and their fields, so they stay consistent with the chosen purpose.
        if (listPurpose.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.usm_payment_type))
                    .items(listPurpose)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                        etPurpose.setText(listPurpose.get(which));
                        if (which == 0) {
                            listKnp.clear();
                            listKnp.add("122 - Взносы");
                            listKnp.add("124 - Пеня");
                            etKnp.setText(listKnp.get(0));
                            listCategory.clear();
                            listCategory.add("Физические лица");
                            listCategory.add("Индивидуальный предприниматель");
                            etCategory.setText(listCategory.get(0));
                        } else if (which == 1) {
                            listKnp.clear();
                            listKnp.add("121 - Отчисления");
                            listKnp.add("124 - Пеня");
                            etKnp.setText(listKnp.get(0));
                            listCategory.clear();
                            listCategory.add("Работодатель");
                            etCategory.setText(listCategory.get(0));
                        }
                        return true;
                    })
                    .show();
        }
    }

    @OnClick(R.id.onc_il_knp)
    void chooseKnp() {
        // The list is rebuilt by comparing the purpose text with the first purpose entry. The
        // picker therefore offers only codes for the current purpose, even if the purpose was
        // typed or changed elsewhere.
        if (etPurpose.getText().toString().equals(listPurpose.get(0))) {
            listKnp.clear();
            listKnp.add("122 - Взносы");
            listKnp.add("124 - Пеня");
        } else {
            listKnp.clear();
            listKnp.add("121 - Отчисления");
            listKnp.add("124 - Пеня");
        }
        if (listKnp.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.knp_section))
                    .items(listKnp)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                        etKnp.setText(listKnp.get(which));
                        return true;
                    })
                    .show();
        }
    }

    @OnClick(R.id.onc_il_category)
    void chooseCategory() {

        // Same rule as the payment-code picker. The first purpose offers two categories, and any
        // other purpose offers only the employer category.
        if (etPurpose.getText().toString().equals(listPurpose.get(0))) {
            listCategory.clear();
            listCategory.add("Физические лица");
            listCategory.add("Индивидуальный предприниматель");
        } else {
            listCategory.clear();
            listCategory.add("Работодатель");
        }

        if (listCategory.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.foms_payer_category))
                    .items(listCategory)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                        etCategory.setText(listCategory.get(which));
                        return true;
                    })
                    .show();
        }
    }

    final void applyLocale() {
        // Sets both the JVM default locale and the base context resources to Russian. This affects
        // later resource lookups and formatting across the whole process.
        Locale locale = new Locale("ru");
        Locale.setDefault(locale);
        Resources res = getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void showError(String error) {
        LogDog.d("showError = " + error);
        Alerter.create(this)
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showLoading(Boolean show) {
        if (show) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTotal(CommissionData response) {
        // Both commissions are rounded up to whole units. For example, 150.20 becomes 151. The
        // total is the current sum plus the rounded card commission, so a sum of 5000 gives 5151.
        commission = response.getCommission().setScale(0, RoundingMode.UP);
        walletCommission = response.getWalletCommission().setScale(0, RoundingMode.UP);
        total = amount.add(response.getCommission().setScale(0, RoundingMode.UP));
        etTotal.setText(total.toPlainString());
    }

    @Override
    public void setFio(String fio, Boolean value) {
        // The name field is filled only when the flag is true. Otherwise the current text is kept.
        if (value) {
            etFio.setText(fio);
        }
    }

    @Override
    public void setAdapterFio(String fio, int pos) {
        // Sets the name only on the row's data item at the given position.
        adapter.getAdapterItems().get(pos).setFio(fio);
    }

    @Override
    public void startPayment(Invoice response) {
        // Keeps the invoice and immediately asks the presenter to create a payment for it. The
        // flow continues in chooseCard.
        invoice = response;
        presenter.createPayment(invoice);
    }

    @Override
    public void chooseCard(Integer paymentId) {
        // A null or false security flag opens card selection directly. A true flag opens
        // SecurityActivity on API 23 and above, and SecurityActivity2 below that.
        User user = User.getProfile();
        Intent intent;
        if (user.getEnabledMobileSecurity() == null) {
            intent = new Intent(this, CardsActivity.class);
        } else {
            if (!user.getEnabledMobileSecurity()) {
                intent = new Intent(this, CardsActivity.class);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent = new Intent(this, SecurityActivity.class);
                } else {
                    intent = new Intent(this, SecurityActivity2.class);
                }
            }
        }
        intent.putExtra("is_payment", true);
        intent.putExtra("payment_id", paymentId);
        startActivity(intent);
        // The screen is closed, so going back from the next screen does not return to this form.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen-view hit on every resume, including returns from dialogs or other apps.
        mTracker.setScreenName("Соц. Платёж - Единый совокупный платеж");
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .build());
    }

    @NonNull
    @Override
    public SocialPaymentPresenter createPresenter() {
        return new SocialPaymentPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow acts the same as the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
