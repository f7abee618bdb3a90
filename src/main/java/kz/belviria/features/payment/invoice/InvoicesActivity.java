/*
 * Shows a customer's invoices in a swipe-to-refresh list and starts the payment of the one whose
 * pay button is tapped. The load branch depends on the "invoice_id" extra: -100 loads from a
 * serialized SubscriptionsDatum through loadData2, and any other id loads through loadData. A pay
 * tap checks the operator's minimum amount, stores the invoice and its edited details, and calls
 * createPayment. That call fills in profile, IIN and FIO data and hands the invoice to the
 * presenter. The presenter replies through InvoicesView callbacks such as setData, setToken and
 * chooseCard, and chooseCard opens either the card screen or a security screen and then finishes
 * this activity.
 */
package kz.belviria.features.payment.invoice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.tapadoo.alerter.Alerter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.invoice.pojo.Detail;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.pojo.SubscriptionsDatum;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;
import kz.belviria.utils.Operators;

public class InvoicesActivity
        extends MvpActivity<InvoicesView, InvoicesPresenter>
        implements InvoicesView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.root)
    CoordinatorLayout root;

    /**
     * Holds the Invoice items shown in the list, and the helper below attaches the pay-button
     * listener to each view holder this adapter creates.
     */
    FastItemAdapter<Invoice> adapter = new FastItemAdapter<>();
    ClickListenerHelper<Invoice> cancelClickListener = new ClickListenerHelper<>(adapter);

    /**
     * Defaults to 0 when the extra is absent, and the value -100 switches every load to the
     * subscription path.
     */
    private int id_;
    private String iin;
    private String fio;
    boolean isMobile = false;
    private boolean screenTracked = false;
    Invoice invoice;
    List<Detail> detailList = new ArrayList<>();
    private SubscriptionsDatum subscriptionsDatum;

    /**
     * Static, so it is shared by all instances, and it is reassigned from the application in each
     * onCreate.
     */
    static Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoices);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        id_ = getIntent().getIntExtra("invoice_id", 0);
        iin = getIntent().getExtras().getString("iin", "");
        fio = getIntent().getExtras().getString("fio", "");
        String title = getIntent().getStringExtra("invoice_title");
        LogDog.d("id_ " + id_);
        if (id_ == -100) {
            // Read only on the -100 path, so on every other path this field stays null.
            subscriptionsDatum = (SubscriptionsDatum) getIntent().getSerializableExtra("invoice");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        mTracker = ((AppContext) getApplication()).getDefaultTracker();
        // Gives the refresh lambda a named reference to this activity, and the lambda repeats the
        // same load branch that runs at the end of onCreate.
        final InvoicesActivity activity = this;
        refreshLayout.setOnRefreshListener(() -> {

            if (activity.id_ != -100)
                activity.loadData(activity.id_);
            else {
                activity.presenter.loadData2(subscriptionsDatum);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        adapter.withOnCreateViewHolderListener(new FastAdapter.OnCreateViewHolderListener() {
            @Override
            public RecyclerView.ViewHolder onPreCreateViewHolder(ViewGroup parent, int viewType) {
                // Runs for every new view holder. The first item's operator picks the analytics
                // screen name, sent once, and sets isMobile, which chooseCard later reads.
                if (!screenTracked) {
                    screenTracked = true;
                    for (Map.Entry<String, String> me : new Operators().map.entrySet()) {
                        if (me.getKey().equals(adapter.getAdapterItem(0).getOperatorId())) {
                            mTracker.setScreenName(me.getValue());
                            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        }
                    }
                }
                // Recomputed for every new view holder but always from item 0, so it reflects the
                // first invoice's operator and not the one whose button is tapped.
                isMobile = Operators.checkMobilePayment(adapter.getAdapterItem(0).getOperatorId());
                return adapter.getTypeInstance(viewType).getViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder onPostCreateViewHolder(RecyclerView.ViewHolder viewHolder) {
                LogDog.d("SS1 " + viewHolder.getItemViewType());
                InvoicesActivity owner = InvoicesActivity.this;
                // Here data is the invoice at the tapped position, and the listener sits on the
                // holder's flPay view.
                InvoicesActivity.this.cancelClickListener.listen(viewHolder, ((Invoice.ViewHolder) viewHolder).flPay, (v, position, data) -> {
                    boolean goNext;
                    
                    LogDog.d("SS1 " + data.getOperatorId());
                    

                    // Minimum payment amount per mobile operator
                    switch (data.getOperatorId()) {
                        case "activ":
                        case "activWf":
                        case "kcell":
                        case "kcellWf":
                            // compareTo returns -1 only below the limit, so 200 is accepted; for
                            // example a total of 150 gives -1, goNext is false and the wrong_sum
                            // alert is shown.
                            goNext = data.getTotal().compareTo(new BigDecimal(200)) != -1;
                            if (!goNext)
                                owner.showError(owner.getResources().getString(R.string.wrong_sum));
                            break;
                        case "tele2":
                        case "beeline":
                        case "tele2Wf":
                        case "beelineWf":
                            goNext = data.getTotal().compareTo(new BigDecimal(100)) != -1;
                            if (!goNext)
                                owner.showError(owner.getResources().getString(R.string.wrong_sum));
                            break;
                        case "mangystau":
                            // Strictly greater than 100, unlike the cases above, so a total of
                            // exactly 100 gives compareTo 0 and is rejected.
                            goNext = data.getTotal().compareTo(new BigDecimal("100")) > 0;
                            if (!goNext)
                                owner.showError(owner.getResources().getString(R.string.wrong_sum));
                            break;
                        default:
                            goNext = true;
                            break;
                    }
                    if (goNext) {
                        owner.invoice = data;
                        // Takes the details from the nested list's adapter, so whatever the user
                        // changed in that expanded invoice is what gets sent.
                        owner.detailList = ((InvoiceAdapter) ((Invoice.ViewHolder) viewHolder).recyclerView.getAdapter()).get();
                        owner.createPayment();
                    }
                });
                return viewHolder;
            }
        });


        if (id_ != -100) {
            loadData(id_);
        } else {
            presenter.loadData2(subscriptionsDatum);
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
    public void loadData(int id) {
        presenter.loadData(id);
    }

    @Override
    public void setData(List<Invoice> data) {
        // A single invoice is opened and locked open, so the user can't collapse the only item.
        if (data.size() == 1) {
            data.get(0).setExpanded(true);
            data.get(0).setExpandable(false);
        }
        adapter.set(data);
    }

    @Override
    public void setToken(String token) {
        // Needs invoice to have been set by an earlier pay tap; the token is stored on it and the
        // whole payment request is sent again.
        invoice.setToken(token);
        createPayment();
    }

    /**
     * Pays the invoice whose pay button was pressed last.
     */
    void pay() {
        if (invoice != null) {
            createPayment();
        }
    }

    @Override
    public void createPayment() {

        // Each detail is prepared before it is attached, so the invoice carries the prepared state
        // of the list taken at the pay tap.
        for (Detail detail : detailList)
            detail.prepareToStart();
        invoice.setDetails(detailList);
        invoice.setMobileNumber(User.getProfile().getMobileNumber());
        invoice.setIin(iin);
        // The FIO and IIN pair is added only for communal payments and only when both strings hold
        // text; the plain IIN at the line above is set on every invoice.
        if (invoice.communalPayment() && fio != null && !fio.isEmpty() && !iin.isEmpty() && iin != null)
            invoice.setFioAndIINToInvoice(fio, iin);
        // The invoice id is passed as a string, for example an id of 42 becomes "42".
        presenter.createPayment(invoice, String.valueOf(invoice.getId()));
    }

    @Override
    public void chooseCard(Integer paymentId, String token) {
        User profile = User.getProfile();
        Intent intent;
        // Null and false are both treated as security off and go to CardsActivity; only true leads
        // to a security screen, chosen by API level 23.
        if (profile.getEnabledMobileSecurity() == null)
            intent = new Intent(this, CardsActivity.class);
        else if (!profile.getEnabledMobileSecurity()) {
            intent = new Intent(this, CardsActivity.class);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            intent = new Intent(this, SecurityActivity.class);
        else
            intent = new Intent(this, SecurityActivity2.class);

        intent.putExtra("is_payment", true);
        intent.putExtra("payment_id", paymentId);
        intent.putExtra("token", token);
        // The operator and the wallet total as a plain string are sent only when isMobile was set
        // from the first list item.
        if (isMobile) {
            intent.putExtra("is_mobile", true);
            intent.putExtra("operator_id", invoice.getOperatorId());
            intent.putExtra("amount", invoice.getWalletTotal().toPlainString());
        }
        if (id_ == -100)
            intent.putExtra("is_maek", true);
        else if (id_ == 766)
            intent.putExtra("is_epd_aktobe", true);
        startActivity(intent);
        // Removes this screen from the back stack, so going back from the next screen skips the
        // invoice list.
        finish();
    }

    @Override
    public void showError(String message) {
        Alerter.create(this)
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary).setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) {
            // Posted so the spinner is turned on after the layout's pending work; the false branch
            // only turns it off when it is already showing.
            refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        } else if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }



}
