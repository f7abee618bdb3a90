/*
 * Checks the update prompt the main menu shows after fetching the store page. The published
 * version is compared with the installed one and with the last dismissed one kept in prefs.
 * Dialogs are found through ShadowDialog.getLatestDialog, so a test proves that no new dialog
 * appeared by comparing that reference before and after a launch. The backend trust set up in
 * @Before is undone in @After so it does not carry into later tests.
 */
package kz.belviria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import kz.belviria.AppSupport;
import kz.belviria.TestBackend;
import kz.belviria.material.MainMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main menu reads the version the store publishes (the stand-in keeps 2.6.0) and offers
 * the update while it is newer than the installed one and than the last dismissed one.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    /**
     * Request-log entry written when the store page is fetched; its presence tells the tests the
     * version check ran.
     */
    private static final String STORE_PAGE = "GET https://play.google.com/store/apps/details?id=kz.belviria";

    @Before
    public void trustStandIn() {
        AppSupport.trustBackend();
    }

    @After
    public void untrustStandIn() {
        AppSupport.untrustBackend();
    }

    /** Another installed version than the manifest's 2.5.5. */
    private static void installedVersion(String versionName) {
        Context app = RuntimeEnvironment.getApplication();
        // Overwrites versionName in Robolectric's package info for this app, so a PackageManager
        // lookup reports the given version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    /** The update dialog shown once the store page has been read. */
    private static MaterialDialog promptAfterStoreCheck() {
        // Waits for a MaterialDialog that is showing, then confirms the store page request is in
        // the log.
        AppSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestBackend.start().requestLog().contains(STORE_PAGE));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerStoreVersionOffersTheUpdateThatOpensTheStore() {
        MainSupport.signedInDevice("push-token-m2");
        MainMenuActivity menu = AppSupport.launchMainMenu();

        MaterialDialog prompt = promptAfterStoreCheck();
        assertEquals("Доступно обновление", ((TextView) prompt.findViewById(com.afollestad.materialdialogs.R.id.md_title)).getText().toString());
        assertEquals("Доступна новая версия приложения 2.6.0. Обновить сейчас?", prompt.getContentView().getText().toString());

        // The positive button opens the store's market page through ACTION_VIEW.
        prompt.getActionButton(DialogAction.POSITIVE).performClick();

        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=kz.belviria", store.getDataString());
    }

    @Test
    public void dismissedVersionIsRememberedAndNotOfferedAgain() {
        MainSupport.signedInDevice("push-token-m2");
        AppSupport.launchMainMenu();
        promptAfterStoreCheck().getActionButton(DialogAction.NEGATIVE).performClick();
        // Dismissing stores the offered version as an int: 2.6.0 is kept as 260, so a later check
        // against the same published version offers nothing.
        assertEquals(260, RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("prefs_is_version", 0));

        // The log is cleared so the next wait sees the second launch's own store fetch rather than
        // the first.
        TestBackend.start().clearRequestLog();
        Dialog before = ShadowDialog.getLatestDialog();
        AppSupport.launchMainMenu();
        AppSupport.waitUntil(() -> TestBackend.start().requestLog().contains(STORE_PAGE));
        AppSupport.settle();
        // The latest dialog is still the one from before the second launch, so no new prompt was
        // shown.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void sameVersionAsTheStoreOffersNothing() {
        MainSupport.signedInDevice("push-token-m2");
        // The installed version is set to the published 2.6.0 before launching, so the comparison
        // finds nothing newer.
        installedVersion("2.6.0");
        AppSupport.launchMainMenu();

        AppSupport.waitUntil(() -> TestBackend.start().requestLog().contains(STORE_PAGE));
        AppSupport.settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }
}
