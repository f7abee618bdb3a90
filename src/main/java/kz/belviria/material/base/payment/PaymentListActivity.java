/*
 * Reads a payment search result and a category id from the launching intent and keeps the
 * operators not hidden from mobile in a fixed list, which a recycler adapter with one renderer
 * displays. Typing in the search field or pressing the search button builds a filtered list from
 * that fixed list and swaps it into the adapter. A tap reaches onOperatorClicked through the
 * renderer callback, which checks availability and version before opening the payment form with
 * the operator and category id.
 */
package kz.belviria.material.base.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.invoice.InputPaymentDetailsActivity;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.PaymentSearchResponse;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.utils.ErrorUtils;

/**
 * The operators a payment search found (extra "result"), filtered by the search field. A tapped
 * operator opens its payment form.
 */
public class PaymentListActivity extends AppCompatActivity {

    @BindView(R.id.ti_recipient_country) RecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.ti_key) CrystalPreloader crystalPreloader;
    @BindView(R.id.material_drawer_account_header_small_third) ImageButton btSearch;
    @BindView(R.id.ib_drop_down) EditText etSearch;

    /**
     * Filled once in onCreate and only read afterward, so each filter pass starts again from every
     * visible operator.
     */
    private final List<OperatorData> operators = new ArrayList<>();
    private RendererRecyclerViewAdapter adapter;
    /**
     * Null when the intent has no "categoryId" extra; it is passed unchanged to the renderer and
     * the payment form.
     */
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_list);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        categoryId = getIntent().getStringExtra("categoryId");
        PaymentSearchResponse result = (PaymentSearchResponse) getIntent().getSerializableExtra("result");
        if (result != null && result.getOperatorData() != null) {
            for (OperatorData operator : result.getOperatorData()) {
                // A null visibility flag counts as visible and only an explicit false drops the
                // operator, so flags true, null and false keep the first two.
                if (!Boolean.FALSE.equals(operator.getVisibleToMobile()))
                    operators.add(operator);
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Without a category in the result the toolbar keeps its default title.
            if (result != null && result.getCategory() != null)
                actionBar.setTitle(result.getCategory().getDescriptionRu());
        }
        // The list comes straight from the intent with no request here, so the preloader is hidden
        // at once.
        crystalPreloader.setVisibility(View.GONE);

        adapter = new RendererRecyclerViewAdapter();
        // The renderer reports taps through onOperatorClicked and is given the category id as
        // well.
        adapter.registerRenderer(new PaymentListRenderer(OperatorData.TYPE, this, this::onOperatorClicked, categoryId));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItems(operators);
    }

    @OnClick(R.id.material_drawer_account_header_small_third)
    void searchPayment() {
        // The button repeats the same filter that already runs on every text change.
        autoSearchPayment();
    }

    /**
     * Shows the operators whose name contains the typed text (any case).
     */
    @OnTextChanged(R.id.ib_drop_down)
    void autoSearchPayment() {
        // Empty or whitespace-only input matches everything, so clearing the field brings back the
        // full list.
        String text = etSearch.getText().toString().trim().toLowerCase();
        List<OperatorData> found = new ArrayList<>();
        for (OperatorData operator : operators) {
            // Operators without a name pass only when the filter text is empty.
            if (text.isEmpty() || (operator.getName() != null && operator.getName().toLowerCase().contains(text)))
                found.add(operator);
        }
        adapter.setItems(found);
    }

    private void onOperatorClicked(OperatorData operator) {
        // Unlike visibility, a null enabled flag counts as disabled, since only an explicit true
        // passes. The checks run in order, so a disabled operator with an obsolete version gets
        // the not-available message, not the version dialog.
        if (!Boolean.TRUE.equals(operator.getEnabled())) {
            ErrorUtils.showServiceNotAvailableMessage(this);
        } else if (!operator.checkVersionCompatibility()) {
            ErrorUtils.showVersionObsoleteDialog(this);
        } else {
            // The form receives the operator under "model" and the category id under "category".
            Intent intent = new Intent(this, InputPaymentDetailsActivity.class);
            intent.putExtra("model", operator);
            intent.putExtra("category", categoryId);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen and returns to whatever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
