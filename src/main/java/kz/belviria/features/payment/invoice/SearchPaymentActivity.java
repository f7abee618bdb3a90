/*
 * Screen that hosts a Mosby MVP presenter for invoice payments. onCreate inflates the layout,
 * binds the toolbar and root through ButterKnife, sets the title from the intent and takes the
 * application's analytics tracker. setToken stores a token on the held invoice and calls
 * createPayment. createPayment fills in the invoice's details, phone and IIN and passes the
 * invoice to the presenter. When the presenter later calls chooseCard, that method picks the next
 * screen from the user's mobile-security setting and hands over the payment id and token.
 * createPayment reads the invoice, the detail list and the fio and iin fields, so these must be in
 * place before a token arrives.
 */
package kz.belviria.features.payment.invoice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.card.item.PaymentCard;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Detail;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.pojo.OfflineOperatorData;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.material.base.third.ItemsSerializableArray;
import kz.belviria.utils.AppContext;

public class SearchPaymentActivity extends MvpActivity<InvoicesView, InvoicesPresenter> implements InvoicesView {

    /**
     * Static, so every instance of this screen shares one tracker; each onCreate overwrites it
     * with the application's default tracker.
     */
    private static Tracker mTracker;
    /**
     * Details attached to the invoice in createPayment; prepareToStart is called on each one
     * first.
     */
    private List<Detail> detailList = new ArrayList<>();
    @BindView(R.id.transition_position)
    ConstraintLayout root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * When true, chooseCard adds the invoice's operator id and wallet total to the next screen's
     * extras.
     */
    boolean isMobile = false;
    /**
     * Compared in chooseCard against -100 and 766 to add one of two extra flags.
     */
    private long id_;
    private Invoice invoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_payment);
        // Binding must come before setSupportActionBar, because toolbar stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        String title = getIntent().getStringExtra("title");
        ItemsSerializableArray itemsSerializableArray = (ItemsSerializableArray) getIntent().getSerializableExtra("list");
        // Guarded because getSupportActionBar may return null; the title from the intent may also
        // be null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        // Casts the Application, so the app must run with AppContext as its application class;
        // otherwise this throws ClassCastException.
        mTracker = ((AppContext) getApplication()).getDefaultTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void setData(List<Invoice> invoices) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the presenter react to the screen stopping, after the framework's own onStop has
        // run.
        presenter.onStop();
    }

    @NonNull
    @Override
    public InvoicesPresenter createPresenter() {
        return new InvoicesPresenter();
    }

    /**
     * Long overload that does the work; the int version required by InvoicesView widens to it.
     */
    public void loadData(long id) {
        presenter.loadData(id);
    }

    @Override
    public void loadData(int id) {
        // Widening cast, e.g. 42 becomes 42L, so both overloads reach presenter.loadData(long).
        loadData((long) id);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
    }

    /**
     * method Fill the form and creates invoice to pay
     *
     * @param token token for payment
     */
    @Override
    public void setToken(String token) {
        // The token must be on the invoice before createPayment sends it to the presenter; invoice
        // must already be set or this throws NullPointerException.
        invoice.setToken(token);
        createPayment();
    }

    public void moveToPayment(Integer data) {
    }

    public void setPaymentStatus(OperatorData data) {
    }

    public void setOfflinePaymentStatus(OfflineOperatorData data) {
    }

    public void setCards(List<PaymentCard> cards) {
    }

    public void startMobilePayment(String phone, String operatorFound) {
    }

    public void startOfflinePayment(Invoice invoice) {
    }

    public void startPayment(List<Invoice> invoices) {
    }

    public void setTotal(CommissionData total) {
    }

    /**
     * sets details of Invoice
     */
    @Override
    public void createPayment() {
        // Each detail is prepared before the list is attached, so the invoice carries the details
        // in their prepared state.
        for (Detail detail : detailList)
            detail.prepareToStart();
        invoice.setDetails(detailList);
        // The mobile number always comes from the current user profile, not from this screen.
        invoice.setMobileNumber(User.getProfile().getMobileNumber());
        invoice.setIin(iin);
        // For communal payments, fio and iin are applied together only when both are non-null and
        // non-empty; otherwise only the iin from the line above is set.
        if (invoice.communalPayment() && fio != null && !fio.isEmpty() && iin != null && !iin.isEmpty())
            invoice.setFioAndIINToInvoice(fio, iin);
        // The invoice id is sent as text, e.g. id 15 becomes "15".
        presenter.createPayment(invoice, String.valueOf(invoice.getId()));
    }

    /**
     * method for choosing card.
     *
     * @param paymentId payment id
     * @param token     payment token
     */
    @Override
    public void chooseCard(Integer paymentId, String token) {
        Intent intent;
        User user = User.getProfile();
        // A null setting or security turned off leads to CardsActivity. With security on, API 23
        // and above opens SecurityActivity and older versions open SecurityActivity2.
        if (user.getEnabledMobileSecurity() == null)
            intent = new Intent(this, CardsActivity.class);
        else {
            if (!user.getEnabledMobileSecurity())
                intent = new Intent(this, CardsActivity.class);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = new Intent(this, SecurityActivity.class);
            } else {
                intent = new Intent(this, SecurityActivity2.class);
            }
        }
        // Every target screen gets the same payment flag, payment id and token.
        intent.putExtra("is_payment", true);
        intent.putExtra("payment_id", paymentId);
        intent.putExtra("token", token);
        if (isMobile) {
            intent.putExtra("is_mobile", true);
            intent.putExtra("operator_id", invoice.getOperatorId());
            // toPlainString keeps the amount free of exponent notation, e.g. 1E+3 is sent as
            // "1000".
            intent.putExtra("amount", invoice.getWalletTotal().toPlainString());
        }
        // At most one extra flag is added: -100 is checked first, then 766, and any other id adds
        // nothing.
        if (id_ == -100)
            intent.putExtra("is_maek", true);
        else if (id_ == 766) {
            intent.putExtra("is_epd_aktobe", true);
        }
        startActivity(intent);
        // finish removes this screen from the back stack, so pressing back from the card or
        // security screen skips it.
        finish();
    }

    @Override
    public void showError(String e) {
        // Shows e in an Alerter banner over this activity, with a fixed background color and icon.
        Alerter.create(this)
                .setText(e)
                .setBackgroundColor(R.color.common_google_signin_btn_text_dark_pressed)
                .setIcon(R.drawable.play)
                .show();
    }

    /**
     * Written into the invoice by createPayment for communal payments, only when it and iin are
     * non-null and non-empty.
     */
    private String fio;
    public void setFio(String fio){}
    /**
     * Passed to setIin on every createPayment call, including when it is null.
     */
    private String iin;
}
