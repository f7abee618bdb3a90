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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kz.belviria.R;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.utils.AppContext;

/**
 * Requisites transfer (Salem), second flow: recipient, then sender, then amount, each a fragment
 * in fragment_container sharing this activity's Transfer, which starts as the "transfer" extra
 * (its paymentType set by the caller).
 * Closes when billing reports the payment ("finish_salem_online_activity"). On an unsupported
 * device it returns RESULT_CANCELED with data at once, which callers show as "old device".
 */
public class SalemOnlineActivity2 extends AppCompatActivity {

    private Transfer transfer;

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

        transfer = getIntent().getParcelableExtra("transfer");
        if (transfer == null) {
            transfer = new Transfer();
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SalemRecipientFragment2.newInstance())
                    .commit();
        }
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(finishReceiver, new IntentFilter("finish_salem_online_activity"));
    }

    public Transfer getTransfer() {
        return transfer;
    }

    public void saveTransfer(Transfer transfer) {
        this.transfer = transfer;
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
