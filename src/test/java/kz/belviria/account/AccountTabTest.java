/*
 * Robolectric tests that drive the account tab against the test backend. Each test resets the
 * backend, signs in, and opens the tab through openAs, which must run first because it sets the
 * shared fields. The tests then tap rows, answer the dialogs that open, and check two things: what
 * the tab shows, and what the backend's account profile now holds, so a save counts only once it
 * has reached the server. Screens started from the tab are read off the host activity's shadow, or
 * are built by hand from the intent it sent.
 */
package kz.belviria.account;

import static kz.belviria.account.AccountSupport.findText;
import static kz.belviria.account.AccountSupport.materialDialog;
import static kz.belviria.account.AccountSupport.tapRow;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.OffsetDateTime;

import javax.imageio.ImageIO;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.BackendState.Account;
import kz.belviria.features.auth.profile.ChangeAddressActivity;
import kz.belviria.features.auth.profile.PhoneChangeActivity;
import kz.belviria.features.contacts.ContactsActivity;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.cardinfo.CardInfoActivity;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.wallet.WalletActivity;
import kz.belviria.features.settings.SettingsActivity;
import kz.belviria.material.tabs.FifthTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The account tab shows the profile, saves its edits, the avatar and the address, and its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AccountTabTest {

    /**
     * The activity, tab and list of profile rows for the current sign-in; a test that calls openAs
     * twice replaces all three.
     */
    private Activity host;
    private FifthTabFragment tab;
    private ViewGroup rows;

    /**
     * Resets the backend before signing in, so every test starts from the same seeded accounts.
     * Returns the backend's own record of the account, whose profile JSON the assertions read to
     * confirm edits were saved on the server.
     */
    private Account openAs(String login, String password) {
        Account account = TestBackend.reset().account(login);
        AccountSupport.signIn(login, password);
        tab = AccountSupport.openAccountTab(null);
        host = tab.getActivity();
        rows = tab.getView().findViewById(R.id.recycler);
        return account;
    }

    /** The screen a row or button started (and only that one). */
    private String started() {
        // Each call removes one intent from the host's started queue, so calling started() again
        // checks the next screen, not the same one.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        // An intent with no explicit component is reported by its data URI instead of a class
        // name.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void showsTheProfileAndSavesTheEdits() {
        Account account = openAs("testuser", "Test123!");
        // These texts are searched over the whole window rather than only the rows. "Не указано"
        // is the placeholder shown next to the unset "Табельный номер".
        for (String text : new String[] {"testuser@mailservice.example", "Садыкова Айгерим Ерлановна", "Садыкова", "Фамилия",
                "+77011234567", "900101400122", "Не указано", "Табельный номер", "A05C9Y3, город Алматы, проспект Абая 10, 25", "v 2.5.5"}) {
            assertNotNull(text, findText(host.getWindow().getDecorView(), text));
        }

        // Tapping the last-name row opens an input dialog. waitUntil then covers the round trip to
        // the backend, and the profile check confirms the server stored the new name.
        tapRow(rows, "Садыкова");
        AccountSupport.answer(materialDialog(), "Ахметова");
        waitUntil("the new last name", () -> findText(rows, "Ахметова") != null);
        assertEquals("Ахметова", account.profile.get("lastName").getAsString());

        // The employee-number row is found by its label because its value is still the
        // placeholder; the dialog title is checked to make sure the right field is being edited.
        tapRow(rows, "Табельный номер");
        MaterialDialog dialog = materialDialog();
        assertEquals("Табельный номер", dialog.getTitleView().getText().toString());
        AccountSupport.answer(dialog, "20240017");
        waitUntil("the employee number", () -> findText(rows, "20240017") != null);
        assertEquals("20240017", account.profile.get("employeeNumber").getAsString());

        tapRow(rows, "Дата рождения");
        // The birthday picker is a framework fragment, looked up in the platform fragment manager
        // by the tag "DatePickerDialog", not in the support manager.
        DatePickerDialog picker = (DatePickerDialog) host.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // Months are zero-based here, so (1991, 0, 9) is 9 January, which the row shows as
        // 09.01.1991.
        picker.onDayOfMonthSelected(1991, 0, 9);
        picker.getDialog().findViewById(R.id.ok).performClick();
        waitUntil("the new birthday", () -> findText(rows, "09.01.1991") != null);
        // The server stores the birthday as epoch milliseconds for noon at +06:00 on the chosen
        // day, not for midnight.
        assertEquals(OffsetDateTime.parse("1991-01-09T12:00:00+06:00").toInstant().toEpochMilli(),
                account.profile.get("birthDate").getAsLong());
    }

    @Test
    public void aCompleteIinCannotBeEditedAndAMissingOneIsSaved() {
        // The seeded account already has a 12-digit IIN. Tapping it must open nothing, and
        // getLatestDialog is null because no dialog was shown earlier in this test.
        openAs("testuser", "Test123!");
        tapRow(rows, "900101400122");
        assertNull("no dialog for a complete IIN", ShadowDialog.getLatestDialog());

        // The second openAs resets the backend and signs in as an account with no IIN. Its input
        // dialog uses the custom field et_phone rather than the standard input.
        Account account = openAs("dana_s", "Dana2024$");
        tapRow(rows, "ИИН");
        AccountSupport.answer(materialDialog(), R.id.et_phone, "020304500600");
        waitUntil("the IIN", () -> findText(rows, "020304500600") != null);
        assertEquals("020304500600", account.profile.get("iin").getAsString());
        // Once saved, the IIN row is locked. The shown-dialog count stays at 1, the input dialog
        // answered above, so this tap opened no second dialog.
        tapRow(rows, "020304500600");
        AppSupport.settle();
        assertEquals("the complete IIN row is now locked", 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void thePhoneRowChangesTheNumberWithTheSmsKey() {
        Account account = openAs("testuser", "Test123!");
        tapRow(rows, "+77011234567");
        // Spaces and dashes are accepted: the app strips them and sends only the digits,
        // 77070001122, in the "phone" extra.
        AccountSupport.answer(materialDialog(), R.id.et_phone, "+7 707 000-11-22");
        ShadowActivity shadow = shadowOf(host);
        waitUntil("the phone change screen", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(PhoneChangeActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("77070001122", request.intent.getStringExtra("phone"));

        PhoneChangeActivity confirm = Robolectric.buildActivity(PhoneChangeActivity.class, request.intent).setup().get();
        assertNotNull(findText(confirm.getWindow().getDecorView(), "Код подтверждения отправлен на номер 77070001122"));
        ((EditText) confirm.findViewById(R.id.et_key)).setText(TestBackend.smsKey("77070001122"));
        waitUntil("the confirmation", confirm::isFinishing);
        // The result is handed back to the host by hand, since the confirm screen was built
        // separately and its result is not delivered on its own.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        // The tab shows the number with a leading "+", while the profile stores the bare digits.
        waitUntil("the new number on the tab", () -> findText(rows, "+77070001122") != null);
        assertEquals("77070001122", account.profile.get("mobileNumber").getAsString());
    }

    @Test
    public void aPhoneWithOtherCharactersIsRefusedWithoutARequest() {
        openAs("testuser", "Test123!");
        // The request log is cleared after sign-in and opening the tab, so only requests caused by
        // the phone edit are left to check.
        TestBackend.start().clearRequestLog();
        tapRow(rows, "+77011234567");
        // The same number with parentheses is refused: the app shows an error, sends no
        // change_mobile request and starts no confirmation screen.
        AccountSupport.answer(materialDialog(), R.id.et_phone, "+7 (707) 000-11-22");
        AppSupport.settle();
        assertNotNull(findText(host.getWindow().getDecorView(), "Неверный номер телефона"));
        assertFalse(TestBackend.start().requestLog().toString().contains("change_mobile"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void thePickedPhotoIsUploadedAndShownAsTheAvatar() throws Exception {
        Account account = openAs("testuser", "Test123!");
        ImageView avatar = tab.getView().findViewById(R.id.avatar);
        Drawable before = avatar.getDrawable();
        // Storage permissions are granted first, so the avatar tap goes straight to the image
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        avatar.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A real 40×30 PNG is written to a temp file and returned as the picked content, so its
        // width can be recognised once the server sends the avatar back.
        File photo = File.createTempFile("photo", ".png");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xff0000);
        ImageIO.write(image, "png", photo);
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The avatar counts as updated only when it is a bitmap different from the drawable shown
        // before the pick.
        waitUntil("the avatar from the server", () -> avatar.getDrawable() instanceof BitmapDrawable && avatar.getDrawable() != before);
        assertTrue(account.profile.get("hasAvatar").getAsBoolean());
        // A width of 40 shows the image on screen is the uploaded photo as downloaded from the
        // server. The request log confirms that download was made for this user.
        assertEquals(40, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        assertTrue(TestBackend.start().requestLog().contains(
                "GET https://mailservice.example/mail-app/public/getAccountAvatar?username=testuser"));
    }

    @Test
    public void theAddressChosenInTheSearchIsSaved() {
        Account account = openAs("testuser", "Test123!");
        // The address row starts ChangeAddressActivity for a result. That screen is then built by
        // hand from the same intent.
        tapRow(rows, "Адрес");
        ShadowActivity.IntentForResult search = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ChangeAddressActivity.class.getName(), search.intent.getComponent().getClassName());

        ChangeAddressActivity screen = Robolectric.buildActivity(ChangeAddressActivity.class, search.intent).setup().get();
        ((EditText) screen.findViewById(R.id.ti_search)).setText("Тимирязева");
        RecyclerView places = screen.findViewById(R.id.recycler_view);
        waitUntil("the place found", () -> findText(places, "г. Алматы, Бостандыкский район, улица Тимирязева, 15") != null);
        tapRow(places, "г. Алматы, Бостандыкский район, улица Тимирязева, 15");
        // Choosing a found place asks for the flat number in a second dialog, which uses the
        // et_phone field.
        MaterialDialog flat = materialDialog();
        assertEquals("Номер квартиры", flat.getTitleView().getText().toString());
        AccountSupport.answer(flat, R.id.et_phone, "8");
        // After the flat is entered, the search screen does not return a result: it finishes and
        // starts the main menu, carrying the old postcode as "addressIndex".
        assertTrue(screen.isFinishing());
        Intent menu = shadowOf(screen).getNextStartedActivity();
        assertEquals("050040", menu.getStringExtra("addressIndex"));

        // The tab is reopened from that main-menu intent, the way the app returns there. The new
        // address shows up in the backend's upper-case format with the flat appended.
        tab = AccountSupport.openAccountTab(menu);
        rows = tab.getView().findViewById(R.id.recycler);
        waitUntil("the new address on the tab", () -> findText(rows, "A15E2T7, город Алматы, РАЙОН БОСТАНДЫКСКИЙ, УЛИЦА ТИМИРЯЗЕВА 15, 8") != null);
        JsonObject address = account.profile.getAsJsonObject("address");
        assertEquals(1, address.get("id").getAsInt());
        assertEquals("050040", address.get("oldPostcode").getAsString());
        assertEquals("15", address.get("building").getAsString());
        assertEquals("8", address.get("flat").getAsString());
    }

    @Test
    public void theRowsOpenTheirScreens() {
        // started() consumes each intent in turn, so every tap is checked against exactly one new
        // screen.
        openAs("testuser", "Test123!");
        tapRow(rows, "Мои карты");
        assertEquals(CardsActivity.class.getName(), started());
        // The card-info and wallet rows open their screens with a boolean extra, "isCardInfo" or
        // "wallet", that tells the destination which mode to use.
        tapRow(rows, "Информация по карте");
        Intent cardInfo = shadowOf(host).getNextStartedActivity();
        assertEquals(CardInfoActivity.class.getName(), cardInfo.getComponent().getClassName());
        assertTrue(cardInfo.getBooleanExtra("isCardInfo", false));
        tapRow(rows, "Кошелёк");
        Intent wallet = shadowOf(host).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        assertTrue(wallet.getBooleanExtra("wallet", false));
        tapRow(rows, "Помощь");
        assertEquals(ContactsActivity.class.getName(), started());
        tapRow(rows, "Настройки");
        assertEquals(SettingsActivity.class.getName(), started());
        // The tab's two buttons open the same screens as the "Мои карты" and "Информация по карте"
        // rows.
        AppSupport.click(tab.getView().findViewById(R.id.bt_cards));
        assertEquals(CardsActivity.class.getName(), started());
        AppSupport.click(tab.getView().findViewById(R.id.bt_card_info));
        assertEquals(CardInfoActivity.class.getName(), started());
    }

    @Test
    public void withMobileSecurityOnCardsCardInfoAndWalletAskToSignInFirst() {
        // For this account, the card, card-info and wallet rows all go to SecurityActivity
        // instead. Each carries the same extra its direct screen would get, and no further screen
        // is started.
        openAs("nurlan.k", "Qwerty12#");
        tapRow(rows, "Мои карты");
        assertEquals(SecurityActivity.class.getName(), started());
        tapRow(rows, "Информация по карте");
        Intent cardInfo = shadowOf(host).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), cardInfo.getComponent().getClassName());
        assertTrue(cardInfo.getBooleanExtra("isCardInfo", false));
        tapRow(rows, "Кошелёк");
        Intent wallet = shadowOf(host).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), wallet.getComponent().getClassName());
        assertTrue(wallet.getBooleanExtra("wallet", false));
        assertFalse(shadowOf(host).getNextStartedActivity() != null);
    }
}
