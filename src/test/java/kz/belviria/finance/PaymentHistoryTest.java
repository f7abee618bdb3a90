/*
 * Robolectric tests drive the payments tab of the main menu against the in-process test backend
 * and check what each screen shows and starts. The first test narrows the utilities history by
 * date and follows a row to its receipt page. The other two tests read the transfers list: the
 * first changes a transfer in backend state before the screen loads it, and the second pays a new
 * transfer through billing first. Screens are read through Launcher.visibleTexts and dialogTexts,
 * and started screens through FinanceSupport.started.
 */
package kz.belviria.finance;

import static kz.belviria.finance.FinanceSupport.dialogTexts;
import static kz.belviria.finance.FinanceSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.provider.Browser;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.FinanceApi;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.base.payment.PaymentNewActivity;
import kz.belviria.payments.PaymentsSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Payment history by period with its receipt, and the card transfers history (with one paid in billing). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PaymentHistoryTest {

    @Test
    public void theHistoryFollowsThePeriodAndARowOpensItsReceipt() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        // category returns only after the saved payments have loaded, so the empty-period message
        // below comes from the history query and not from a screen still loading.
        PaymentNewActivity screen = PaymentScreenTest.category(menu, "Коммунальные услуги").get();
        // The last week (the default period) has no utilities payment; the saved one is listed.
        waitForText(screen, "Нет платежей за выбранный период");
        assertTrue(Launcher.visibleTexts(screen).contains("1234567"));
        // The same pattern is used for both date fields, so the to-date must read as today, e.g. a
        // day-month-year string with dots.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        assertEquals(format.format(Calendar.getInstance().getTime()), ((android.widget.TextView) screen.findViewById(R.id.et_date_to)).getText().toString());

        // Thirty days back is enough to take in the utilities payment that the default week leaves
        // out.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -30);
        AppSupport.click(screen.findViewById(R.id.et_date_from));
        // The picker is found by its fragment tag, so it must have been shown by the click just
        // before.
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // Calendar's zero-based month is passed straight through; notifyOnDateListener then hands
        // the chosen date to the screen, which reloads the list.
        picker.onDayOfMonthSelected(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE));
        picker.notifyOnDateListener();
        // The reloaded row is matched by its suffix because the rest of its text varies.
        AppSupport.waitUntil(() -> Launcher.visibleTexts(screen).stream().anyMatch(t -> t.endsWith(", 5550 тг")));
        assertEquals(format.format(from.getTime()), ((android.widget.TextView) screen.findViewById(R.id.et_date_from)).getText().toString());
        assertFalse(Launcher.visibleTexts(screen).contains("Нет платежей за выбранный период"));

        // The receipt opens in a browser, with the account's credentials.
        String receipt = "https://payments.example/mail-app/api/payment/getkvit/60002";
        // Registers a browser for this exact view intent so the receipt link resolves to an
        // activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(receipt)), browser);
        // Rows are found by text; the loop below climbs from the text view to the row's root view,
        // which is the view that takes the click.
        View row = null;
        for (String t : Launcher.visibleTexts(screen)) if (t.endsWith(", 5550 тг")) row = AppSupport.viewWithText(screen.getWindow().getDecorView(), t);
        while (row.getId() != R.id.root) row = (View) row.getParent();
        AppSupport.click(row);
        // The screen starts a chooser, and the real view intent travels inside it as EXTRA_INTENT.
        Intent chooser = FinanceSupport.started(screen);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(receipt, view.getDataString());
        Bundle headers = view.getBundleExtra(Browser.EXTRA_HEADERS);
        assertTrue(headers.getString("Authorization").startsWith("Basic "));
        // Fetches the receipt with the same Authorization header the browser would send, and uses
        // the page as the failure message.
        String page = PaymentsSupport.fetch(receipt, headers.getString("Authorization"));
        assertTrue(page, page.contains("Квитанция № 60002") && page.contains("5650"));
    }

    @Test
    public void transfersShowTheirStatusCodeWordAndReceipt() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        // The cash transfer is not finished yet: it comes without finishedAt.
        FinanceApi.state(TestBackend.state()).transfers.get(0).remove("finishedAt");
        AppSupport.tapRow(menu, "Переводы");
        Activity screen = FinanceSupport.open(menu).get();
        waitForText(screen, "Перевод с карты на карту");
        List<String> texts = Launcher.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Перевод с карты на руки", "Ожидает выдачи", "Перевод выполнен")));
        // Exactly one card-to-card row is expected here; the billing test below expects two.
        assertEquals("the failed transfer is left out", 1, texts.stream().filter("Перевод с карты на карту"::equals).count());

        AppSupport.tapRow(screen, "Перевод с карты на руки");
        // Tapping the cash transfer opens a dialog that pairs the code word with the transfer
        // code, separated by a newline.
        AppSupport.waitUntil(() -> dialogTexts().contains("Кодовое слово: Весна\nКод перевода: 4471-2210"));
        AppSupport.tapRow(screen, "Перевод с карты на карту");
        // The card-to-card dialog must carry both the transfer reference and the amount with its
        // currency.
        assertTrue(dialogTexts().stream().anyMatch(t -> t.contains("T7002") && t.contains("5000 KZT")));
    }

    @Test
    public void aTransferPaidInBillingJoinsTheTransfers() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        // The arguments are the invoice id, the masked payer card, the destination card and the
        // amount.
        Intent handOver = PaymentsSupport.transferHandOver("iv-2001", "400000******0028", "5169493212345678", "2000");
        BillingActivity billing = PaymentsSupport.payTransfer(handOver, "Дорожная", "400000******0028", "2000.00");
        waitForText(billing, "Платёж успешно проведён");
        AppSupport.tapRow(menu, "Переводы");
        Activity screen = FinanceSupport.open(menu).get();
        // The new row shows only the last four digits of the destination card 5169493212345678,
        // hence "***5678".
        waitForText(screen, "***5678");
        // The amount shows with no space before the currency, unlike the ", 5550 тг" rows of the
        // payment history.
        assertTrue(Launcher.visibleTexts(screen).contains("2000тг"));
        assertEquals(2, Launcher.visibleTexts(screen).stream().filter("Перевод с карты на карту"::equals).count());
    }
}
