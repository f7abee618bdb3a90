/*
 * Drives the fine lookup and payment screen as the view half of a Mosby MVP pair. onCreate binds
 * the views, pre-fills the IIN from the stored profile, and registers a renderer whose clicks
 * reach onFineClicked. The search button checks the IIN and asks the presenter for fines, which
 * come back through setData. Paying is a chain of calls: onFineClicked stores and totals the
 * chosen fine in invoice, then setToken adds the card token and calls createPayment, and
 * chooseCard passes the payment on to TaxActivity2.
 */
package kz.belviria.material.base.tax;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;
import com.hannesdorfmann.mosby.mvp.MvpActivity;

import java.math.BigDecimal;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.material.base.tax.detail.Kbk;
import kz.belviria.material.base.tax.detail.Kno;
import kz.belviria.material.base.tax.detail.Knp;

/**
 * Tax fines of an IIN ("taxFine"): the IIN is looked up, the unpaid fines are listed, and a tapped
 * fine is paid by card (token, payment creation, then the card screen).
 */
public class TaxActivity extends MvpActivity<TaxView, TaxPresenter> implements TaxView {

    private static final String OPERATOR_ID = "taxFine";

    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.recycler_history) RecyclerView recyclerViewHistory;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.progress_bar) CrystalPreloader crystalPreloader;
    @BindView(R.id.iin_or_tech_bar) RelativeLayout iin_or_tech_bar;
    @BindView(R.id.gos_num_bar) RelativeLayout gos_num_bar;
    @BindView(R.id.et_iin_or_tech) TextInputEditText et_iin_or_tech;
    @BindView(R.id.et_gos_num) TextInputEditText et_gos_num;

    private RendererRecyclerViewAdapter adapter;
    /**
     * Holds the fine being paid between onFineClicked and createPayment; setToken and
     * createPayment read it, so it must be set first.
     */
    private TaxModel invoice;

    @NonNull
    @Override
    public TaxPresenter createPresenter() {
        return new TaxPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax);
        // Must follow setContentView so the @BindView fields find their ids in the layout just
        // set.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("title"));
        }

        // Fines are found by IIN alone.
        gos_num_bar.setVisibility(View.GONE);
        recyclerViewHistory.setVisibility(View.GONE);
        crystalPreloader.setVisibility(View.GONE);

        // This only pre-fills the field; the user can still edit the IIN before searching.
        User profile = User.getProfile();
        if (profile != null && profile.getIin() != null)
            et_iin_or_tech.setText(profile.getIin());

        adapter = new RendererRecyclerViewAdapter();
        adapter.registerRenderer(new TaxViewRenderer(TaxModel.TYPE, this, this::onFineClicked));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.right_side)
    void onClickButton() {
        String iin = et_iin_or_tech.getText() != null ? et_iin_or_tech.getText().toString().trim() : "";
        // The trimmed text must be exactly 12 digits: "123456789012" passes, while an 11-digit or
        // lettered value shows wrong_iin and sends nothing. Null text becomes "" and fails too.
        if (!iin.matches("\\d{12}")) {
            et_iin_or_tech.setError(getString(R.string.wrong_iin));
            return;
        }
        loadData(iin);
    }

    @Override
    public void loadData(String iin) {
        TaxBody body = new TaxBody();
        body.setTaxBody(iin, OPERATOR_ID);
        presenter.loadData(body);
    }

    /**
     * Sends the same request, but with a caller-chosen operator id in place of taxFine.
     */
    @Override
    public void loadData(String type, String iin) {
        TaxBody body = new TaxBody();
        body.setTaxBody(iin, type);
        presenter.loadData(body);
    }

    @Override
    public void setData(List<TaxModel> data) {
        adapter.setItems(data);
        // An empty result replaces the list with nothing before the not-found message, which
        // quotes the IIN currently in the field.
        if (data.isEmpty())
            showError(getString(R.string.not_find_fines, et_iin_or_tech.getText()));
    }

    /**
     * Paying a fine: a card token for the profile's phone first (setToken follows).
     */
    private void onFineClicked(TaxModel model) {
        User profile = User.getProfile();
        // Without a stored profile there is no phone number for the token, so the no-argument
        // showError runs and no invoice is stored.
        if (profile == null) {
            showError();
            return;
        }
        invoice = model;
        // The fine's amount is replaced by the sum of its detail lines.
        invoice.setAmount(totalOf(model));
        presenter.getToken(profile.getMobileNumber());
    }

    /**
     * Null amounts are skipped: details of 1500, null and 2500 give 4000, and no details give
     * zero.
     */
    private static BigDecimal totalOf(TaxModel model) {
        BigDecimal total = BigDecimal.ZERO;
        for (TaxDetail detail : model.getDetails()) {
            if (detail.getAmount() != null)
                total = total.add(detail.getAmount());
        }
        return total;
    }

    @Override
    public void setToken(String token) {
        invoice.setToken(token);
        createPayment();
    }

    @Override
    public void createPayment() {
        presenter.createPayment(invoice, invoice.getToken());
    }

    @Override
    public void chooseCard(Integer paymentId, String token) {
        TaxActivity2.chooseCard(this, paymentId, token);
    }

    @Override
    public void showLoading(boolean show) {
        // The preloader starts hidden in onCreate; this method is the only place that shows it.
        crystalPreloader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Throwable e) {
        TaxActivity2.showAlert(this, e);
    }

    @Override
    public void showError() {
        TaxActivity2.showUnavailable(this);
    }

    @Override
    public void showError(String text) {
        TaxActivity2.showPaymentError(this, text);
    }

    @Override
    public void setFioByIin(String name) {
    }

    @Override
    public void setListOfKbk(List<Kbk> listKbk) {
    }

    @Override
    public void setListOfKnp(List<Knp> listKnp) {
    }

    @Override
    public void setListOfKno(List<Kno> listKno) {
    }

    @Override
    public void setListOfKnoByKbk(List<String> listKnoByKbk) {
    }

    @Override
    public void setInvoice(TaxModel invoice) {
    }

    @Override
    public void setCommission(BigDecimal commission) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The presenter is told after the activity's own onStop, each time the screen leaves view.
        presenter.onStop();
    }
}
