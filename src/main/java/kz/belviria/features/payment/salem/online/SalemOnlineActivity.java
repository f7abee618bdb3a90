package kz.belviria.features.payment.salem.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kz.belviria.R;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.utils.AppContext;

/**
 * Requisites transfer (Salem), first flow: sender, then recipient, then amount, each a fragment
 * in fragment_container sharing this activity's Transfer. "payment_type" (communal, edu, credit,
 * other) comes from SalemPaymentTypeActivity; without it the sender step leaves the type to a
 * template.
 * Closes when billing reports the payment ("finish_salem_online_activity"). On an unsupported
 * device it returns RESULT_CANCELED with data at once, which callers show as "old device".
 */
public class SalemOnlineActivity extends AppCompatActivity {

    private Transfer transfer;
    private String paymentType;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppContext.checkDeviceForSupport()) {
            setResult(RESULT_CANCELED, new Intent().putExtra("error", true));
            finish();
            return;
        }
        setContentView(R.layout.activity_salem_transfer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        paymentType = getIntent().getStringExtra("payment_type");
        transfer = savedInstanceState == null ? startTransfer() : savedInstanceState.getParcelable("transfer");

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, firstStep(), "Sender")
                    .commit();
        }
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(finishReceiver, new IntentFilter("finish_salem_online_activity"));
    }

    /** The Transfer the steps fill in: a new one here. */
    protected Transfer startTransfer() {
        return new Transfer();
    }

    /** The flow's first step: the sender here. */
    protected Fragment firstStep() {
        return SalemSenderFragment.newInstance();
    }

    public Transfer getTransfer() {
        return transfer;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void saveTransfer(Transfer transfer) {
        this.transfer = transfer;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("transfer", transfer);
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
