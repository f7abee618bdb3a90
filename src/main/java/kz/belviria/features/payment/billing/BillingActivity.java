/*
 * Sets up a toolbar whose up button closes the screen and puts one fragment into the container,
 * chosen from intent flags. Either card-transfer flag selects ConfirmationFragment; otherwise
 * OpenWayFragment gets the ids read from extras. A fragment can store a payment id on the activity
 * and read it back.
 */
package kz.belviria.features.payment.billing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;
import kz.belviria.utils.LogDog;

/**
 * Hosts OpenWayFragment for one payment, passing the card, payment and parcel log ids from the
 * starting intent; a card-to-card or card-to-cash hand-over (its token) goes to ConfirmationFragment.
 */
public class BillingActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set only by savePaymentId; the local of the same name in onCreate shadows it, so it stays 0
     * until a fragment saves one.
     */
    private int paymentId;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; the string extras are null then.
        Integer paymentId = intent.getIntExtra("payment_id", 0);
        String cardId = intent.getStringExtra("card_id");
        String parcelLogId = intent.getStringExtra("parcellog_id");
        LogDog.d("STARWARS2 " + paymentId);

        // The up arrow shows a cancel icon and, via onOptionsItemSelected, closes the activity.
        supportActionBar.setHomeAsUpIndicator(AppCompatDrawableManager.get().getDrawable(this, R.drawable.payment_cancel));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, intent.getBooleanExtra("is_card2card", false) || intent.getBooleanExtra("is_card2cash", false)
                        ? ConfirmationFragment.newInstance() : OpenWayFragment.newInstance(cardId, paymentId, parcelLogId))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity; every other item is still reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return true;
    }

    public void savePaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public int getPaymentId() {
        return paymentId;
    }
}
