/*
 * Checks a processing card's three tabs against the card settings the backend keeps per card. open
 * signs in, records a fresh confirmation for the client, selects the account tab and hands a
 * hand-built card to the menu, so every test starts on the history tab. Changes made on the limits
 * and settings tabs are confirmed by their result dialogs and then read back through onServer.
 * Helpers settle the main looper and lay out lists before reading texts, and statusesLoaded waits
 * for a tab's requests to finish.
 */
package kz.belviria.cardservices;

import static kz.belviria.AppSupport.textsIn;
import static kz.belviria.AppSupport.viewWithText;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.ProcessingApi;
import kz.belviria.features.payment.cardinfo.ProcessingCardInformation;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A processing card's history, limits and settings tabs (BankAccountDetailsTabFragment). The
 * card list that would open them (BankTabFragment) is never shown, so they are opened as its row
 * does: through MainMenuActivity.openProcessingDetailsFragment, over the account tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ProcessingCardTabsTest {

    /**
     * The card whose server settings the limits and settings tests change and read back; the last
     * test opens it under another client.
     */
    private static final String CARD = "PC-7701234";
    /**
     * Set by each open call; a second open in the same test replaces it with a newly launched
     * menu.
     */
    private MainMenuActivity menu;

    /** The signed-in login confirmed the client (as card information does); its card's tabs opened. */
    private void open(String login, String password, String clientId, String cardId, String iban, String statusCode) {
        AppSupport.signedInDevice(login, password);
        // Dated today, the confirmation is fresh, so the tabs load without a key step.
        ProcessingApi.state(TestBackend.state()).confirm(login, clientId, LocalDate.now());
        menu = AppSupport.launchMainMenu();
        // The details open over the account tab, so that tab is selected first.
        AppSupport.tapTab(menu, R.id.bb_menu_f5, "Мои карты");
        ProcessingCardInformation card = new ProcessingCardInformation();
        card.setCardId(cardId);
        card.setContractNumber(iban);
        // The masked digits are written with underscores here and appear with asterisks on the
        // history tab.
        card.setCardNumber("440563______1234");
        card.setCardType("VISA");
        card.setStatusCode(statusCode);
        card.setBalance(new BigDecimal("153540.50"));
        card.setBonus("120");
        card.setBlockSum(new BigDecimal("1200.00"));
        card.setExpiredDate("12/27");
        // Runs the fragment transaction and the first requests it posts.
        menu.openProcessingDetailsFragment(card);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> shown() {
        // Lays out lists first, since unbound rows carry no texts.
        AppSupport.runFrames(menu);
        return textsIn(menu.getWindow().getDecorView());
    }

    private void tab(String title) {
        // The tab's label is a child of the view that takes the click, so its parent is clicked.
        AppSupport.click((View) viewWithText(menu.getWindow().getDecorView(), title).getParent());
    }

    private static String dialogTexts() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty while no dialog is showing, so a dismissed dialog's old text never satisfies a
        // wait.
        return dialog == null || !dialog.isShowing() ? "" : String.join(" ", textsIn(dialog.getWindow().getDecorView()));
    }

    /** Presses the dialog's button with this text and waits until it has gone (its answer came). */
    private static void answerDialog(String button, String doneText) {
        // Taken before the click, so the button pressed belongs to the dialog showing now.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppSupport.click(viewWithText(dialog.getWindow().getDecorView(), button));
        // Waits for the answer's text in the newest showing dialog.
        waitUntil(doneText, () -> dialogTexts().contains(doneText));
    }

    /** Waits until the tab's last request (3-D Secure status, or limits) has been answered. */
    private void statusesLoaded() {
        // Both conditions must hold: the request is in the log and et_receiver_amount is GONE.
        waitUntil("the statuses", () -> TestBackend.start().requestLog().stream().anyMatch(r -> r.endsWith("/3ds/info") || r.endsWith("/card/limits"))
                && menu.findViewById(R.id.et_receiver_amount).getVisibility() == View.GONE);
    }

    private static JsonObject onServer() {
        // The settings the backend stores for CARD in this test's state.
        return ProcessingApi.state(TestBackend.state()).cardSettings(CARD);
    }

    @Test
    public void theHistoryTabShowsTheCardsOperationsOfTheLastMonth() {
        open("testuser", "Test123!", "CL-100231", CARD, "KZ86914398725BC00031", "00");
        waitUntil("the card's operations", () -> shown().toString().contains("MAGNUM CASH&CARRY ALMATY"));
        List<String> texts = shown();
        assertTrue(texts.toString(), texts.containsAll(List.of("440563******1234", "Карта Visa *1234", "153540.50 ₸", "1200.00 ₸",
                "История", "Лимиты", "Настройки", "-8450.00 ₸", "50000.00 ₸")));
        // Operations older than a month are left out of the history.
        assertFalse("older than a month", texts.toString().contains("ATM KAZPOST 0142"));
        // The details cover the account tab, so its logout text is not shown.
        assertFalse("the account tab is hidden", texts.contains("Выйти"));
    }

    @Test
    public void aLimitPickedOnTheLimitsTabIsKeptOnTheServer() {
        open("testuser", "Test123!", "CL-100231", CARD, "KZ86914398725BC00031", "00");
        tab("Лимиты");
        // 250000 and 100000 are the internet and ATM limits the card starts with.
        waitUntil("the limits", () -> shown().containsAll(List.of("250000 ₸", "100000 ₸")));
        // Tapping this chip, then the activation button, changes only the internet limit.
        AppSupport.tapRow(menu, "500 000");
        AppSupport.click(menu.findViewById(R.id.content_salem_activation));
        waitUntil("the change's answer", () -> dialogTexts().contains("Готово"));
        assertEquals("500000", onServer().getAsJsonObject("limits").get("INTERNET_MO_TO_MAXIMAL").getAsString());
        assertEquals("100000", onServer().getAsJsonObject("limits").get("ATM").getAsString());
        // The current limit label is reloaded from the server after the change.
        waitUntil("the limit reloaded", () -> ((TextView) menu.findViewById(R.id.tv_current_limit_1)).getText().toString().equals("500000 ₸"));

        // A blocked card's limits can't be changed: the error, and the limits shown again as the server keeps them.
        onServer().addProperty("statusCode", "05");
        // Clears the earlier success dialog, so the wait below needs a new one.
        ShadowDialog.reset();
        AppSupport.tapRow(menu, "Запрещено");
        AppSupport.click(menu.findViewById(R.id.content_salem_activation));
        // Any dialog text other than the success word counts as the refusal.
        waitUntil("the refusal", () -> !dialogTexts().isEmpty() && !dialogTexts().contains("Готово"));
        assertEquals("500000", onServer().getAsJsonObject("limits").get("INTERNET_MO_TO_MAXIMAL").getAsString());
        // Also waits for the tab's last requests to be answered before the test ends.
        statusesLoaded();
    }

    @Test
    public void theAtmButtonSendsTheAtmChipAfterAnInternetChipWasTapped() {
        open("testuser", "Test123!", "CL-100231", CARD, "KZ86914398725BC00031", "00");
        tab("Лимиты");
        waitUntil("the limits", () -> shown().containsAll(List.of("250000 ₸", "100000 ₸")));
        // Searching under R.id.tv finds the ATM chip; the loop climbs to the row that is the
        // RecyclerView's direct child, and the clickable view inside it takes the tap.
        View atmChip = viewWithText(menu.findViewById(R.id.tv), "500 000");
        while (!(atmChip.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) atmChip = (View) atmChip.getParent();
        AppSupport.click(AppSupport.clickableInside(atmChip));
        // The internet chip is tapped after the ATM one; confirm_button must still send the ATM
        // choice.
        AppSupport.tapRow(menu, "100 000");
        AppSupport.click(menu.findViewById(R.id.confirm_button));
        waitUntil("the change's answer", () -> dialogTexts().contains("Готово"));
        // ATM gets 500000 while the internet limit stays at 250000.
        assertEquals("500000", onServer().getAsJsonObject("limits").get("ATM").getAsString());
        assertEquals("250000", onServer().getAsJsonObject("limits").get("INTERNET_MO_TO_MAXIMAL").getAsString());
        statusesLoaded();
    }

    @Test
    public void smsNotificationsThreeDSecureAndBlockingAreKeptOnTheServer() {
        open("testuser", "Test123!", "CL-100231", CARD, "KZ86914398725BC00031", "00");
        tab("Настройки");
        statusesLoaded();
        android.widget.Switch sms = menu.findViewById(R.id.sw_sms_info_status);
        android.widget.Switch secure = menu.findViewById(R.id.sw_3d);
        // The card starts with SMS notifications off and 3-D Secure on.
        assertFalse(sms.isChecked());
        assertTrue(secure.isChecked());

        // SMS on: the card's phone is offered, then the number is activated and notifications turned on.
        AppSupport.click(sms);
        waitUntil("the phone dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog phone = (MaterialDialog) ShadowDialog.getLatestDialog();
        // imageView4 holds the card's phone, formatted; the server stores the same number as bare
        // digits.
        assertEquals("+7 (701) 123-45-67", ((TextView) phone.findViewById(R.id.imageView4)).getText().toString());
        phone.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("SMS on", () -> dialogTexts().contains("Готово"));
        assertTrue(onServer().get("smsNotifications").getAsBoolean());
        assertEquals("77011234567", onServer().get("smsPhone").getAsString());

        // Cleared so the next wait needs the 3-D Secure answer's own dialog.
        ShadowDialog.reset();
        AppSupport.click(secure);
        waitUntil("3-D Secure off", () -> dialogTexts().contains("Готово"));
        assertFalse(onServer().get("secure3d").getAsBoolean());

        ShadowDialog.reset();
        // The container view is the blocking control, and blocking asks first.
        AppSupport.click(menu.findViewById(R.id.container));
        assertTrue(dialogTexts(), dialogTexts().contains("Вы действительно хотите заблокировать карту?"));
        answerDialog("Понятно", "Готово");
        // After blocking, the card's status code is 05.
        assertEquals("05", onServer().get("statusCode").getAsString());
    }

    @Test
    public void aClientWithoutPhoneAnotherClientsCardAndABlockedCardAreRefused() {
        // nurlan.k's client has no phone: SMS notifications can't be turned on.
        open("nurlan.k", "Qwerty12#", "CL-100587", "PC-7709087", "KZ15914398725BC00059", "05");
        // This card starts with status 05, already blocked.
        waitUntil("its operations", () -> shown().toString().contains("Оплата услуг Kcell"));
        tab("Настройки");
        statusesLoaded();
        AppSupport.click(menu.findViewById(R.id.sw_sms_info_status));
        waitUntil("no phone", () -> dialogTexts().contains("Номер телефона, привязанный к карте, не найден"));

        // A card already blocked is not sent again.
        ShadowDialog.reset();
        // Cleared so the check below sees only this click's requests.
        TestBackend.start().clearRequestLog();
        AppSupport.click(menu.findViewById(R.id.container));
        // The already-blocked message comes without any blocking request reaching the server.
        assertTrue(dialogTexts(), dialogTexts().contains("Карта уже заблокирована"));
        assertFalse(TestBackend.start().requestLog().toString(), TestBackend.start().requestLog().toString().contains("/card/block"));

        // Another client's card: the server refuses its history and the tab shows none.
        open("nurlan.k", "Qwerty12#", "CL-100587", CARD, "KZ86914398725BC00031", "00");
        waitUntil("no operations", () -> shown().contains("Операций по карте пока нет"));
        assertFalse(shown().toString().contains("MAGNUM"));
    }
}
