package kz.belviria.payments;

import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.Launcher.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.card.add.CardAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Y6: a card is added on the bank's page (OpenWay) or registered and confirmed by the blocked amount (Intervale), then listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CardAddTest {

    private PaymentsApi.Payments payments;
    private CardsActivity cards;
    private Intent addIntent;

    /** The add screen as the cards screen's add button opens it. */
    private CardAddActivity openAdding(Intent cardsIntent, String shownCard) {
        cards = PaymentsSupport.start(cardsIntent);
        waitUntil("the cards", () -> visibleTexts(cards).contains(shownCard));
        AppSupport.click(cards.findViewById(R.id.bt_add_card));
        addIntent = shadowOf(cards).getNextStartedActivityForResult().intent;
        return PaymentsSupport.start(addIntent);
    }

    /** The add screen closed with the toast; back on the cards screen the new card is listed. */
    private void addedAndListed(CardAddActivity screen, JsonObject card) {
        waitUntil("the add screen closing", screen::isFinishing);
        assertEquals("Карта успешно добавлена", ShadowToast.getTextOfLatestToast());
        shadowOf(cards).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
        waitUntil("the new card in the list", () -> visibleTexts(cards).contains(card.get("title").getAsString()));
    }

    /** Registration up to the blocked-amount step; the registration's token. */
    private String enterCardOnIntervalePage(CardAddActivity screen) {
        WebView web = screen.findViewById(R.id.web_view);
        String page = PaymentsSupport.submitBankPage(web);
        String url = shadowOf(web).getLastLoadedUrl();
        PaymentsSupport.followBackLink(web, page);
        waitUntil("the blocked-amount step", () -> visibleTexts(screen).contains("Осталось попыток: 3"));
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static void confirm(CardAddActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_blocked_sum)).setText(amount);
        AppSupport.click(screen.findViewById(R.id.bt_confirm));
    }

    @Test
    public void openWayCardAddedOnTheBankPage() {
        payments = PaymentsSupport.signIn("testuser", "Test123!");
        CardAddActivity screen = openAdding(PaymentsSupport.intent(CardsActivity.class), "Дорожная");
        WebView web = screen.findViewById(R.id.web_view);
        String page = PaymentsSupport.submitBankPage(web);
        assertTrue(page, page.contains("Карта привязана"));
        PaymentsSupport.followBackLink(web, page);
        assertEquals(3, payments.openWayCards("testuser").size());
        addedAndListed(screen, payments.openWayCards("testuser").get(2));
    }

    @Test
    public void intervaleCardConfirmedByTheBlockedAmount() {
        payments = PaymentsSupport.signIn("testuser", "Test123!");
        CardAddActivity screen = openAdding(PaymentsSupport.intent(CardsActivity.class).putExtra("is_transfer", true), "Дорожная");
        String token = enterCardOnIntervalePage(screen);
        confirm(screen, "0.01");
        waitUntil("one attempt fewer", () -> visibleTexts(screen).contains("Осталось попыток: 2"));
        confirm(screen, payments.blockedAmount(token));
        waitUntil("the card registered", () -> payments.intervaleCards("testuser").size() == 3);
        addedAndListed(screen, payments.intervaleCards("testuser").get(2));
    }

    @Test
    public void threeWrongAmountsFailTheRegistrationAndCancelEndsIt() {
        payments = PaymentsSupport.signIn("testuser", "Test123!");
        CardAddActivity screen = openAdding(PaymentsSupport.intent(CardsActivity.class).putExtra("is_transfer", true), "Дорожная");
        enterCardOnIntervalePage(screen);
        for (int left = 2; left > 0; left--) {
            confirm(screen, "0.0" + left);
            String attempts = "Осталось попыток: " + left;
            waitUntil(attempts, () -> visibleTexts(screen).contains(attempts));
        }
        confirm(screen, "0.03");
        waitUntil("the error", () -> visibleTexts(screen).contains("65"));
        List<String> texts = visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Не удалось добавить карту. Попробуйте ещё раз.")
                && texts.stream().anyMatch(t -> t.startsWith("Превышено количество попыток")));

        CardAddActivity again = PaymentsSupport.start(addIntent);
        enterCardOnIntervalePage(again);
        AppSupport.click(again.findViewById(R.id.bt_cancel));
        waitUntil("the add screen closing", again::isFinishing);
        assertEquals(2, payments.intervaleCards("testuser").size());
    }
}
