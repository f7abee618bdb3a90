/*
 * Collects the payer's and one investor's details, turns them into a SocialPaymentRequest and
 * hands it to SocialPaymentPresenter, which replies through the SocialPaymentView callbacks in
 * this activity. When either IIN field reaches 12 characters, checkIIN runs, and setFio fills the
 * matching name and, for the investor, the birth date. Picking an amount runs calcCommission, and
 * setTotal writes the commission and total back into the form. The payment button checks the
 * fields and builds the request from their texts, and startPayment and chooseCard then carry the
 * invoice to the next screen. The form fields are the state these steps share, so buildPayment
 * reads back what the callbacks wrote.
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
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
import com.hannesdorfmann.mosby.mvp.MvpActivity;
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

public class EspPaymentActivity extends MvpActivity<SocialPaymentView, SocialPaymentPresenter> implements SocialPaymentView {

    @BindView(R.id.sh_toolbar) Toolbar toolbar;
    @BindView(R.id.textViewTitle) TextView contractorName;
    @BindView(R.id.progress_bar) CrystalPreloader crystalPreloader;

    @BindView(R.id.esp_et_investor_amount) TextInputEditText etAmount;
    @BindView(R.id.onc_et_iin) TextInputEditText etIin;
    @BindView(R.id.onc_et_fio) TextInputEditText etFio;
    @BindView(R.id.onc_et_phone) TextInputEditText etPhone;
    @BindView(R.id.onc_et_knp) TextInputEditText etKnp;
    @BindView(R.id.onc_et_iin_investor) TextInputEditText etInvestorIin;
    @BindView(R.id.onc_et_fio_investor) TextInputEditText etInvestorFio;
    @BindView(R.id.cb_offer ) CheckBox cbOffer;
    @BindView(R.id.onc_et_investor_period) TextInputEditText etPeriod;
    @BindView(R.id.onc_et_commission) TextInputEditText etCommission;
    @BindView(R.id.onc_et_kazpost_commission) TextInputEditText etKazpostCommission;
    @BindView(R.id.onc_et_investor_birth_date) TextInputEditText etInvestorBirthDate;
    @BindView(R.id.onc_et_total) TextInputEditText etTotal;

    @BindView(R.id.tv_investor) TextView tvInvestorName;

    @BindView(R.id.esp_payment_button) FrameLayout btnPayment;
    @BindView(R.id.offline_layout) LinearLayout mainLayout;

    /**
     * Static, so it is shared by every instance of this screen; it is assigned in onCreate, which
     * runs before the onResume that uses it.
     */
    private static Tracker mTracker;

    private User user;

    private Invoice invoice;
    /**
     * Formats every date sent in the request as a two-digit day, a two-digit month and a
     * four-digit year, with no separators.
     */
    private DateFormat dateFormat;
    /**
     * Captured once in onCreate, so the request date is the day the screen was opened, not the day
     * the button was pressed.
     */
    private Date date;
    private SocialPaymentRequest request;
    private BigDecimal commission;
    private BigDecimal total;
    private SocialInvestor contractor;
    private Boolean offerValue;
    private int selectedPeriod;

    private MaterialDialog pickerDialog;
    /**
     * The only amounts chooseAmount offers; setTotal adds the commission to whichever one is
     * picked.
     */
    private List<BigDecimal> listAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_esp);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.tax_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        dateFormat = new SimpleDateFormat("ddMMyyyy");
        date = new Date();
        LogDog.d("Date123:" + dateFormat.format(date));

        mTracker = ((AppContext) getApplication()).getDefaultTracker();

        user = User.getProfile();

        if (user != null) {
            if (user.getIin() != null && !user.getIin().isEmpty()) {
                etIin.setText(user.getIin());
            }

            // An 11-character number loses its first character and is regrouped, so a number
            // shaped 8xxxyyyzzzz is shown as +7-xxx-yyy-zzzz, the same shape the phone watcher
            // below produces.
            if (user.getMobileNumber() != null && !user.getMobileNumber().isEmpty() && user.getMobileNumber().length() == 11) {
                etPhone.setText("+7-" + user.getMobileNumber().substring(1, 4) + "-" + user.getMobileNumber().substring(4, 7) + "-" + user.getMobileNumber().substring(7, 11));
            }
        }

        final EspPaymentActivity activity = this;

        // When the empty field gains focus, it is seeded with the +7- prefix, and the cursor moves
        // to the end so typing continues after it.
        etPhone.setOnFocusChangeListener((view, hasFocus) -> {
            int length = activity.etPhone.getText().toString().length();
            LogDog.d("SSSE " + length);
            if (hasFocus) {
                if (length == 0) {
                    activity.etPhone.setText("+7-");
                }
                activity.etPhone.setSelection(activity.etPhone.getText().length());
            }
        });

        // Keeps the +7- prefix and inserts dashes as digits are typed. lastChar holds the last
        // character from before each change, so deleting back over a dash does not add it straight
        // back.
        etPhone.addTextChangedListener(new TextWatcher() {
            private String lastChar = " ";
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int length = etPhone.getText().toString().length();
                if (length > 1) {
                    lastChar = etPhone.getText().toString().substring(length - 1);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = etPhone.getText().toString().length();
                Log.d("LENGTH", length + "");
                // Restores the prefix if the user deletes into it; the setText calls this watcher
                // again with length 3, which stops the recursion.
                if (length < 3) {
                    etPhone.setText("+7-");
                    etPhone.setSelection(etPhone.getText().length());
                }
                // Typing to "+7-xxx" (6 characters) appends a dash, and so does "+7-xxx-yyy" (10).
                // Backspacing from "+7-xxx-" down to 6 characters finds lastChar was "-", so no
                // dash is added and the deletion stays.
                if (!lastChar.equals("-")) {
                    if (length == 6 || length == 10) {
                        etPhone.append("-");
                    }
                }
            }
        });

        etKnp.setText(getString(R.string.esp_knp));

        listAmount = new ArrayList<>();
        listAmount.add(BigDecimal.valueOf(1262.5));
        listAmount.add(BigDecimal.valueOf(2525));
    }

    /**
     * The payer's IIN is checked only once all 12 characters are in. The true flag matches the
     * isPayer branch in setFio, which writes the payer name.
     */
    @OnTextChanged(R.id.onc_et_iin)
    void onTextChanged(Editable s) {
        if (s.length() == 12) {
            presenter.checkIIN(etIin.getText().toString(), true);
        }
    }

    /**
     * Same as the payer check, but false makes setFio fill the investor name and birth date.
     */
    @OnTextChanged(R.id.onc_et_iin_investor)
    void checkInvestorData(Editable s) {
        if (s.length() == 12) {
            presenter.checkIIN(etInvestorIin.getText().toString(), false);
        }
    }

    @OnClick(R.id.esp_payment_button)
    void buildPayment() {
        // Date fields are set on calendars taken from the current time, so the time of day and any
        // field not set here keep their current values.
        if (isCorrect()) {

            Calendar c = Calendar.getInstance();

            // Calendar months are zero-based, the entered ones are not
            c.set(Calendar.DATE, Integer.valueOf(etInvestorBirthDate.getText().toString().substring(0,2)));
            c.set(Calendar.MONTH, Integer.valueOf(etInvestorBirthDate.getText().toString().substring(3,5)) - 1);
            c.set(Calendar.YEAR, Integer.valueOf(etInvestorBirthDate.getText().toString().substring(6)));

            Date birthDate = c.getTime();

            Calendar calendar = Calendar.getInstance();

            // Last day of the selected period month
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.MONTH, Integer.valueOf(etPeriod.getText().toString().substring(0,2)) - 1);
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));

            Date periodDate = calendar.getTime();

            request = new SocialPaymentRequest();
            contractor = new SocialInvestor();

            request.setFio(etFio.getText().toString());
            request.setIin(etIin.getText().toString());
            // Turns the displayed "+7-xxx-yyy-zzzz" into "7xxxyyyzzzz".
            request.setMobileNumber(etPhone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+",""));
            // Recipient and payment-type fields are fixed values sent with every request from this
            // screen.
            request.setKnp("183");
            request.setIik("КZ67009SS00368609110");
            request.setMunDeaCode(10590);
            request.setPayer("person");
            request.setPaytype("deposit");
            request.setPolbik("GCVPKZ2A");
            request.setPolbin("160440007161");
            request.setPolkbe(11);
            request.setPolname("НАО \"Государственная корпорация Правительство для граждан\"");
            request.setResidentValue("Резидент");
            // The BigDecimal parsing relies on the field texts holding plain numbers, as written
            // by the amount picker and setTotal.
            request.setAmount(new BigDecimal(etAmount.getText().toString()));
            request.setCommission(new BigDecimal(etCommission.getText().toString()));
            request.setTotal(etTotal.getText().toString());
            request.setDate(dateFormat.format(date));
            // The birth date goes out twice: as the entered text with its dots removed, and as the
            // parsed date run through dateFormat.
            request.setBirth(etInvestorBirthDate.getText().toString().replace(".", ""));

            request.setBirthdate(dateFormat.format(birthDate));

            contractor.setAmount(new BigDecimal(etAmount.getText().toString()));
            contractor.setBirth(etInvestorBirthDate.getText().toString().replace(".", ""));
            contractor.setBirthdate(dateFormat.format(birthDate));
            contractor.setDate(dateFormat.format(periodDate));
            contractor.setFio(etInvestorFio.getText().toString());
            contractor.setIin(etInvestorIin.getText().toString());
            contractor.setPeriod(etPeriod.getText().toString());
            contractor.setTotal(new BigDecimal(etTotal.getText().toString()));

            // The request carries exactly one investor.
            List<SocialInvestor> list = new ArrayList<>();
            list.add(contractor);

            request.setPersons(list);

            // The invoice that comes back is handled by startPayment.
            presenter.createSocialInvoice(request);
        } else {
            showError(getString(R.string.fill_all_filed));
        }
    }

    /**
     * Every empty field gets its error marker before the result is computed, so all missing fields
     * show at once instead of stopping at the first one. The result is true only when all ten
     * texts are non-empty and the offer box is checked. Only emptiness is checked, not length or
     * format.
     */
    private boolean isCorrect() {
        if (etIin.getText().toString().isEmpty()) {
            etIin.setError(getString(R.string.fill_field));
        }

        if (etFio.getText().toString().isEmpty()) {
            etFio.setError(getString(R.string.fill_field));
        }

        if (etPhone.getText().toString().isEmpty()) {
            etPhone.setError(getString(R.string.fill_field));
        }
        if (etInvestorIin.getText().toString().isEmpty()) {
            etInvestorIin.setError(getString(R.string.fill_field));
        }

        if (etInvestorFio.getText().toString().isEmpty()) {
            etInvestorFio.setError(getString(R.string.fill_field));
        }

        if (etInvestorBirthDate.getText().toString().isEmpty()) {
            etInvestorBirthDate.setError(getString(R.string.fill_field));
        }

        if (etAmount.getText().toString().isEmpty()) {
            etAmount.setError(getString(R.string.fill_field));
        }
        if (etPeriod.getText().toString().isEmpty()) {
            etPeriod.setError(getString(R.string.fill_field));
        }
        if (etCommission.getText().toString().isEmpty()) {
            etCommission.setError(getString(R.string.fill_field));
        }
        if (etTotal.getText().toString().isEmpty()) {
            etTotal.setError(getString(R.string.fill_field));
        }
        if (!cbOffer.isChecked()) {
            cbOffer.setError("");
        }

        return (!etIin.getText().toString().isEmpty() && !etFio.getText().toString().isEmpty()
                && !etPhone.getText().toString().isEmpty() && !etInvestorFio.getText().toString().isEmpty()
                && !etInvestorIin.getText().toString().isEmpty() && !etAmount.getText().toString().isEmpty()
                && !etCommission.getText().toString().isEmpty() && !etInvestorBirthDate.getText().toString().isEmpty()
                && !etPeriod.getText().toString().isEmpty() && !etTotal.getText().toString().isEmpty()
                && cbOffer.isChecked());
    }

    /**
     * Shows the offer text that the cbOffer checkbox refers to.
     */
    @OnClick(R.id.card_view)
    void showOffer() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.offer))
                .setContentText(getString(R.string.esp_offer_details))
                .setConfirmText(getString(R.string.ok))
                .show();
    }

    /**
     * applyLocale runs first, so the picker is built with Russian resources and locale.
     */
    @OnClick(R.id.onc_et_investor_period)
    void showDatePicker(){
        applyLocale();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        Calendar calendar = GregorianCalendar.getInstance();

        final EspPaymentActivity activity = this;

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this, (selectedMonth, selectedYear) ->
        {
            // selectedMonth is zero-based, and months 1-9 get a leading zero so the text is always
            // "MM.yyyy". For example, 2 becomes "03.yyyy" and 9 becomes "10.yyyy". buildPayment
            // reads the first two characters back as the month.
            if (selectedMonth < 9) {
                activity.etPeriod.setText("0" + (selectedMonth + 1) + "." + selectedYear);
            } else {
                activity.etPeriod.setText((selectedMonth + 1) + "." + selectedYear);
            }
            activity.selectedPeriod = selectedMonth + 1;
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        // Only February to December can be chosen, and the minimum is the current month.
        builder.setActivatedMonth(Calendar.MARCH)
                .setMinMonth(calendar.get(Calendar.MONTH))
                .setTitle(getString(R.string.esp_month))
                .setMonthRange(Calendar.FEBRUARY, Calendar.DECEMBER)
                .showMonthOnly()
                .setOnMonthChangedListener(selectedMonth -> {
                })
                .build()
                 .show();
    }

    /**
     * No item is preselected (-1). Choosing one writes etAmount, which fires onAmountChanged and
     * so requests the commission.
     */
    @OnClick(R.id.esp_et_investor_amount)
    void chooseAmount() {
        if (listAmount.size() > 0) {
            final EspPaymentActivity activity = this;
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.payment_amount))
                    .items(listAmount)
                    .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                        activity.etAmount.setText(activity.listAmount.get(which).toString());
                        return true;
                    })
                    .show();
        }
    }

    /**
     * Sets the process-wide default Locale as well as the resource configuration, so it affects
     * later locale-dependent formatting everywhere, not just the picker.
     */
    private void applyLocale() {
        Locale locale = new Locale("ru");
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Runs on every change to the amount text, including the one made by the picker.
     */
    @OnTextChanged(R.id.esp_et_investor_amount)
    void onAmountChanged() {
        presenter.calcCommission(etAmount.getText().toString());
    }

    @Override
    public void showError(String message) {
        LogDog.d("showError = " + message);
        Alerter.create(this)
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showLoading(Boolean active) {
        if (active) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    /**
     * The commission is rounded up to a whole number before it is shown and added. For example,
     * 12.3 becomes 13, and an amount of 1262.5 gives a total of 1275.5. The second commission
     * field is always shown as 0.
     */
    @Override
    public void setTotal(CommissionData data) {
        commission = data.getCommission().setScale(0, RoundingMode.UP);
        etCommission.setText(commission.toPlainString());

        etKazpostCommission.setText("0");

        total = new BigDecimal(etAmount.getText().toString()).add(data.getCommission().setScale(0, RoundingMode.UP));
        etTotal.setText(total.toPlainString());
    }

    @Override
    public void setAdapterFio(String fio, int index) {

    }

    /**
     * For the payer, this only fills the name. For the investor, it also derives the birth date
     * from the investor IIN: characters 0-1 give the year digits, 2-3 the month and 4-5 the day,
     * and the seventh character picks the century, with 3 or 4 meaning 19 and anything else
     * meaning 20. An IIN starting 950412 with a 3 in seventh place gives 12.04.1995, the format
     * buildPayment parses.
     */
    @Override
    public void setFio(String fio, Boolean isPayer) {
        if (isPayer) {
            etFio.setText(fio);
        } else {
            etInvestorFio.setText(fio);
            char century = etInvestorIin.getText().toString().toCharArray()[6];
            String year;
            if (String.valueOf(century).equals("3") || String.valueOf(century).equals("4")) {
                year = "19" + etInvestorIin.getText().toString().substring(0, 2);
            } else {
                year = "20" + etInvestorIin.getText().toString().substring(0, 2);
            }

            String month = etInvestorIin.getText().toString().substring(2, 4);
            String date = etInvestorIin.getText().toString().substring(4, 6);

            LogDog.d(date + " " + month + " " + year);
            etInvestorBirthDate.setText(date + "." + month + "." + year);
        }
    }

    /**
     * Keeps the invoice and asks the presenter to create the payment for it; chooseCard receives
     * the resulting payment id.
     */
    @Override
    public void startPayment(Invoice invoice) {
        this.invoice = invoice;
        presenter.createPayment(this.invoice);
    }

    /**
     * If mobile security is unset or off, the user goes straight to CardsActivity. If it is on,
     * SecurityActivity is used on API 23 and above, and SecurityActivity2 below that. The payment
     * extras go to whichever screen opens, and finish() removes this form from the back stack.
     */
    @Override
    public void chooseCard(Integer paymentId) {
        User profile = User.getProfile();
        Intent intent;
        if (profile.getEnabledMobileSecurity() == null) {
            intent =  new Intent(EspPaymentActivity.this, CardsActivity.class);
        } else if (!profile.getEnabledMobileSecurity()) {
            intent =  new Intent(EspPaymentActivity.this, CardsActivity.class);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(EspPaymentActivity.this, SecurityActivity.class);
        } else {
            intent = new Intent(EspPaymentActivity.this, SecurityActivity2.class);
        }

        intent.putExtra("is_payment", true);
        intent.putExtra("payment_id", paymentId);
        startActivity(intent);
        finish();
    }

    /**
     * Sends a screen-view hit each time the screen comes to the front, not only on first open.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("Соц. Платёж - Единый совокупный платеж");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Mosby calls this to get the presenter that the presenter field refers to.
     */
    @NonNull
    @Override
    public SocialPaymentPresenter createPresenter() {
        return new SocialPaymentPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
