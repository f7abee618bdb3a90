/*
 * Shows four transfer kinds in a plain list and, on a tap, starts SalemOnlineActivity with the
 * matching code as the payment_type extra. The list position is the only link between a title and
 * its code, so both arrays must keep the same order and length.
 */
package kz.belviria.features.payment.salem.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import kz.belviria.R;

/**
 * Picks the kind of requisites transfer (communal, education, credit, other) and opens the
 * transfer flow for it.
 */
public class SalemPaymentTypeActivity extends AppCompatActivity {

    /**
     * Codes passed on as payment_type; index i belongs to the i-th title, e.g. a tap on the third
     * row sends credit.
     */
    private static final String[] PAYMENT_TYPES = {"communal", "edu", "credit", "other"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salem_payment_type);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Same order as PAYMENT_TYPES.
        String[] titles = {
                getString(R.string.salem_help_communal),
                getString(R.string.salem_edu_payment),
                getString(R.string.salem_credit_payment),
                getString(R.string.salem_other_payment)};
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // This screen is not finished when the flow starts, so backing out of the transfer returns
        // here to pick again.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, SalemOnlineActivity.class);
            intent.putExtra("payment_type", PAYMENT_TYPES[position]);
            startActivity(intent);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up simply finishes; nothing is returned to the caller.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
