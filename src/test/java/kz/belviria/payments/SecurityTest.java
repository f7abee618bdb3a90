package kz.belviria.payments;

import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.Launcher.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.invoice.InvoicesActivity;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Y5: with mobile security on, the password (or a fingerprint) is asked before the cards; the caller's extras go on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SecurityTest {

    private static void send(SecurityActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.password_field)).setText(password);
        AppSupport.click(screen.findViewById(R.id.bt_send));
    }

    @Test
    public void payingAnInvoiceAsksThePasswordFirstThenTheCardsGetThePayment() {
        PaymentsSupport.signIn("nurlan.k", "Qwerty12#");
        InvoicesActivity invoices = PaymentsSupport.start(PaymentsSupport.intent(InvoicesActivity.class).putExtra("invoice_id", 302));
        waitUntil("the invoice", () -> visibleTexts(invoices).contains("Электроэнергия"));
        AppSupport.click(((ViewGroup) invoices.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.fl_pay));
        waitUntil("the security screen", () -> invoices.isFinishing());
        Intent asked = shadowOf(invoices).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), asked.getComponent().getClassName());

        SecurityActivity screen = PaymentsSupport.start(asked);
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout).getVisibility());
        assertTrue(visibleTexts(screen).containsAll(java.util.List.of("Пароль от учётной записи", "Подтвердить")));
        send(screen, "Qwerty12");
        waitUntil("the refusal", () -> visibleTexts(screen).contains("Неверный логин или пароль"));
        assertFalse(screen.isFinishing());

        send(screen, "Qwerty12#");
        waitUntil("the cards", () -> screen.isFinishing());
        Intent cards = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        assertTrue(cards.getBooleanExtra("is_payment", false));
        assertEquals(asked.getIntExtra("payment_id", -1), cards.getIntExtra("payment_id", 0));
        assertTrue((cards.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }

    @Test
    public void aFingerprintOpensTheCardsAndOldDevicesAskOnlyThePassword() {
        PaymentsSupport.signIn("nurlan.k", "Qwerty12#");
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // As the account tab's cards row opens it.
        SecurityActivity screen = PaymentsSupport.start(PaymentsSupport.intent(SecurityActivity.class));
        assertTrue(visibleTexts(screen).contains("Приложите палец к сканеру отпечатков"));
        fingerprints.authenticationSucceeds();
        AppSupport.settle();
        assertTrue(screen.isFinishing());
        assertEquals(CardsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        SecurityActivity2 old = PaymentsSupport.start(PaymentsSupport.intent(SecurityActivity2.class));
        assertEquals(View.GONE, old.findViewById(R.id.linearLayout).getVisibility());
    }
}
