/*
 * Test helper of the other-payments tests: the signed-in app on its payments tab, the screen a tap
 * started (built from the started intent, as the system would), a picker's answer handed back, and
 * the texts of the dialog shown last.
 */
package kz.belviria.otherpayments;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.material.MainMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

final class OtherPaymentsSupport {

    private OtherPaymentsSupport() {
    }

    /**
     * Opens ButterKnife's tap gate before and after each test: a tap whose re-opening post never
     * runs (its view left the window) would otherwise swallow the next test's taps.
     */
    static final class TapGate extends org.junit.rules.ExternalResource {
        @Override
        protected void before() {
            org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        }

        @Override
        protected void after() {
            before();
        }
    }

    /** A clean stand-in and testuser signed in (the store's update prompt already dismissed). */
    static void signedIn() {
        AppSupport.signedInDevice("testuser", "Test123!");
    }

    /** The app started from Splash; its payments tab's row with this text tapped; the screen it opens. */
    static <T extends Activity> T fromPaymentsTab(String row) {
        signedIn();
        MainMenuActivity menu = AppSupport.launchMainMenu();
        AppSupport.tapTab(menu, R.id.bb_menu_f3, "Мобильная связь");
        AppSupport.waitUntil("operators", () -> TestBackend.start().requestLog().contains("GET https://api.example/mail-app/api/v2/operators"));
        AppSupport.settle();
        AppSupport.tapRow(menu, row);
        return open(menu);
    }

    /** The intent the screen started last (it must have started one). */
    static Intent started(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** The screen the last started intent names, created and resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) {
        Intent intent = started(from);
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the picker's result back to the screen that started it for a result. */
    static void answer(Activity from, Activity picker) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the text view shows a text containing this. */
    static void waitForText(Activity screen, int id, String part) {
        TextView view = screen.findViewById(id);
        AppSupport.waitUntil(part, () -> view.getText().toString().contains(part));
    }

    /** Waits until the screen shows the text. */
    static void waitForText(Activity screen, String text) {
        AppSupport.waitUntil(text, () -> Launcher.visibleTexts(screen).contains(text));
    }

    /** Taps the row of the shown dialog's list that has this text. */
    static void pick(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = AppSupport.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no dialog row " + text, row);
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        AppSupport.click(row);
    }

    /** Taps the row of a plain list (ListView) that shows this text. */
    static void tapListRow(android.widget.ListView list, String text) {
        int row = AppSupport.textsIn(list).indexOf(text);
        if (row < 0) throw new AssertionError(text + " not in " + AppSupport.textsIn(list));
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the dialog shown last (none if no dialog was shown). */
    static List<String> dialogTexts() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? List.of() : AppSupport.textsIn(dialog.getWindow().getDecorView());
    }
}
