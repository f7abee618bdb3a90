/*
 * Shows a list of transfer templates in one of three modes, chosen by intent extras: company
 * templates filtered by payment type, payment history, or the user's own templates. onCreate binds
 * the views, picks the title and wires the refresh and click handlers, then asks the presenter to
 * load the same source that a pull-to-refresh reloads. The presenter answers through showLoading,
 * showError, showEmpty and setData. Tapping an item wraps it in a Transfer, returns it under the
 * "transfer" extra with RESULT_OK and closes the screen; in history mode a details dialog comes
 * first, and only its neutral button returns the item. In company mode a search field filters the
 * loaded list by template name.
 */
package kz.belviria.features.payment.salem.online;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.features.payment.salem.online.pojo.TransferTemplate;
import kz.belviria.utils.LogDog;

public class SalemTemplatesActivity extends MvpActivity<SalemTemplatesView, SalemTemplatesPresenter>
        implements SalemTemplatesView {

    /**
     * Full list from the last setData call; it stays null until data first arrives, and the search
     * filter reads from it.
     */
    private ArrayList<TransferTemplate> tempElements;

    @BindView (R.id.root)
    CoordinatorLayout root;

    @BindView (R.id.toolbar)
    Toolbar toolbar;

    @BindView (R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView (R.id.recycler)
    RecyclerView recycler;

    @BindView (R.id.empty)
    RelativeLayout empty;

    /**
     * The search box is bound in every mode but made visible only in company mode.
     */
    @BindView(R.id.st_et_title)
    EditText etSearchTitle;

    /**
     * Filtered copy of tempElements that the adapter shows; setData replaces it and each search
     * edit refills it in place.
     */
    private ArrayList<TransferTemplate> sortedTempElements = new ArrayList<>();
    private FastItemAdapter<TransferTemplate> adapter = new FastItemAdapter<>();

    /**
     * Mode flags are read once from the intent in onCreate; isCompany wins when both are set,
     * because every branch tests it first.
     */
    boolean isCompany;
    boolean isHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salem_templates);
        // Binding must follow setContentView, since the bound views come from that layout; every
        // view field is null before this call.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        isCompany = getIntent().getBooleanExtra("is_company", false);
        isHistory = getIntent().getBooleanExtra("is_history", false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if(isCompany){
                actionBar.setTitle(getResources().getString(R.string.title_salem_company));
                etSearchTitle.setVisibility(View.VISIBLE);
            } else if (isHistory) {
                actionBar.setTitle(getResources().getString(R.string.title_salem_history));
            }else{
                actionBar.setTitle(getResources().getString(R.string.title_salem_templates));
            }
        }

        // The adapter is attached before any load starts, so setData only has to replace its
        // items.
        recycler.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(isCompany){
                    // Reads the payment_type extra again on each refresh, so a refresh filters by
                    // the same type as the first load.
                    presenter.loadCompanyTemplates(getIntent().getStringExtra("payment_type"));
                }else if (isHistory){
                    presenter.loadHistory();
                } else {
                    presenter.loadMyTemplates();
                }
            }
        });

        // Each click returns true, so the adapter treats it as handled.
        adapter.withOnClickListener(new FastAdapter.OnClickListener<TransferTemplate>() {
            @Override
            public boolean onClick(View v, IAdapter<TransferTemplate> adapter, final TransferTemplate item, int position) {
                if(isHistory){
                    View dialogView = View.inflate(SalemTemplatesActivity.this, R.layout.dialog_salem_history, null);
                    TextView txtNumber = dialogView.findViewById(R.id.text_number);
                    TextView txtDate = dialogView.findViewById(R.id.text_date);
                    TextView txtDateLabel = dialogView.findViewById(R.id.text_date_label);
                    TextView txtType = dialogView.findViewById(R.id.text_type);
                    TextView txtRecipient = dialogView.findViewById(R.id.text_recipient);
                    TextView txtTotal = dialogView.findViewById(R.id.text_total);

                    if(item.getPaymentUid() != null){
                        txtNumber.setText(item.getPaymentUid());
                    }
                    if(item.getResponseGenTime() != null && !item.getResponseGenTime().isEmpty()){
                        try {
                            String date = "";
                            // Text of the form date, then T, then time keeps only the date part;
                            // with no T, date stays empty, splits into one part, and an empty text
                            // is shown.
                            if(item.getResponseGenTime().contains("T")){
                                date = item.getResponseGenTime().substring(0,item.getResponseGenTime().indexOf("T"));
                            }
                            // yyyy-MM-dd -> dd.MM.yyyy
                            String[] dateParts = date.split("-");
                            // Only a three-part date is reordered to day.month.year; any other
                            // shape is shown as it was cut.
                            if(dateParts.length == 3) {
                                date = dateParts[2] + "." + dateParts[1] + "." + dateParts[0];
                            }
                            txtDate.setText(date);
                        }catch (Exception e){
                            // Any exception while formatting hides both the date and its label, so
                            // no partial value is shown.
                            txtDate.setVisibility(View.GONE);
                            txtDateLabel.setVisibility(View.GONE);
                        }

                    }

                    String type = "";

                    // A type outside the four cases leaves type empty, so the type field shows
                    // nothing.
                    switch (item.getPaymentType()) {
                        case "communal":
                            type = getResources().getString(R.string.salem_help_communal);
                            break;
                        case "edu":
                            type = getResources().getString(R.string.salem_edu_payment);
                            break;
                        case "credit":
                            type = getResources().getString(R.string.salem_credit_payment);
                            break;
                        case "other":
                            type = getResources().getString(R.string.salem_other_payment);
                            break;
                    }

                    txtType.setText(type);

                    if(item.getBinName() != null){
                        txtRecipient.setText(item.getBinName());
                    }

                    if(item.getTotal() != null){
                        txtTotal.setText(item.getTotal());
                    }

                    // The neutral button returns the item exactly as a tap outside history mode
                    // does; the positive button has no callback of its own.
                    new MaterialDialog.Builder(SalemTemplatesActivity.this)
                            .customView(dialogView, true)
                            .positiveText("OK")
                            .neutralText("\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c \u043f\u043b\u0430\u0442\u0451\u0436")
                            .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent = new Intent();
                                    // Callers read the chosen item from the transfer extra of this
                                    // result.
                                    intent.putExtra("transfer", new Transfer(item));
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            })
                            .show();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("transfer", new Transfer(item));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return true;
            }
        });
        // The first load uses the same three-way choice as the refresh listener, so both paths
        // read one data source.
        if(isCompany){
            presenter.loadCompanyTemplates(getIntent().getStringExtra("payment_type"));
        }else if (isHistory){
            presenter.loadHistory();
        }else {
            presenter.loadMyTemplates();
        }
    }

    @NonNull
    @Override
    public SalemTemplatesPresenter createPresenter() {
        return new SalemTemplatesPresenter();
    }


    @Override
    public void showLoading(boolean show) {
        if (show) {
            // Turning the spinner on is posted to the view's queue, so it runs after the current
            // pass; turning it off happens at once.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showError(String error) {
        Alerter.create(this)
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showEmpty() {
        // Hides the list and shows the empty layout; setData reverses both.
        empty.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
    }

    @Override
    public void setData(List<TransferTemplate> data) {
        // Copies the incoming list and rebuilds the shown list as a full, unfiltered copy; search
        // text already typed is not applied again here.
        tempElements = new ArrayList<>(data);
        sortedTempElements = new ArrayList<>();
        sortedTempElements.addAll(tempElements);
        adapter.set(sortedTempElements);
        empty.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
    }

    @OnTextChanged(R.id.st_et_title)
    void onSearchTitleTextChanged(Editable text) {
        LogDog.d("onSearchTitleTextChanged");
        CharSequence title = text.toString();
        sortedTempElements.clear();
        try {
            if("".equals(title)) {
                sortedTempElements.addAll(tempElements);
            } else {
                for (TransferTemplate template : tempElements) {
                    if (template.getTemplateName() != null && template.getTemplateName().contains(title)) {
                        sortedTempElements.add(template);
                    }
                }
            }
        } catch (NullPointerException npe) {}

        adapter.set(sortedTempElements);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any running load, so its callbacks stop once the screen is no longer visible.
        presenter.onStop();
    }


}
