/*
 * Robolectric tests of the payment catalogue screen and of the rename screen for a saved payment,
 * both built straight from their own intents after sign-in. The first test reads the catalogue's
 * texts and follows its rows into invoices and an operator's payment form. The second edits a
 * subscription's name and checks it in the backend state that `FinanceSupport.finance` exposes.
 */
package kz.belviria.finance;

import static kz.belviria.finance.FinanceSupport.finance;
import static kz.belviria.finance.FinanceSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.features.payment.PaymentActivity;
import kz.belviria.features.payment.invoice.InvoicesActivity;
import kz.belviria.features.payment.pojo.SubscriptionData;
import kz.belviria.features.payment.subscription.RenameSubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The payment catalogue screen (the app drawer's payments item) and renaming a saved payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PaymentCatalogueTest {

    @Test
    public void theCatalogueListsSavedPaymentsAndOpensTheirInvoices() {
        FinanceSupport.signedIn("testuser", "Test123!");
        Activity screen = Robolectric.buildActivity(PaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)).setup().get();
        // The catalogue loads asynchronously; the "Мобильные" heading shows that it has arrived.
        waitForText(screen, "Мобильные");
        List<String> texts = Launcher.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("7011234567", "1234567", "Kcell", "Алсеко", "Коммунальные")));
        assertFalse("card-to-cash is not offered", texts.contains("Перевод с карты на наличные"));

        // A saved payment's row opens its invoices, keyed by the subscription's id (501) and
        // titled with its number.
        AppSupport.tapRow(screen, "7011234567");
        Intent invoices = FinanceSupport.started(screen);
        assertEquals(InvoicesActivity.class.getName(), invoices.getComponent().getClassName());
        assertEquals(501, invoices.getIntExtra("invoice_id", 0));
        assertEquals("7011234567", invoices.getStringExtra("invoice_title"));

        // An operator row opens that operator's payment screen.
        AppSupport.tapRow(screen, "Алсеко");
        // `FinanceSupport.open` takes the queued intent and builds that activity from it, as the
        // system would.
        Activity payment = FinanceSupport.open(screen).get();
        waitForText(payment, "Алсеко");
        assertEquals("utilities", payment.getIntent().getStringExtra("categoryId"));
    }

    @Test
    public void aRenamedSubscriptionKeepsItsNewName() {
        FinanceSupport.signedIn("testuser", "Test123!");
        // The subscription is passed in whole as the "model" extra; id 502 is what the backend
        // record is matched on later.
        SubscriptionData model = new SubscriptionData();
        model.setId(502);
        model.setName("Садыкова Айгерим Ерлановна");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenameSubscriptionActivity.class).putExtra("model", model);
        Activity screen = Robolectric.buildActivity(RenameSubscriptionActivity.class, intent).setup().get();
        EditText name = screen.findViewById(R.id.text_all_recipients);
        assertEquals("Садыкова Айгерим Ерлановна", name.getText().toString());
        // This control clears the name field.
        AppSupport.click(screen.findViewById(R.id.onc_et_card));
        assertEquals("", name.getText().toString());

        // An empty name is refused: the screen stays, nothing is renamed.
        AppSupport.click(screen.findViewById(R.id.custom_image));
        AppSupport.settle();
        assertFalse(screen.isFinishing());
        // `RESULT_CANCELED` is an activity's default, so this shows no result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        name.setText("Квартира на Абая");
        AppSupport.click(screen.findViewById(R.id.custom_image));
        // Saving goes over the network, so the test waits for the screen to finish before reading
        // the result.
        AppSupport.waitUntil("saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The backend's copy of subscription 502 must hold the new name, not just the screen.
        assertEquals("Квартира на Абая", finance().subscriptions("testuser").stream()
                .filter(s -> s.get("id").getAsInt() == 502).findFirst().get().get("name").getAsString());
    }
}
