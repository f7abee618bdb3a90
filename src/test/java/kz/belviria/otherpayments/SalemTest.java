package kz.belviria.otherpayments;

import static kz.belviria.otherpayments.OtherPaymentsSupport.fromPaymentsTab;
import static kz.belviria.otherpayments.OtherPaymentsSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.features.payment.salem.online.SalemOnlineActivity2;
import kz.belviria.features.payment.salem.online.SalemRecipientFragment2;
import kz.belviria.material.base.payment.PaymentNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Y17: the requisites transfer's screen — opened from a payment by details, closed by billing's broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SalemTest {

    @org.junit.Rule
    public final OtherPaymentsSupport.TapGate tapGate = new OtherPaymentsSupport.TapGate();

    @Test
    public void aTransferByDetailsStartsAtTheRecipientAndClosesWhenBillingReportsThePayment() {
        PaymentNewActivity utilities = fromPaymentsTab("Коммунальные услуги");
        AppSupport.settle();
        AppSupport.tapRow(utilities, "Оплата по реквизитам");
        SalemOnlineActivity2 transfer = open(utilities);
        assertEquals("other", transfer.getTransfer().getPaymentType());
        assertTrue(transfer.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SalemRecipientFragment2);
        AppSupport.settle();
        assertFalse(transfer.isFinishing());
        LocalBroadcastManager.getInstance(transfer).sendBroadcast(new Intent("finish_salem_online_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(transfer.isFinishing());
    }
}
