/*
 * Tests of the payment screen of each category, opened from the payments tab, each following the
 * same path: open the category, tap an operator, fill its dialog, confirm, and check the hand-over
 * to the invoices screen. The static helpers are shared with PaymentHistoryTest. category waits
 * until saved payments are loaded. dialog, fill and ok work on the most recent MaterialDialog.
 * invoicesOf checks that the started intent targets InvoicesActivity and carries the id of the
 * subscription that the backend now holds for the given operator and data. Several tests then
 * build InvoicesActivity from that intent to see what it loads.
 */
package kz.belviria.finance;

import static kz.belviria.finance.FinanceSupport.dialogTexts;
import static kz.belviria.finance.FinanceSupport.finance;
import static kz.belviria.finance.FinanceSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.features.payment.invoice.InvoicesActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.base.payment.PaymentNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The payment screen of a category — top-ups, utilities, fines, tickets, saved payments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PaymentScreenTest {

    /** The payment screen of a tab row, once its saved payments have arrived. */
    static ActivityController<PaymentNewActivity> category(MainMenuActivity menu, String row) {
        // The tap only queues the start; FinanceSupport.open turns the started intent into a
        // running screen.
        AppSupport.tapRow(menu, row);
        ActivityController<PaymentNewActivity> screen = FinanceSupport.open(menu);
        // The wait ends at once on screens without the history label; otherwise it lasts until the
        // progress bar is no longer visible.
        AppSupport.waitUntil("saved payments", () -> !Launcher.visibleTexts(screen.get()).contains("История платежей")
                || screen.get().findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
        // settle lets the main looper finish the work the loaded list posts, so callers see a
        // steady screen.
        AppSupport.settle();
        return screen;
    }

    /** The invoices screen the payment screen hands over to, with the new subscription's id. */
    static Intent invoicesOf(Activity screen, String operatorId, String data) {
        // The hand-over follows a backend call that creates the subscription, so it is awaited
        // rather than read at once.
        AppSupport.waitUntil("hand-over", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = FinanceSupport.started(screen);
        assertEquals(InvoicesActivity.class.getName(), intent.getComponent().getClassName());
        // Scans the account's subscriptions for the matching operator and data; if several match,
        // the last one wins.
        JsonObject made = null;
        for (JsonObject s : finance().subscriptions("testuser")) {
            if (operatorId.equals(s.get("operatorId").getAsString()) && data.equals(s.get("data").getAsString())) made = s;
        }
        // getIntExtra falls back to 0, so a missing invoice_id shows up as a mismatch against the
        // real id.
        assertEquals(made.get("id").getAsInt(), intent.getIntExtra("invoice_id", 0));
        return intent;
    }

    static MaterialDialog dialog() {
        // Settling first lets the dialog that the preceding tap requested actually be shown before
        // it is fetched.
        AppSupport.settle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * field is a view id inside the dialog's own layout, e.g. R.id.editTextIin.
     */
    static void fill(MaterialDialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    static void ok(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Settling after the click lets validation errors be set, or the backend call and
        // hand-over start, before the caller checks.
        AppSupport.settle();
    }

    @Test
    public void aTypedNumberIsToppedUpWithItsOperator() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        ActivityController<PaymentNewActivity> controller = category(menu, "Мобильная связь");
        PaymentNewActivity screen = controller.get();
        waitForText(screen, "7771112233");
        EditText phone = screen.findViewById(R.id.phone_number);
        // Focus alone puts the "+7-" prefix in an empty field.
        phone.requestFocus();
        assertEquals("+7-", phone.getText().toString());
        // Digits are appended one at a time so the formatting runs after each keystroke, as when
        // typing; the ten digits end up grouped after the prefix.
        for (char c : "7015551234".toCharArray()) phone.append(String.valueOf(c));
        assertEquals("+7-701-555-1234", phone.getText().toString());
        // The operator is found from the number's prefix, and a subscription with the bare digits
        // as its data is created.
        invoicesOf(screen, "kcell", "7015551234");

        // Back on the screen, the new subscription is among the saved payments.
        controller.pause().resume();
        waitForText(screen, "7015551234");

        // A number of no known operator: the operator list is offered instead.
        phone.setText("");
        for (char c : "7991112233".toCharArray()) phone.append(String.valueOf(c));
        waitForText(screen, "Не удалось определить оператора. Проверьте подключение к сети.");
        // When no operator matches, the four operators are shown for a manual choice.
        assertTrue(Launcher.visibleTexts(screen).containsAll(List.of("Kcell", "Beeline", "Tele2", "Activ")));
    }

    @Test
    public void aSavedPaymentIsDeleted() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        PaymentNewActivity screen = category(menu, "Мобильная связь").get();
        waitForText(screen, "7011234567");
        // findViewById returns the first row's delete icon, here the one for 7011234567.
        AppSupport.click(screen.findViewById(R.id.item_im_unsubscribe));
        assertTrue(dialogTexts().contains("Удалить сохранённый платёж? \n7011234567"));
        AppSupport.click(AppSupport.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Да"));
        AppSupport.waitUntil(() -> dialogTexts().contains("Сохранённый платёж удалён"));
        // The backend must no longer hold subscription 501 for the account, not just the screen.
        assertTrue(finance().subscriptions("testuser").stream().noneMatch(s -> s.get("id").getAsInt() == 501));
        assertTrue(Launcher.visibleTexts(screen).contains("Нет сохранённых платежей"));
    }

    @Test
    public void utilitiesTakeAccountIinAndName() {
        // A second account is used so that the subscription made here is read back as its first
        // one below.
        FinanceSupport.signedIn("dana_s", "Dana2024$");
        MainMenuActivity menu = AppSupport.launchMainMenu();
        // tapTab switches to the payments tab and waits until its first row appears.
        AppSupport.tapTab(menu, R.id.bb_menu_f3, "Мобильная связь");
        AppSupport.settle();
        PaymentNewActivity screen = category(menu, "Коммунальные услуги").get();
        assertTrue(Launcher.visibleTexts(screen).containsAll(List.of("Алсеко", "Поиск организации")));
        AppSupport.tapRow(screen, "Алсеко");
        MaterialDialog dialog = dialog();
        // Confirming with empty fields keeps the dialog open and puts an error on the account
        // field.
        ok(dialog);
        assertEquals("Заполните поле", ((EditText) dialog.findViewById(R.id.editTextCommunal)).getError().toString());
        fill(dialog, R.id.editTextCommunal, "1234567");
        fill(dialog, R.id.editTextIin, "950505400111");
        fill(dialog, R.id.editTextFio, "Сейткали Дана");
        ok(dialog);
        AppSupport.waitUntil("hand-over", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = FinanceSupport.started(screen);
        // The IIN and name reach the invoices screen as extras, besides being stored with the
        // subscription.
        assertEquals("950505400111", intent.getStringExtra("iin"));
        assertEquals("Сейткали Дана", intent.getStringExtra("fio"));
        JsonObject made = finance().subscriptions("dana_s").get(0);
        assertEquals("1234567", made.get("data").getAsString());
        assertEquals("Сейткали Дана", made.get("name").getAsString());
        assertEquals(made.get("id").getAsInt(), intent.getIntExtra("invoice_id", 0));
        // The operator's own commission rule: 0.5 % of 5550, at least 30.
        Activity invoices = org.robolectric.Robolectric.buildActivity(InvoicesActivity.class, intent).setup().get();
        waitForText(invoices, "Холодная вода");
        // 0.5 % of 5550 is 27.75, below the floor, so the field must read 30; contentEquals
        // compares the editable text directly.
        AppSupport.waitUntil("the commission", () -> "30".contentEquals(((EditText) invoices.findViewById(R.id.et_commission)).getText()));
    }

    @Test
    public void anOriflameTopUpIsHeadedWithTheConsultantsNumber() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        PaymentNewActivity screen = category(menu, "Косметика").get();
        AppSupport.tapRow(screen, "Oriflame");
        MaterialDialog dialog = dialog();
        // The dialog takes the same three fields as the utilities one.
        fill(dialog, R.id.editTextCommunal, "7654321");
        fill(dialog, R.id.editTextIin, "900101400122");
        fill(dialog, R.id.editTextFio, "Садыкова Айгерим Ерлановна");
        ok(dialog);
        Activity invoices = org.robolectric.Robolectric.buildActivity(InvoicesActivity.class, invoicesOf(screen, "oriflame", "7654321")).setup().get();
        // The invoice title is built from the operator's name and the consultant number typed into
        // the account field.
        waitForText(invoices, "Пополнение счета Oriflame: 7654321");
    }

    @Test
    public void finesAreFoundByIinOrByPlateAndTechPassport() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        PaymentNewActivity screen = category(menu, "Штрафы ПДД").get();

        AppSupport.tapRow(screen, "Штрафы ПДД по ИИН");
        MaterialDialog dialog = dialog();
        fill(dialog, R.id.editTextIin, "12345");
        ok(dialog);
        // A five-digit IIN is refused locally, with an error on the field and no backend call.
        assertEquals("Неверный ИИН", ((EditText) dialog.findViewById(R.id.editTextIin)).getError().toString());
        fill(dialog, R.id.editTextIin, "111111111111");
        ok(dialog);
        // A well-formed IIN with no debts answers in a dialog and starts nothing.
        AppSupport.waitUntil(() -> dialogTexts().contains("Задолженности по ИИН 111111111111 не найдены"));
        AppSupport.tapRow(screen, "Штрафы ПДД по ИИН");
        fill(dialog(), R.id.editTextIin, "850615300456");
        ok(dialog());
        // This IIN gets a different not-found message; both lookups together must have started no
        // screen.
        AppSupport.waitUntil(() -> dialogTexts().contains("Штрафы по 850615300456 не найдены"));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        AppSupport.tapRow(screen, "Штрафы ПДД по ИИН");
        fill(dialog(), R.id.editTextIin, "900101400122");
        ok(dialog());
        // The invoices screen finds the fine on the subscription handed over.
        Activity invoices = org.robolectric.Robolectric.buildActivity(InvoicesActivity.class, invoicesOf(screen, "pddIin", "900101400122")).setup().get();
        waitForText(invoices, "Штраф ПДД: превышение скорости");

        AppSupport.tapRow(screen, "Штрафы ПДД по госномеру");
        dialog = dialog();
        // The plate form takes the IIN, the plate and the tech passport.
        fill(dialog, R.id.editTextIin, "900101400122");
        fill(dialog, R.id.editTextGos, "12AB");
        fill(dialog, R.id.editTextTech, "aa12345678");
        ok(dialog);
        // "12AB" is refused as a plate format; the other two fields pass.
        assertEquals("Неверный формат госномера", ((EditText) dialog.findViewById(R.id.editTextGos)).getError().toString());
        fill(dialog, R.id.editTextGos, "123abc02");
        ok(dialog);
        // The accepted values are upper-cased and joined with slashes, so "123abc02" and
        // "aa12345678" become 900101400122/123ABC02/AA12345678.
        invoicesOf(screen, "pddGos", "900101400122/123ABC02/AA12345678");
    }

    @Test
    public void anOnaiCardIsToppedUpByItsNumber() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        PaymentNewActivity screen = category(menu, "Билеты").get();
        EditText number = screen.findViewById(R.id.onai_number);
        number.setText("9643");
        AppSupport.click(screen.findViewById(R.id.right_side));
        // Four digits are refused with the 19-digit rule on the field itself.
        assertEquals("Номер карты Онай должен содержать 19 цифр", number.getError().toString());
        number.setText("9643107500012345678");
        AppSupport.click(screen.findViewById(R.id.right_side));
        // The accepted number is stored unchanged as the subscription data.
        invoicesOf(screen, "onai", "9643107500012345678");
    }

    @Test
    public void theCardToCashLinkOpensTheTransferSiteInTheBrowser() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        PaymentNewActivity screen = category(menu, "Переводы").get();
        // The row opens a dialog of options; the card-to-cash option is found by its string
        // resource.
        AppSupport.tapRow(screen, "Перевод с карты на наличные");
        AppSupport.click(AppSupport.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.card2cash_postkz)));
        // The browser intent is read from the application's queue of started activities.
        Intent browser = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("https://transfer.mailservice.example/money-transfer/card-to-cash", browser.getDataString());
    }
}
