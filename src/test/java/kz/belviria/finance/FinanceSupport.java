/*
 * Test helper of the finance tests: the signed-in app opened on its payments tab, the screen a tap
 * started (built from the started intent, as the system would), and the texts of the shown dialog.
 */
package kz.belviria.finance;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.FinanceApi;
import kz.belviria.material.MainMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

final class FinanceSupport {

    private FinanceSupport() {
    }

    /** The finance area's state of the stand-in (subscriptions, operators). */
    static FinanceApi.Finance finance() {
        return FinanceApi.state(TestBackend.state());
    }

    /** A clean stand-in and this account signed in (the store's update prompt already dismissed). */
    static void signedIn(String login, String password) {
        AppSupport.signedInDevice(login, password);
    }

    /** The app started from Splash, on its payments tab once the operator catalogue has arrived. */
    static MainMenuActivity paymentsTab() {
        signedIn("testuser", "Test123!");
        MainMenuActivity menu = AppSupport.launchMainMenu();
        AppSupport.tapTab(menu, R.id.bb_menu_f3, "Мобильная связь");
        AppSupport.waitUntil("operators", () -> TestBackend.start().requestLog().contains("GET https://api.example/mail-app/api/v2/operators"));
        AppSupport.settle();
        return menu;
    }

    /** The intent the screen started last (it must have started one). */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** The screen the last started intent names, created and resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Activity from) {
        Intent intent = started(from);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the screen shows the text. */
    static void waitForText(Activity screen, String text) {
        AppSupport.waitUntil(text, () -> Launcher.visibleTexts(screen).contains(text));
    }

    /** The texts of the dialog shown last (none if no dialog was shown). */
    static List<String> dialogTexts() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? List.of() : AppSupport.textsIn(dialog.getWindow().getDecorView());
    }
}
