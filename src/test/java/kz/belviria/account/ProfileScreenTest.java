/*
 * Tests the profile screen against the test backend: setup resets it and signs in as testuser, and
 * open builds ProfileActivity and idles the main looper so the rows are loaded. One test checks
 * the displayed rows, then edits the last name through a MaterialDialog and the birthday through a
 * DatePickerDialog, reading the backend account's profile after each save. The other test checks
 * that the cards button starts CardsActivity.
 */
package kz.belviria.account;

import static kz.belviria.account.AccountSupport.findText;
import static kz.belviria.account.AccountSupport.materialDialog;
import static kz.belviria.account.AccountSupport.tapRow;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Date;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.BackendState.Account;
import kz.belviria.features.auth.profile.ProfileActivity;
import kz.belviria.features.payment.card.CardsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The profile screen shows the stored profile and sends its edits to the account server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProfileScreenTest {

    /**
     * The backend's record for testuser, read after each edit to see what the server stored.
     */
    private Account account;

    @Before
    public void signIn() {
        account = TestBackend.reset().account("testuser");
        AccountSupport.signIn("testuser", "Test123!");
    }

    private static ProfileActivity open() {
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void showsTheProfileAndSavesNameAndBirthdayEdits() {
        ProfileActivity screen = open();
        ViewGroup list = screen.findViewById(R.id.recycler);
        // Rows are matched by their exact text; the address row joins its three parts with
        // newlines.
        for (String row : new String[] {"testuser@belviria.kz", "Садыкова", "Айгерим", "Ерлановна",
                "900101400122", "+77011234567", "A05C9Y3\nгород Алматы\nпроспект Абая 10, 25"}) {
            assertNotNull(row, findText(list, row));
        }

        // Rows are found by their displayed value, not by a label.
        tapRow(list, "Садыкова");
        MaterialDialog dialog = materialDialog();
        assertEquals("Изменить фамилию", dialog.getTitleView().getText().toString());
        AccountSupport.answer(dialog, "Ахметова");
        waitUntil("the new last name in the list", () -> findText(list, "Ахметова") != null);
        assertEquals("Ахметова", account.profile.get("lastName").getAsString());

        // The stored instant is formatted in the device's default time zone, just as the screen
        // formats it, so the row is found whatever zone the test runs in.
        tapRow(list, new SimpleDateFormat("dd.MM.yyyy").format(new Date(631130400000L))); // as the device shows the stored date
        // This picker is a framework fragment, so it is found through getFragmentManager under its
        // tag, not through the support manager.
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The month is zero-based here, so 4 is the fifth month, which matches ".05." in the row
        // text.
        picker.onDayOfMonthSelected(1992, 4, 17);
        picker.getDialog().findViewById(R.id.ok).performClick();
        waitUntil("the new birthday in the list", () -> findText(list, "17.05.1992") != null);
        // The stored birthday must be noon at UTC+6 on the chosen day, compared as epoch
        // milliseconds; a different hour or offset fails this check.
        assertEquals(OffsetDateTime.parse("1992-05-17T12:00:00+06:00").toInstant().toEpochMilli(),
                account.profile.get("birthDate").getAsLong());
    }

    @Test
    public void cardsButtonOpensTheCards() {
        ProfileActivity screen = open();
        screen.findViewById(R.id.bt_cards).performClick();
        // The click starts the screen directly; only the component of the started intent is
        // checked.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardsActivity.class.getName(), started.getComponent().getClassName());
    }
}
