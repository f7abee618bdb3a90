/*
 * Opens profile screens directly by explicit intent and checks that each does its work. The
 * screens are the profile editor, the address screen and the QR screen. The open helper builds a
 * screen through its full start-up and then runs pending main-looper work. The editor and address
 * tests first reset the backend and sign in, then read their rows from the list with id
 * tv_kazpost_amount. The QR test needs no sign-in and decodes the displayed bitmap to compare its
 * text.
 */
package kz.belviria.account;

import static kz.belviria.account.AccountSupport.findText;
import static kz.belviria.account.AccountSupport.materialDialog;
import static kz.belviria.account.AccountSupport.tapRow;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.BackendState;
import kz.belviria.features.auth.profile.ChangeAddressActivity;
import kz.belviria.features.auth.profile.PhoneChangeActivity;
import kz.belviria.features.auth.profile.ProfileAddressActivity;
import kz.belviria.features.auth.profile.ProfileChangeActivity;
import kz.belviria.features.auth.profile.ProfileQrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The profile screens nothing starts open from their manifest entry and do their work. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OtherProfileScreensTest {

    /**
     * setup() takes the activity through create, start and resume; the looper idle then runs
     * anything the screen posted while starting.
     */
    private static <T extends Activity> T open(Class<T> type) {
        T screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void profileChangeShowsTheFieldsAndSavesNamesEmployeeNumberAndPhone() {
        BackendState.Account account = TestBackend.reset().account("testuser");
        AccountSupport.signIn("testuser", "Test123!");
        ProfileChangeActivity screen = open(ProfileChangeActivity.class);
        ViewGroup list = screen.findViewById(R.id.tv_kazpost_amount);
        // Each value is listed next to its label, and the unset employee number shows the
        // placeholder "Не указано".
        for (String text : new String[] {"Садыкова", "Фамилия", "Айгерим", "Имя", "Ерлановна", "Отчество",
                "+77011234567", "900101400122", "ИИН", "Не указано", "Табельный номер"}) {
            assertNotNull(text, findText(list, text));
        }

        // The dialog title is checked to make sure the tap opened the first-name dialog and not
        // another field's.
        tapRow(list, "Айгерим");
        MaterialDialog dialog = materialDialog();
        assertEquals("Изменить имя", dialog.getTitleView().getText().toString());
        AccountSupport.answer(dialog, "Алия");
        waitUntil("the new first name", () -> findText(list, "Алия") != null);
        assertEquals("Алия", account.profile.get("firstName").getAsString());

        tapRow(list, "Ерлановна");
        dialog = materialDialog();
        assertEquals("Отчество", dialog.getTitleView().getText().toString());
        AccountSupport.answer(dialog, "Ерлановна-Ким");
        waitUntil("the new middle name", () -> findText(list, "Ерлановна-Ким") != null);

        // The employee number is tapped through its placeholder, as it has no value yet.
        tapRow(list, "Не указано");
        dialog = materialDialog();
        assertEquals("Табельный номер", dialog.getTitleView().getText().toString());
        dialog.getInputEditText().setText("1234567");
        // Seven digits keep the positive button disabled, and eight are accepted. The value stays
        // a string, so the leading zeros of 00123456 survive.
        assertFalse("7 digits are not an employee number", dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        AccountSupport.answer(dialog, "00123456");
        waitUntil("the employee number", () -> findText(list, "00123456") != null);
        assertEquals("00123456", account.profile.get("employeeNumber").getAsString());

        tapRow(list, "+77011234567");
        // Spaces are stripped before the request, so the SMS key is issued for 77051112233. This
        // screen starts PhoneChangeActivity with a plain start, not for a result.
        AccountSupport.answer(materialDialog(), R.id.et_phone, "+7 705 111 22 33");
        waitUntil("the phone change screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PhoneChangeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(TestBackend.smsKey("77051112233"));
    }

    @Test
    public void aCompleteIinIsLockedAndAMissingOneIsSavedWhenItHas12Digits() {
        TestBackend.reset();
        AccountSupport.signIn("testuser", "Test123!");
        ProfileChangeActivity locked = open(ProfileChangeActivity.class);
        // Dialogs from earlier are cleared, so getLatestDialog returns only what the IIN tap
        // opens.
        ShadowDialog.reset();
        tapRow(locked.findViewById(R.id.tv_kazpost_amount), "900101400122");
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the change is refused on the spot", alert);
        // A complete IIN is refused in the app with an alert, and no updateIIN request is sent.
        assertEquals(0, TestBackend.start().requestLog().stream().filter(r -> r.contains("updateIIN")).count());

        // The reset and second sign-in switch to an account with no IIN.
        BackendState.Account account = TestBackend.reset().account("dana_s");
        AccountSupport.signIn("dana_s", "Dana2024$");
        ProfileChangeActivity screen = open(ProfileChangeActivity.class);
        ViewGroup list = screen.findViewById(R.id.tv_kazpost_amount);
        tapRow(list, "ИИН");
        // Eleven digits are refused with "Неверные данные". The profile then has no IIN, either
        // absent or JSON null.
        AccountSupport.answer(materialDialog(), R.id.et_phone, "99010130012");
        waitUntil("the refusal", () -> Launcher.visibleTexts(screen).contains("Неверные данные"));
        assertFalse(account.profile.has("iin") && !account.profile.get("iin").isJsonNull());

        tapRow(list, "ИИН");
        // With 12 digits the IIN is saved on the server and shown in the row.
        AccountSupport.answer(materialDialog(), R.id.et_phone, "990101300123");
        waitUntil("the new IIN", () -> findText(list, "990101300123") != null);
        assertEquals("990101300123", account.profile.get("iin").getAsString());
    }

    @Test
    public void profileAddressShowsTheAddressAndOpensTheAddressSearch() {
        TestBackend.reset();
        AccountSupport.signIn("testuser", "Test123!");
        ProfileAddressActivity screen = open(ProfileAddressActivity.class);
        ViewGroup list = screen.findViewById(R.id.tv_kazpost_amount);
        assertNotNull(findText(list, "Адрес"));
        // Tapping the current address row starts the address search screen.
        tapRow(list, "A05C9Y3, город Алматы, проспект Абая 10, 25");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeAddressActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void profileQrShowsTheQrCodeOfItsText() throws Exception {
        // The QR code is read back from the image view's bitmap. Its ARGB pixels are copied into
        // an array, binarised, and decoded with ZXing's QR reader, and the decoded text is
        // compared with the expected string.
        ProfileQrActivity screen = open(ProfileQrActivity.class);
        assertTrue(Launcher.visibleTexts(screen).contains("Мой QR-код"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.onc_et_fio)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("4111 1111 1111 1111", text);
    }
}
