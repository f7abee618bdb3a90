/*
 * Tests changing the account's phone number from the profile screen. Each test resets the test
 * backend, signs in and builds a ProfileActivity; requestChange then taps the phone row, types a
 * number into the dialog and waits for the change_mobile request. When the profile starts
 * PhoneChangeActivity for a result, the test builds that screen from the same intent and confirms
 * it, either through an SMS Retriever broadcast or by typing the key. Assertions read the stored
 * mobileNumber from the backend account fetched in setup, after the server has handled each step,
 * and check the messages on screen.
 */
package kz.belviria.account;

import static kz.belviria.account.AccountSupport.findText;
import static kz.belviria.account.AccountSupport.materialDialog;
import static kz.belviria.account.AccountSupport.tapRow;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.BackendState.Account;
import kz.belviria.features.auth.profile.PhoneChangeActivity;
import kz.belviria.features.auth.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A new phone number is confirmed with the SMS key the server sent to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PhoneChangeTest {

    /**
     * The backend's record for testuser, fetched once in setup; the tests read its profile JSON
     * after server calls to see what was stored.
     */
    private Account account;
    private ProfileActivity profile;

    @Before
    public void signIn() {
        account = TestBackend.reset().account("testuser");
        AccountSupport.signIn("testuser", "Test123!");
        // Idling the main looper after setup runs the work the screen posted, so its rows exist
        // before a test taps them.
        profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for the number in the profile's phone dialog; returns the phone change screen it opens, or null. */
    private Intent requestChange(String typed) {
        // Clearing the log first means the wait below succeeds only on a change_mobile request
        // made by this call, not by an earlier one in the same test.
        TestBackend.start().clearRequestLog();
        // The row is found by the current number, so a second call in one test finds it only while
        // the number is unchanged, as when the first request was refused.
        tapRow(profile.findViewById(R.id.recycler), "+77011234567");
        AccountSupport.answer(materialDialog(), R.id.et_phone, typed);
        waitUntil("the request", () -> TestBackend.start().requestLog().toString().contains("change_mobile"));
        AppSupport.settle();
        ShadowActivity shadow = shadowOf(profile);
        // Null means no screen was started for a result; otherwise the intent itself is taken from
        // the plain started-activity queue.
        return shadow.getNextStartedActivityForResult() == null ? null : shadow.getNextStartedActivity();
    }

    private static PhoneChangeActivity openConfirmation(Intent intent) {
        // Building from the profile's own intent passes its extras to the confirmation screen
        // unchanged.
        PhoneChangeActivity screen = Robolectric.buildActivity(PhoneChangeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theSmsKeyConfirmsTheNewNumber() {
        Intent intent = requestChange("+7 702 555-12-34");
        assertEquals(PhoneChangeActivity.class.getName(), intent.getComponent().getClassName());
        // The key is looked up under the digits-only number, so the spaced "+7 702 555-12-34" was
        // normalized before it reached the server.
        String key = TestBackend.smsKey("77025551234");
        assertNotNull("an SMS key went to the new number", key);

        PhoneChangeActivity confirm = openConfirmation(intent);
        // The SMS arrives through the SMS retriever, which fills in the key; only Play services
        // may send it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        // The key sits inside a retriever-style SMS text with a trailing line; waiting for
        // isFinishing shows the screen pulled the key out and submitted it with no typing.
        confirm.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Ваш код: " + key + "\n28G3GYKwDEh"));
        waitUntil("the confirmation", confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(shadowOf(confirm).getResultIntent().getBooleanExtra("changed", false));
        assertEquals("77025551234", account.profile.get("mobileNumber").getAsString());

        // Robolectric does not deliver the result by itself; receiveResult hands the confirm
        // screen's result intent to the profile, which then shows the new number with a "+"
        // prefix.
        shadowOf(profile).receiveResult(intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        ViewGroup list = profile.findViewById(R.id.recycler);
        waitUntil("the new number in the profile", () -> findText(list, "+77025551234") != null);
        assertTrue(Launcher.visibleTexts(profile).contains("Номер телефона изменён"));
    }

    @Test
    public void aWrongKeyIsRefusedAndTheNumberStays() {
        Intent intent = requestChange("77025551234");
        String key = TestBackend.smsKey("77025551234");
        // Picks a four-digit key that must differ from the real one: if the real key is "0000",
        // the wrong one is "1111".
        String wrong = key.equals("0000") ? "1111" : "0000";

        PhoneChangeActivity confirm = openConfirmation(intent);
        ((EditText) confirm.findViewById(R.id.et_key)).setText(wrong);
        // Typing alone sends the key; after a refusal the screen stays open and the stored number
        // is unchanged.
        waitUntil("the refusal", () -> Launcher.visibleTexts(confirm).contains("Неверные данные"));
        assertTrue(!confirm.isFinishing());
        assertEquals("77011234567", account.profile.get("mobileNumber").getAsString());

        ((EditText) confirm.findViewById(R.id.et_key)).setText(key);
        // The same screen still accepts the right key after a wrong one, so one failed attempt
        // does not lock it.
        waitUntil("the confirmation", confirm::isFinishing);
        assertEquals("77025551234", account.profile.get("mobileNumber").getAsString());
    }

    @Test
    public void aNumberThatIsNotAMobileNumberOrIsTakenSendsNoKey() {
        // "12345" is refused with no confirmation screen started and an error shown on the
        // profile.
        assertNull(requestChange("12345"));
        assertTrue(Launcher.visibleTexts(profile).contains("Неверные данные"));

        assertNull(requestChange("+7 701 987 65 43")); // nurlan.k's number
        assertTrue(Launcher.visibleTexts(profile).contains("Этот логин уже занят"));
        // Checked last so it covers both requests: neither refused number produced an SMS.
        assertTrue(TestBackend.state().sentSms().isEmpty());
    }
}
