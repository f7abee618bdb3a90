/*
 * Drives the card-information screen end to end against TestBackend: each test signs in, opens the
 * screen through the account tab's button and reads the texts it shows. The screen first asks for
 * an IIN, the server sends a key to the client's phone, and the typed key unlocks the cards and
 * their statements. A confirmation kept on the server lets a later visit skip the key, while an
 * old one asks for a new key. Tests poll with waitUntil because the server's answers arrive
 * asynchronously, and lastAlert reads the error dialogs.
 */
package kz.belviria.cardservices;

import static kz.belviria.AppSupport.textsIn;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.time.LocalDate;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.account.AccountSupport;
import kz.belviria.backend.ProcessingApi;
import kz.belviria.features.payment.cardinfo.CardInfoActivity;
import kz.belviria.material.tabs.FifthTabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account tab's card information, confirmed by the key the processing host sends. */
@RunWith(RobolectricTestRunner.class)
public class CardInfoTest {

    @Before
    public void cleanServer() {
        // Clears the backend's state before each test, so a confirmation recorded by one test
        // never lets another skip the key.
        TestBackend.reset();
    }

    /** Opens card information as the account tab's row does. */
    private CardInfoActivity open(String login, String password) {
        AccountSupport.signIn(login, password);
        FifthTabFragment tab = AccountSupport.openAccountTab(null);
        AppSupport.click(tab.getView().findViewById(R.id.bt_card_info));
        // Robolectric records a started activity instead of launching it, so the tab's intent is
        // taken from that queue and the screen is built from it; setup() runs it through create,
        // start and resume.
        Intent started = shadowOf(tab.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(CardInfoActivity.class, started).setup().get();
    }

    private static List<String> shown(CardInfoActivity screen) {
        return textsIn(screen.getWindow().getDecorView());
    }

    private static String lastAlert() {
        // Runs pending main-thread tasks first, so a dialog posted by a server answer is showing
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string while no dialog exists keeps contains checks false as waitUntil polls,
        // instead of failing on null.
        return dialog == null ? "" : String.join(" ", textsIn(dialog.getWindow().getDecorView()));
    }

    @Test
    public void theIinAndTheSmsKeyShowTheCardsAndTheirStatements() {
        CardInfoActivity screen = open("testuser", "Test123!");
        waitUntil("the IIN field", () -> screen.findViewById(R.id.iin_bar).isShown());
        ((TextView) screen.findViewById(R.id.iin_number)).setText("900101400122");
        // No button is pressed after the IIN: the text change alone sends it, and the key bar
        // appearing shows the server answered.
        waitUntil("the key's field", () -> screen.findViewById(R.id.sms_code_bar).isShown());
        // The message names the phone the key went to; the same digits are passed to smsKey below
        // to read the key the backend generated.
        assertTrue(shown(screen).toString(), shown(screen).contains("На номер +77011234567 отправлен код подтверждения"));

        ((TextView) screen.findViewById(R.id.sms_code)).setText(TestBackend.smsKey("77011234567"));
        // The holder's name appearing shows the key was accepted; runFrames then lays out the
        // statement list so its rows are bound and their texts can be found.
        waitUntil("the card", () -> shown(screen).contains("САДЫКОВА АЙГЕРИМ"));
        AppSupport.runFrames(screen);
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("4405 63** **** 1234", "152 340.50", "1 200.00", "12/27",
                "MAGNUM CASH&CARRY ALMATY", "-8450.00", "50000.00")));
        // Only operations within the default month are listed; the older one is expected only
        // after the period is widened.
        assertFalse("a statement older than the month", texts.contains("-20000.00"));
        assertFalse(screen.findViewById(R.id.iin_bar).isShown());

        // A longer period chosen right after the key brings the older statement.
        LocalDate from = LocalDate.now().minusDays(60);
        AppSupport.click(screen.findViewById(R.id.et_date_from));
        // The date picker is added to the activity's framework fragment manager under the tag
        // "DatePickerDialog", not shown as a plain Dialog.
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The picker counts months from zero, hence the minus one: a date in March is passed as
        // month 2. notifyOnDateListener then hands the date to the screen as a user's confirmation
        // would.
        picker.onDayOfMonthSelected(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        picker.notifyOnDateListener();
        waitUntil("the older statement", () -> shown(screen).contains("-20000.00"));

        screen.findViewById(R.id.process_et_card).performClick();
        MaterialDialog cards = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A RecyclerView creates view holders only once laid out, so the dialog's list is measured
        // and laid out by hand; position 1 is the second card.
        cards.getRecyclerView().measure(0, 0);
        cards.getRecyclerView().layout(0, 0, 1000, 1000);
        cards.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second card has no operations, so the empty-list text shows in place of statements.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(List.of("5269 88** **** 4410", "03/26", "Операций по карте пока нет")));

        // The confirmation is kept: the next visit shows the cards without a key.
        CardInfoActivity again = Robolectric.buildActivity(CardInfoActivity.class, screen.getIntent()).setup().get();
        waitUntil("the card without a key", () -> shown(again).contains("САДЫКОВА АЙГЕРИМ"));
        // The key bar stays hidden because no new key was asked for.
        assertFalse(again.findViewById(R.id.sms_code_bar).isShown());
    }

    @Test
    public void anOldConfirmationWithoutAnIinInTheProfileAsksForTheIin() {
        // A confirmation dated 16 days ago is old enough to need a new key; this login's profile
        // has no IIN to send it to, so the screen asks for one.
        ProcessingApi.state(TestBackend.state()).confirm("dana_s", "CL-100231", LocalDate.now().minusDays(16));
        CardInfoActivity screen = open("dana_s", "Dana2024$");
        waitUntil("the IIN field", () -> screen.findViewById(R.id.iin_bar).isShown());
    }

    @Test
    public void aWrongKeyAClientWithoutPhoneAndAnOldConfirmationAreHandledAsTheServerSays() {
        CardInfoActivity screen = open("testuser", "Test123!");
        waitUntil(() -> screen.findViewById(R.id.iin_bar).isShown());
        ((TextView) screen.findViewById(R.id.iin_number)).setText("900101400122");
        waitUntil(() -> screen.findViewById(R.id.sms_code_bar).isShown());
        String key = TestBackend.smsKey("77011234567");
        ((TextView) screen.findViewById(R.id.sms_code)).setText(key.equals("000000") ? "111111" : "000000");
        waitUntil("the server's error", () -> lastAlert().contains("Неверный код подтверждения"));
        assertFalse(shown(screen).contains("САДЫКОВА АЙГЕРИМ"));

        // Forgets the previous dialog, so lastAlert then reads only the answer to the new IIN.
        ShadowDialog.reset();
        ((TextView) screen.findViewById(R.id.iin_number)).setText("850615300456");
        waitUntil("no phone for the card", () -> lastAlert().contains("Номер телефона, привязанный к карте, не найден"));

        // nurlan.k confirmed 3 days ago: the cards come at once; 16 days ago: a new key goes to the profile's IIN.
        CardInfoActivity recent = open("nurlan.k", "Qwerty12#");
        waitUntil("the confirmed client's card", () -> shown(recent).contains("КАСЫМОВ НУРЛАН"));
        ProcessingApi.state(TestBackend.state()).confirm("testuser", "CL-100231", LocalDate.now().minusDays(16));
        // The request log is cleared so the check found below can only come from this visit.
        TestBackend.start().clearRequestLog();
        CardInfoActivity old = open("testuser", "Test123!");
        waitUntil("a new key", () -> old.findViewById(R.id.sms_code_bar).isShown());
        // The check goes out with the profile's IIN, so nothing is typed; asserting GONE rather
        // than just hidden shows the bar is out of the layout.
        assertTrue(TestBackend.start().requestLog().toString(), TestBackend.start().requestLog().stream().anyMatch(r -> r.contains("/processing/check/900101400122")));
        assertEquals(View.GONE, old.findViewById(R.id.iin_bar).getVisibility());
    }
}
