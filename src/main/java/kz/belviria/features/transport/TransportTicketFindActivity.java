/*
 * Works in two stages. load fetches all operators and keeps in operators the ones in the category
 * that are not hidden from mobile. filter then rebuilds found and names from operators using the
 * search text. found and names are kept parallel, so one list position indexes both, and the
 * ArrayAdapter reads names directly. Tapping a row passes the matching found entry to open, which
 * builds the payment model and starts the form. A single subscription is cancelled before each new
 * load and on destroy.
 */
package kz.belviria.features.transport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.invoice.InputPaymentDetailsActivity;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.OperatorDatum;
import kz.belviria.features.payment.pojo.Operators;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Finds the operator that sells a transport ticket: lists the operators of the "ticketsTransport"
 * category, filtered by the typed name, and opens the payment form of the tapped one as a ticket payment.
 */
public class TransportTicketFindActivity extends AppCompatActivity {

    private EditText etSearch;
    private ProgressBar progressBar;

    /**
     * Rebuilt only on a successful load; typing never changes it.
     */
    private final List<OperatorDatum> operators = new ArrayList<>();
    private final List<OperatorDatum> found = new ArrayList<>();
    /**
     * The adapter wraps this very list, so filter clears and refills it in place and then
     * notifies; assigning a new list would leave the adapter on the old one.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Starts as an empty subscription so that load and onDestroy can unsubscribe without a null
     * check.
     */
    private Subscription subscription = Subscriptions.empty();
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_ticket_find);
        Toolbar toolbar = findViewById(R.id.toolbar);
        etSearch = findViewById(R.id.et_search);
        progressBar = findViewById(R.id.progress_bar);
        ListView list = findViewById(R.id.lv_operators);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Транспортные билеты");
        }

        // Read before load, because onNext compares each operator's category id with it.
        category = getString(R.string.ticketsTransport);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        // The position indexes into found, which filter keeps in step with names.
        list.setOnItemClickListener((parent, view, position, id) -> open(found.get(position)));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. Before the first load finishes, operators is empty, so the
                // list stays empty.
                filter();
            }
        });
        load();
    }

    private void load() {
        progressBar.setVisibility(View.VISIBLE);
        // Cancels any earlier request so that two replies cannot both fill operators.
        subscription.unsubscribe();
        subscription = PaymentManager.getOperators().subscribe(new Observer<Operators>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.GONE);
                // The list keeps what it showed before the failed request.
                Toast.makeText(TransportTicketFindActivity.this, ErrorUtils.getMessage(e), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Operators result) {
                progressBar.setVisibility(View.GONE);
                operators.clear();
                for (OperatorDatum operator : result.getOperatorData()) {
                    // category is the receiver, so an operator with a null category id is skipped.
                    // A null visibility flag counts as visible; only an explicit false hides the
                    // operator.
                    if (category.equals(operator.getCategoryId()) && !Boolean.FALSE.equals(operator.getVisibleToMobile())) {
                        operators.add(operator);
                    }
                }
                // Applies any text typed while the request was running.
                filter();
            }
        });
    }

    /**
     * Shows the operators whose name contains the typed text, in any case.
     */
    private void filter() {
        // Lower-cased with the default locale, as the names are below. For example, "  Bus "
        // becomes "bus" and matches a name containing "Bus".
        String text = etSearch.getText().toString().trim().toLowerCase();
        found.clear();
        names.clear();
        for (OperatorDatum operator : operators) {
            // Falls back to the id when there is no description. A row whose name is still null
            // appears only while the search text is empty.
            String name = operator.getDescription() != null ? operator.getDescription() : operator.getId();
            if (text.isEmpty() || (name != null && name.toLowerCase().contains(text))) {
                found.add(operator);
                names.add(name);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void open(OperatorDatum operator) {
        // A null enabled flag counts as disabled, the opposite of the visibility rule in load.
        if (!Boolean.TRUE.equals(operator.getEnabled())) {
            ErrorUtils.showServiceNotAvailableMessage(this);
            return;
        }
        // Copies the list entry into the model type that the form reads from the "model" extra.
        // The name may be null here even though the list row showed the id.
        OperatorData model = new OperatorData();
        model.setOperatorId(operator.getId());
        model.setName(operator.getDescription());
        model.setEnabled(operator.getEnabled());
        model.setVisibleToMobile(operator.getVisibleToMobile());
        model.setMinAndroidVersion(operator.getMinAndroidVersion());
        Intent intent = new Intent(this, InputPaymentDetailsActivity.class);
        intent.putExtra("model", model);
        // The form knows ticket payments under the "tickets" category (card number, limits, invoice).
        intent.putExtra("category", getString(R.string.tickets));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops replies from reaching this activity's views after it is destroyed.
        subscription.unsubscribe();
    }
}
