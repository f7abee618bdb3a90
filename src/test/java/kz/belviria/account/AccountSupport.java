/*
 * Test helper for the account tests: sign-in as the login screen does it, waiting for the app's
 * background work, and trust in the backend stand-in's certificate for the clients that check it
 * (Picasso's URL connection), as a device with the stand-in's CA installed would.
 */
package kz.belviria.account;

import static kz.belviria.AppSupport.startFirebase;
import static kz.belviria.AppSupport.trustBackend;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.splash.SplashActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.tabs.FifthTabFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public final class AccountSupport {

    private AccountSupport() {
    }

    /**
     * Signs in as the login screen does; the avatar's downloads trust the stand-in, and this
     * device has already dismissed the store's 2.6.0 update (no prompt over the account screens).
     */
    public static User signIn(String login, String password) {
        trustBackend();
        User user = AppSupport.signIn(login, password);
        User.setVersionOfCancelDialog(260);
        return user;
    }

    /** The shown view under root whose text equals text, or null. */
    static TextView findText(View root, String text) {
        return (TextView) AppSupport.viewWithText(root, text);
    }

    /** Taps the list row (a direct child of the list) that shows the text. */
    static void tapRow(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                View target = row.hasOnClickListeners() ? row : AppSupport.clickableInside(row);
                target.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row showing " + text);
    }

    /** The dialog shown last, as the MaterialDialog the app built. */
    static MaterialDialog materialDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the dialog's input field and presses its positive button. */
    static void answer(MaterialDialog dialog, String input) {
        dialog.getInputEditText().setText(input);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts text into the dialog's custom field of that id and presses its positive button. */
    static void answer(MaterialDialog dialog, int fieldId, String input) {
        ((TextView) dialog.findViewById(fieldId)).setText(input);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the account tab of the signed-in app: started from Splash (which lands on the main
     * menu) and the bottom bar's account tab tapped, or, given the main menu's intent (as another
     * screen starts it), from that intent. Returns the tab once it shows the profile.
     */
    public static FifthTabFragment openAccountTab(Intent mainMenuIntent) {
        startFirebase();
        MainMenuActivity menu;
        if (mainMenuIntent == null) {
            Activity screen = Launcher.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            assertTrue(screen.toString(), screen instanceof MainMenuActivity);
            menu = (MainMenuActivity) screen;
            MainMenuActivity.mBottomBar.getTabWithId(R.id.bb_menu_f5).performClick();
        } else {
            menu = Robolectric.buildActivity(MainMenuActivity.class, mainMenuIntent).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FifthTabFragment && fragment.isVisible()) {
                FifthTabFragment tab = (FifthTabFragment) fragment;
                waitUntil("the profile rows", () -> ((ViewGroup) tab.getView().findViewById(R.id.recycler)).getChildCount() > 0);
                // Forget the screens started on the way (Splash started the main menu).
                while (shadowOf(menu).getNextStartedActivityForResult() != null) ;
                while (shadowOf(menu).getNextStartedActivity() != null) ;
                return tab;
            }
        }
        throw new AssertionError("the account tab is not shown");
    }
}
