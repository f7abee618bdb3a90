/*
 * Drives an offline payment form for a contractor passed in the intent. It asks the presenter for
 * the contractor's extra fields, shows them through an OfflineAdapter in a RecyclerView, and lets
 * the user enter an IIN, a name and an amount. Typing triggers presenter calls for the IIN lookup
 * and the commission, and results come back through OfflineView methods such as buildInterface,
 * setFio and setTotal. Pressing pay validates the form and packs the contractor and the custom
 * fields into OfflinePaymentData. The later callbacks startPayment, setToken and chooseCard carry
 * the flow on to the card or security screen.
 */
package kz.belviria.features.payment.offline;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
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

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.offline.pojo.Contractor;
import kz.belviria.features.payment.offline.pojo.OfflineField;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class OfflineActivity
        extends MvpActivity<OfflineView, OfflinePresenter>
        implements OfflineView {

    /**
     * Static and assigned in onCreate, then read in onResume, which always runs after onCreate.
     */
    private static Tracker mTracker;

    private OfflineAdapter adapter;
    private Contractor contractor;
    /**
     * Commission rounded up to whole units, kept from the last setTotal call.
     */
    BigDecimal commission;

    @NonNull
    @Override
    public OfflinePresenter createPresenter() {
        return new OfflinePresenter();
    }

    @BindView(R.id.sh_toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;
    @BindView(R.id.offline_layout)
    LinearLayout mainLayout;
    @BindView(R.id.textViewTitle)
    TextView contractorName;
    @BindView(R.id.onc_et_iin)
    TextInputEditText etIin;
    @BindView(R.id.onc_et_fio)
    TextInputEditText etFio;
    @BindView(R.id.onc_et_amount)
    TextInputEditText etAmount;
    @BindView(R.id.onc_et_commission)
    TextInputEditText etCommission;
    @BindView(R.id.onc_et_kazpost_commission)
    TextInputEditText etKazpostCommission;
    @BindView(R.id.onc_et_total)
    TextInputEditText etTotal;
    @BindView(R.id.offline_payment_button)
    FrameLayout btnPayment;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    BigDecimal total;

    OfflinePaymentData request;

    Invoice invoice;

    public OfflineActivity() {
        adapter = new OfflineAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        LogDog.d("OfflineActivity.class loading...");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.title_offline));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Получаем единый трекер :
        mTracker = ((AppContext) getApplication()).getDefaultTracker();

        Intent i = getIntent();

        try {
            contractor = (Contractor) i.getSerializableExtra("contractor");
        } catch (NullPointerException e) {
            e.printStackTrace();
            finish();
        }

        // The form code selects which extra fields the presenter loads; the form is filled once
        // buildInterface receives them.
        presenter.getOfflineFields(contractor.getFormCode());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);


    }

    @OnTextChanged(R.id.onc_et_iin)
    void onTextChanged(Editable editable) {
        // The lookup fires only when exactly 12 characters are present, for example on typing the
        // 12th digit; shorter or longer text is ignored.
        if (editable.length() == 12) {
            presenter.checkIIN(etIin.getText().toString(), true);
        }
    }


    @OnTextChanged(R.id.onc_et_amount)
    void onAmountChanged(Editable editable) {
        // Three or more characters, such as "100", start a commission request; with "99" or less,
        // the commission and total are cleared so stale values are not shown.
        if (editable.length() > 2) {
            presenter.calcCommission(etAmount.getText().toString());
        } else {
            etCommission.setText("");
            etTotal.setText("");
        }
    }


    @OnClick(R.id.offline_payment_button)
    void buildPayment() {
        // Amount, commission and total are parsed with new BigDecimal, which needs plain numeric
        // text; setTotal fills the commission and total fields.
        if (isCorrect()) {
            request = new OfflinePaymentData();
            contractor.setAmount(new BigDecimal(etAmount.getText().toString()));
            contractor.setCommission(new BigDecimal(etCommission.getText().toString()));
            contractor.setTotal(new BigDecimal(etTotal.getText().toString()));
            contractor.setFio(etFio.getText().toString());
            contractor.setIin(etIin.getText().toString());
            request.setItem(contractor);
            // The custom field values entered in the adapter are sent along with the contractor.
            request.setFields(adapter.get());
            presenter.buildOfflinePayment(request);
        }
    }

    private boolean isCorrect() {
        // Every check runs without returning early, so all empty fields get their error marks at
        // once.
        if (etIin.getText().toString().isEmpty()) {
            etIin.setError(getString(R.string.fill_field));
        }
        if (etFio.getText().toString().isEmpty()) {
            etFio.setError(getString(R.string.fill_field));
        }
        if (etAmount.getText().toString().isEmpty()) {
            etAmount.setError(getString(R.string.fill_field));
        }
        // An empty commission means no commission result was applied, for example when the amount
        // has two characters or less, so the minimum amount message is shown on the amount field.
        if (etCommission.getText().toString().isEmpty()) {
            etAmount.setError(getString(R.string.min_amount));
        }
        boolean customFields = false;
        LogDog.d("TTT11" + adapter.get());
        for (OfflineField offlineField : adapter.get()) {
            // A field with a code but no value gets error kind 1 at its position in the adapter
            // list.
            if (offlineField.getColvirCode() != null
                    && offlineField.getValue() == null) {
                adapter.showError(1, adapter.get()
                        .indexOf(offlineField));
                customFields = true;
            }
            // A field coded TEL must hold exactly 10 characters; for example, a 9-character value
            // or no value gets error kind 2.
            if (offlineField.getColvirCode() != null
                    && offlineField.getColvirCode().equals("TEL")
                    && (offlineField.getValue() == null
                            || offlineField.getValue() != null
                                    && offlineField.getValue().length() != 10)) {
                adapter.showError(2, adapter.get()
                        .indexOf(offlineField));
                customFields = true;
            }
            LogDog.d("TTT11" + customFields);
        }

        // The result repeats the emptiness checks, adds a check on total, and fails if any custom
        // field was marked.
        return !etIin.getText().toString().isEmpty()
                && !etFio.getText().toString().isEmpty()
                && !etAmount.getText().toString().isEmpty()
                && !etCommission.getText().toString().isEmpty()
                && !etTotal.getText().toString().isEmpty()
                && !customFields;
    }


    @Override
    public void buildInterface(List<OfflineField> offlineFields) {
        mainLayout.setVisibility(View.VISIBLE);
        btnPayment.setVisibility(View.VISIBLE);
        contractorName.setText(contractor.getContractorName());
        // Setting the profile IIN fires the onc_et_iin text watcher, so a 12-character IIN starts
        // checkIIN right away.
        if (User.getProfile().getIin() != null) {
            etIin.setText(User.getProfile().getIin());
        }
        adapter.set(offlineFields, this);
    }

    @Override
    public void showError(String e) {
        LogDog.d("showError = " + e);
        Alerter.create(this)
                .setText(e)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showLoading(Boolean isLoading) {
        if (isLoading) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTotal(CommissionData commissionData) {
        // A response may arrive after the amount was shortened to two characters or less; it is
        // dropped so the cleared fields stay empty.
        if (etAmount.getText().toString().length() <= 2) {
            return;
        }
        // Commission is rounded up to a whole number, so 12.30 becomes 13, and with an amount of
        // 1000 the total shown is 1013.
        commission = commissionData.getCommission().setScale(0, RoundingMode.UP);
        etKazpostCommission.setText("0");
        etCommission.setText(commission.toPlainString());
        total = new BigDecimal(etAmount.getText().toString()).add(commissionData.getCommission().setScale(0, RoundingMode.UP));
        etTotal.setText(total.toPlainString());
    }

    @Override
    public void setFio(String s, Boolean fromIin) {
        etFio.setText(s);
    }

    @Override
    public void startPayment(Invoice invoice) {
        // The invoice is kept because setToken later writes the token into it; setToken before
        // startPayment would find it null.
        this.invoice = invoice;
        presenter.createPayment(this.invoice);
    }

    @Override
    public void setToken(String token) {
        invoice.setToken(token);
    }

    @Override
    public void chooseCard(Integer paymentId) {
        Intent intent;
        User user = User.getProfile();
        // Null or false for mobile security opens the card list; true opens SecurityActivity on
        // API 23 and above, otherwise SecurityActivity2.
        if (user.getEnabledMobileSecurity() == null) {
            intent = new Intent(OfflineActivity.this, CardsActivity.class);
        } else if (!user.getEnabledMobileSecurity()) {
            intent = new Intent(OfflineActivity.this, CardsActivity.class);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(OfflineActivity.this, SecurityActivity.class);
        } else {
            intent = new Intent(OfflineActivity.this, SecurityActivity2.class);
        }
        intent.putExtra("is_payment", true);
        intent.putExtra("payment_id", paymentId);
        startActivity(intent);
        // Finishing removes the form from the back stack once the next screen starts.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view hit is sent on each resume, so returning to the form counts again.
        mTracker.setScreenName("Оффлайн Платёж - Окно заполнения");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
