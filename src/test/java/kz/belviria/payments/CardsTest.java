package kz.belviria.payments;

import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.Launcher.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.card.add.CardAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Y4: the saved cards — listed from both processors, renamed, deleted, added, and picked for a payment or a transfer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CardsTest {

    private CardsActivity screen;

    private void open(Intent intent, String shownCard) {
        screen = PaymentsSupport.start(intent);
        waitUntil("the cards", () -> visibleTexts(screen).contains(shownCard));
    }

    /** The dialog a row tap opened; the button pressed, with the text typed first if given. */
    private static void press(DialogAction button, String typed) {
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (typed != null) dialog.getInputEditText().setText(typed);
        dialog.getActionButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bothKindsListedThenRenamedDeletedAndAddingOpened() {
        PaymentsApi.Payments payments = PaymentsSupport.signIn("testuser", "Test123!");
        // As the account tab's cards row opens it.
        open(PaymentsSupport.intent(CardsActivity.class), "Дорожная");
        List<String> texts = visibleTexts(screen);
        assertTrue(texts.toString(), texts.indexOf("Зарплатная") < texts.indexOf("Резервная") && texts.indexOf("Резервная") < texts.indexOf("Дорожная"));
        assertTrue(texts.containsAll(List.of("400000******0002", "400000******0028", "Добавить карту")));
        assertFalse("a blocked Intervale card", texts.contains("Старая"));

        AppSupport.tapRow(screen, "Резервная");
        press(DialogAction.NEUTRAL, null);
        press(DialogAction.POSITIVE, "Для покупок");
        waitUntil("the new title", () -> visibleTexts(screen).contains("Для покупок"));
        assertEquals("Для покупок", payments.openWayCards("testuser").get(1).get("title").getAsString());

        AppSupport.tapRow(screen, "Дорожная");
        press(DialogAction.POSITIVE, null);
        waitUntil("the Intervale card gone", () -> !visibleTexts(screen).contains("Дорожная"));
        assertEquals(0, payments.intervaleCards("testuser").stream().filter(c -> c.get("id").getAsString().equals("iv-2001")).count());
        AppSupport.tapRow(screen, "Зарплатная");
        press(DialogAction.POSITIVE, null);
        waitUntil("the OpenWay card gone", () -> !visibleTexts(screen).contains("Зарплатная"));
        assertEquals(1, payments.openWayCards("testuser").size());
        assertTrue(visibleTexts(screen).contains("Для покупок"));

        AppSupport.click(screen.findViewById(R.id.bt_add_card));
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardAddActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.getBooleanExtra("is_intervale", true));
    }

    @Test
    public void anEmptyTitleIsRefusedWithTheServersReason() {
        PaymentsSupport.signIn("testuser", "Test123!");
        open(PaymentsSupport.intent(CardsActivity.class), "Дорожная");
        AppSupport.tapRow(screen, "Резервная");
        press(DialogAction.NEUTRAL, null);
        press(DialogAction.POSITIVE, " ");
        waitUntil("the refusal", () -> visibleTexts(screen).contains("Введите название карты"));
        assertTrue(visibleTexts(screen).contains("Резервная"));
    }

    @Test
    public void aPickedCardPaysThroughBillingOrIsReturnedForATransfer() {
        PaymentsSupport.signIn("testuser", "Test123!");
        // As a parcel's activation screen asks for a card: parcellog_id as a number.
        open(PaymentsSupport.intent(CardsActivity.class).putExtra("is_payment", true).putExtra("payment_id", Integer.valueOf(70005))
                .putExtra("token", "8001").putExtra("parcellog_id", 55), "Зарплатная");
        assertFalse(visibleTexts(screen).contains("Дорожная"));
        AppSupport.tapRow(screen, "Зарплатная");
        Intent billing = shadowOf(screen).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        assertEquals("ow-1001", billing.getStringExtra("card_id"));
        assertEquals(70005, billing.getIntExtra("payment_id", 0));
        assertEquals("8001", billing.getStringExtra("token"));
        assertEquals("55", billing.getStringExtra("parcellog_id"));
        assertTrue(screen.isFinishing());

        open(PaymentsSupport.intent(CardsActivity.class).putExtra("is_transfer", true), "Дорожная");
        assertFalse(visibleTexts(screen).contains("Зарплатная"));
        AppSupport.tapRow(screen, "Дорожная");
        press(DialogAction.POSITIVE, "123");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent card = shadowOf(screen).getResultIntent();
        assertEquals("iv-2001", card.getStringExtra("card_id"));
        assertEquals("VISA", card.getStringExtra("brand"));
        assertEquals("400000******0028", card.getStringExtra("number"));
        assertEquals("123", card.getStringExtra("cvv"));
    }
}
