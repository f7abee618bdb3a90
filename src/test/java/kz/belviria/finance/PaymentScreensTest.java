/*
 * Tests start payment screens directly with hand-built intent extras, as nothing in the app starts
 * them, and check what each one shows, starts or stores. The start helper copies the given extras
 * into an explicit intent and runs the activity through setup. Some tests sign in first; the
 * invoice test also seeds the test backend before starting the screen. Results are read from
 * started intents, shared preferences or backend state.
 */
package kz.belviria.finance;

import static kz.belviria.finance.FinanceSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.invoice.InputPaymentDetailsActivity;
import kz.belviria.features.payment.invoice.InvoiceActivityPrint2Card;
import kz.belviria.features.payment.invoice.InvoicesActivity;
import kz.belviria.features.payment.invoice.SearchPaymentActivity;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.PaymentSearchResponse;
import kz.belviria.features.payment.pojo.Region;
import kz.belviria.material.base.RegionSelectorActivity;
import kz.belviria.material.base.payment.PaymentListActivity;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.payment.payment_history.PaymentHistoryActivity;
import kz.belviria.material.base.third.ItemsSerializableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The payment screens nothing in the app starts, from their manifest entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PaymentScreensTest {

    /**
     * extras is an intent used only as a bag of extras; putExtras copies them onto the explicit
     * intent for screen.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theHistoryScreenListsPaymentsAndTransfers() {
        FinanceSupport.signedIn("testuser", "Test123!");
        // One kcell payment for saved id 501, wrapped in ItemsSerializableArray because the screen
        // reads it from the "list" extra.
        List<PaymentModel> paid = new ArrayList<>();
        paid.add(new PaymentModel("7011234567", 501, "kcell", 1717100000000L, 1717100000000L, new java.math.BigDecimal(2000)));
        Activity screen = start(PaymentHistoryActivity.class, new Intent().putExtra("list", new ItemsSerializableArray(paid)));
        assertTrue(Launcher.visibleTexts(screen).containsAll(List.of("Мои платежи", "Платежи", "Переводы", "7011234567")));
        AppSupport.tapRow(screen, "7011234567");
        Intent invoices = FinanceSupport.started(screen);
        assertEquals(InvoicesActivity.class.getName(), invoices.getComponent().getClassName());
        // The row's saved payment id becomes invoice_id, and its number becomes invoice_title.
        assertEquals(501, invoices.getIntExtra("invoice_id", 0));
        assertEquals("7011234567", invoices.getStringExtra("invoice_title"));

        // The transfers page keeps both histories (card to cash, then card to card).
        AppSupport.click(AppSupport.viewWithText(screen.getWindow().getDecorView(), "Переводы"));
        // Switching tabs makes the screen load the transfers, so the rows are awaited.
        waitForText(screen, "Перевод с карты на карту");
        assertTrue(Launcher.visibleTexts(screen).contains("Перевод с карты на руки"));
    }

    @Test
    public void theHistoryScreenKeepsItsPaymentsWhenRecreated() {
        FinanceSupport.signedIn("testuser", "Test123!");
        List<PaymentModel> paid = new ArrayList<>();
        paid.add(new PaymentModel("7011234567", 501, "kcell", 1717100000000L, 1717100000000L, new java.math.BigDecimal(2000)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentHistoryActivity.class).putExtra("list", new ItemsSerializableArray(paid));
        // recreate destroys and rebuilds the activity after setup; the row must still be listed
        // afterwards.
        Activity screen = Robolectric.buildActivity(PaymentHistoryActivity.class, intent).setup().recreate().get();
        assertTrue(Launcher.visibleTexts(screen).contains("7011234567"));
    }

    @Test
    public void theOperatorListSearchesAndOpensThePaymentForm() {
        FinanceSupport.signedIn("testuser", "Test123!");
        List<OperatorData> found = new ArrayList<>();
        // Two operators, the first enabled and the second disabled, given as string triples.
        for (String[] op : new String[][] {{"alseko", "Алсеко", "true"}, {"ivc", "ИВЦ Алматы", "false"}}) {
            OperatorData data = new OperatorData();
            data.setOperatorId(op[0]);
            data.setName(op[1]);
            data.setEnabled(Boolean.valueOf(op[2]));
            found.add(data);
        }
        PaymentSearchResponse result = new PaymentSearchResponse();
        result.setOperatorData(found);
        Activity screen = start(PaymentListActivity.class, new Intent().putExtra("result", result).putExtra("categoryId", "utilities"));
        ((EditText) screen.findViewById(R.id.ib_drop_down)).setText("ивц");
        AppSupport.settle();
        // The filter "ивц" keeps only the matching operator.
        assertFalse(Launcher.visibleTexts(screen).contains("Алсеко"));
        AppSupport.tapRow(screen, "ИВЦ Алматы");
        // Tapping the disabled operator starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.ib_drop_down)).setText("");
        AppSupport.settle();
        AppSupport.tapRow(screen, "Алсеко");
        Intent form = FinanceSupport.started(screen);
        assertEquals(InputPaymentDetailsActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("utilities", form.getStringExtra("category"));
        // The form gets the category id and the tapped OperatorData itself.
        assertEquals("alseko", ((OperatorData) form.getSerializableExtra("model")).getOperatorId());
    }

    @Test
    public void theChosenRegionIsStoredWhereThePaymentTabsReadIt() {
        ArrayList<Region> regions = new ArrayList<>();
        for (Object[] r : new Object[][] {{1, "Алматы"}, {2, "Астана"}}) {
            Region region = new Region();
            region.setId((Integer) r[0]);
            region.setNameRu((String) r[1]);
            regions.add(region);
        }
        // The regions are passed as a serializable ArrayList under "region".
        Activity screen = start(RegionSelectorActivity.class, new Intent().putExtra("region", regions));
        AppSupport.tapRow(screen, "Астана");
        // Tapping a region finishes the screen and writes the region as JSON under "region" in the
        // "prefs" file, which is decoded back to check id 2.
        assertTrue(screen.isFinishing());
        String stored = screen.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("region", null);
        assertEquals(2, new Gson().fromJson(stored, Region.class).getId());
    }

    @Test
    public void thePostcardInvoiceIsPaidWithACard() {
        FinanceSupport.signedIn("testuser", "Test123!");
        // The postcard order the print-to-card flow placed: the merchant invoice this screen pays.
        PaymentsApi.state(TestBackend.state()).addInvoice("testuser", 0, JsonParser.parseString(
                "{id:22602,operatorId:'merchant',number:'12500',details:[{id:69179,serviceId:'merchant',debt:0}]}").getAsJsonObject());
        Activity screen = start(InvoiceActivityPrint2Card.class, new Intent().putExtra("invoice_title", "Открытка").putExtra("amount", 400));
        assertTrue(Launcher.visibleTexts(screen).toString(), Launcher.visibleTexts(screen).containsAll(List.of("Открытка", "Отправка открытки")));
        // Paying creates a payment on the backend, then hands over to the card choice.
        AppSupport.click(screen.findViewById(R.id.fl_pay));
        AppSupport.waitUntil("card choice", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent cards = FinanceSupport.started(screen);
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        // is_payment tells the cards screen to pay rather than only list cards.
        assertTrue(cards.getBooleanExtra("is_payment", false));
        // The int payment id is widened to the long the backend lookup takes.
        long paymentId = cards.getIntExtra("payment_id", 0);
        assertEquals("merchant", PaymentsApi.state(TestBackend.state()).payment(paymentId).get("operatorId").getAsString());
        // The backend payment must carry the merchant operator and the amount 400 passed as an
        // extra.
        assertEquals(400, PaymentsApi.state(TestBackend.state()).payment(paymentId).get("amount").getAsInt());
    }

    @Test
    public void theSearchScreenShowsTheTitleItIsGiven() {
        FinanceSupport.signedIn("testuser", "Test123!");
        Activity screen = start(SearchPaymentActivity.class, new Intent().putExtra("title", "Поиск платежа"));
        assertTrue(Launcher.visibleTexts(screen).contains("Поиск платежа"));
    }
}
