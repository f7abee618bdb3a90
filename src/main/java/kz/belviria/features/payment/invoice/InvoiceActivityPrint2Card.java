/*
 * Shows a payment screen for one invoice that is built locally from the launching intent. onCreate
 * reads a title and an amount and loads front and back images from the cache directory. It then
 * wraps the amount in a single Detail inside a single Invoice and hands that one-item list to the
 * row adapter. A tap on a row's pay control checks a minimum sum for some operator IDs, then calls
 * createPayment, which prepares each detail and passes the invoice to the InvoicesPresenter. The
 * presenter reports back through the InvoicesView methods: setToken stores a token and resubmits,
 * chooseCard opens a card or security screen, and showError and showLoading drive the alert and
 * refresh spinner.
 */
package kz.belviria.features.payment.invoice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.tapadoo.alerter.Alerter;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.invoice.pojo.Detail;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.utils.AppContext;

public class InvoiceActivityPrint2Card extends MvpActivity<InvoicesView, InvoicesPresenter> implements InvoicesView {

    /**
     * Row adapter whose items are the Invoice objects themselves; cancelClickListener uses it to
     * turn a clicked view back into a position and item.
     */
    FastItemAdapter<Invoice> adapter = new FastItemAdapter<>();
    ClickListenerHelper<Invoice> cancelClickListener = new ClickListenerHelper<>(adapter);



    @BindView(R.id.root)
    CoordinatorLayout root;

    @NonNull
    @Override
    public InvoicesPresenter createPresenter() {
        return new InvoicesPresenter();
    }

    @Override
    public void loadData(int page) {
        presenter.loadData(page);
    }


    @BindView(R.id.img_front)
    ImageView img_front;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.text_front)
    TextView text_front;
    @BindView(R.id.text_back)
    TextView text_back;

    /**
     * Details sent with the payment; createPayment reads this list, and a row tap replaces it with
     * the details held by that row's nested adapter.
     */
    List<Detail> detailList = new ArrayList<>();

    List<Invoice> invoiceList = new ArrayList<>();

    /**
     * Invoice acted on by createPayment and setToken; null until onCreate builds it.
     */
    Invoice invoice;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoices_printtocard);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        String title = getIntent().getStringExtra("invoice_title");

        // Without an amount extra the price defaults to 250; the int becomes both the detail's
        // amount and its total, so an extra of 1200 yields amount 1200, total 1200 and debt 0.
        int amount = getIntent().getIntExtra("amount",250);

        // Both images come from fixed names in the app cache directory and are shown only when
        // both files exist, so one missing file leaves both views untouched.
        File imgFile = new  File(AppContext.get().getCacheDir(),"frontImage.jpg");
        File imgFile1 = new  File(AppContext.get().getCacheDir(),"backImage.jpg");

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        if(imgFile.exists() && imgFile1.exists()) {

            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            img_front.setImageBitmap(myBitmap);
            Bitmap myBitmap1 = BitmapFactory.decodeFile(imgFile1.getAbsolutePath());
            img_back.setImageBitmap(myBitmap1);

        }
        // One detail carries the price and one invoice holds it; the operator ID is set to
        // merchant, so the minimum-sum check in the row tap handler does not apply to this
        // invoice.
        Detail detail = new Detail();
        detail.setId(69179L);
        detail.setDescription(AppContext.getAppContext().getResources().getString(R.string.txt_price));
        detail.setAmount(new BigDecimal(amount));
        detail.setTotal(new BigDecimal(amount));
        detail.setDebt(new BigDecimal(0));
        detail.setServiceId("merchant");
        detailList.add(detail);

        invoice = new Invoice();
        invoice.setCreateDate(System.currentTimeMillis());
        invoice.setInvoiceId(22602L);
        invoice.setNumber("12500");
        invoice.setOperatorId("merchant");
        invoice.setDescription(AppContext.getAppContext().getResources().getString(R.string.txt_service));
        invoice.setDetails(detailList);

        invoiceList.add(invoice);

        // setData expands the row because the list has exactly one entry.
        setData(invoiceList);

        refreshLayout.setOnRefreshListener(() -> {
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Click wiring is done once when each view holder is created rather than on every bind;
        // onPreCreateViewHolder builds the holder from the item type registered for the view type.
        adapter.withOnCreateViewHolderListener(new FastAdapter.OnCreateViewHolderListener() {
            @Override
            public RecyclerView.ViewHolder onPreCreateViewHolder(ViewGroup parent, int viewType) {
                return adapter.getTypeInstance(viewType).getViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder onPostCreateViewHolder(final RecyclerView.ViewHolder viewHolder) {
                cancelClickListener.listen(viewHolder, ((Invoice.ViewHolder) viewHolder).flPay, (view, position, item) -> {
                    // Only the four operator IDs listed below are checked: a total under 550, such
                    // as 500 (compareTo gives -1), shows the wrong-sum error and skips payment,
                    // while exactly 550 passes; any other ID goes straight to payment.
                    boolean validated = true;

                    // mobile operators require a minimum payment sum
                    switch (item.getOperatorId()) {
                        case "tele2":
                        case "beeline":
                        case "activ":
                        case "kcell":
                            if(item.getTotal().compareTo(new BigDecimal(550)) < 0) {
                                showError(AppContext.getAppContext().getResources().getString(R.string.wrong_sum));
                                validated = false;
                            }
                            break;
                    }
                    // The tapped item and the details from its nested adapter are stored as the
                    // activity's invoice and detail list, which later setToken and createPayment
                    // calls use.
                    if(validated) {
                        createPayment();
                        InvoiceActivityPrint2Card.this.invoice = item;
                        detailList = ((InvoiceAdapter) ((Invoice.ViewHolder) viewHolder).recyclerView.getAdapter()).get();
                    }
                });
                return viewHolder;
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void setData(List<Invoice> data) {
        // A single invoice is shown expanded; with zero or several entries each item keeps its own
        // expansion state.
        if(data.size() == 1) {
            data.get(0).setExpanded(true);
        }

        adapter.set(data);
    }

    @Override
    public void setToken(String token) {
        invoice.setToken(token);
        createPayment();
    }

    @Override
    public void createPayment() {
        for (Detail detail: detailList ) {
            detail.prepareToStart();
        }
        invoice.setDetails(detailList);
        presenter.createPayment(invoice, null);
    }

    @Override
    public void chooseCard(Integer paymentId, String token) {
        Intent intent;
        // The target screen depends on the user's mobile-security flag: null or false opens
        // CardsActivity, while true opens SecurityActivity on API 23 (M) and above or
        // SecurityActivity2 below; all three get the same payment extras.
        User user = User.getProfile();
        if (user.getEnabledMobileSecurity() == null)
            intent = new Intent(this, CardsActivity.class);
        else if (!user.getEnabledMobileSecurity())
            intent = new Intent(this, CardsActivity.class);
        else if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.M)
            intent = new Intent(this, SecurityActivity.class);
        else
            intent = new Intent(this, SecurityActivity2.class);
        intent.putExtra("is_payment", true);
        intent.putExtra("payment_id", paymentId);
        intent.putExtra("token", token);
        startActivity(intent);
    }

    @Override
    public void showError(String errorMsg) {
        Alerter.create(this)
                .setText(errorMsg)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // Starting the spinner is posted so it runs after pending layout, and stopping only
        // happens when it is already spinning.
        if (pullToRefresh) refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        else if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        // RESULT_OK is sent even though the payload marks success false, so the caller must read
        // the extra rather than the result code; back and the home arrow both end here.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("success", false);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finishActivity();
                break;
            default:
                break;
        }
        // Every menu item is reported as handled, including ones this switch ignores.
        return true;
    }
}
