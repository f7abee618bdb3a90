/*
 * Robolectric tests of the mail reader, each opened from the mail tab or by an explicit intent. In
 * each reader test, the tab starts the reader for a result, and the test feeds that result back to
 * the menu itself and waits for the tab to reload. An attachment is opened by tapFile, which
 * registers an https browser and returns the view intent the reader's chooser carries; fetch then
 * turns that intent into an OkHttp request with the reader's Authorization header. One test sends
 * a letter with an attached file to its own account before reading it; another checks the reader's
 * error for a chain id it cannot load.
 */
package kz.belviria.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.widget.EditText;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.features.auth.User;
import kz.belviria.features.mail.read.ReadActivity;
import kz.belviria.features.mail.write.WriteActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A chain read from the mail tab — its messages, an attachment opened in a browser, moved to the archive. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MailReadTest {

    /**
     * The address the reader must hand to the browser for the first chain's attachment.
     */
    private static final String ATTACHMENT = "https://mail.example/mail-app/api/public/v2/mail/attachment/a-1";

    /** A browser of the device (any https address), the file tapped in the reader: the view intent the chooser hands it. */
    private static Intent tapFile(ReadActivity reader, String file) {
        // The activity must be registered before an intent filter can be attached to it; together
        // they make any https view intent resolve.
        ComponentName browser = new ComponentName("browser.app", "browser.app.View");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(reader.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(reader.getPackageManager()).addIntentFilterForActivity(browser, https);
        AppSupport.tapRow(reader, file);
        // The reader starts a chooser, and the view intent is carried inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The file's request as the browser sends it, with the credentials the reader handed over. */
    private static Request fetch(Intent view) {
        Bundle headers = view.getBundleExtra(Browser.EXTRA_HEADERS);
        // Sends the same address and Authorization header a browser would use with EXTRA_HEADERS.
        return new Request.Builder().url(view.getDataString()).header("Authorization", headers.getString("Authorization")).build();
    }

    @Test
    public void chainShowsItsMessagesOpensAnAttachmentAndMovesToTheArchive() throws Exception {
        MainMenuActivity menu = MailSupport.mailTab();
        AppSupport.tapRow(menu, "Встреча");
        // The reader is started for a result; this intent is kept to deliver that result back to
        // the menu later.
        Intent read = shadowOf(menu).getNextStartedActivityForResult().intent;
        ReadActivity reader = MailSupport.open(ReadActivity.class, read);
        AppSupport.waitUntil("the chain", () -> Launcher.visibleTexts(reader).contains("raspisanie.txt"));
        assertTrue(Launcher.visibleTexts(reader).containsAll(java.util.List.of("Когда удобно встретиться?",
                "Нурлан Касымов <nurlan.k@belviria.kz>", "Договорились на пятницу. Расписание во вложении.")));

        Intent view = tapFile(reader, "raspisanie.txt");
        // The view intent is bound to the registered browser's package.
        assertEquals("browser.app", view.getPackage());
        assertEquals(ATTACHMENT, view.getDataString());
        Request get = fetch(view);
        try (Response file = User.getPublicClient().newCall(get).execute()) {
            assertEquals("Пятница, 10:00 — встреча", file.body().string());
        }
        // The same address with another account's Basic credentials must get 404.
        try (Response stranger = User.getPublicClient().newCall(get.newBuilder()
                .header("Authorization", okhttp3.Credentials.basic("dana_s", "Dana2024$")).build()).execute()) {
            assertEquals(404, stranger.code());
        }

        // Archiving finishes the reader with RESULT_OK and moves the chain on the backend.
        shadowOf(reader).clickMenuItem(R.id.action_to_archive);
        AppSupport.waitUntil("the reader closed", reader::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        // subjects joins the folder's subjects with "|", so a single archived chain reads
        // "Встреча|".
        assertEquals("Встреча|", MailSupport.subjects("testuser", "archive"));
        // The result is forwarded by hand, since the test holds both activities; without it the
        // tab would not reload.
        shadowOf(menu).receiveResult(read, Activity.RESULT_OK, shadowOf(reader).getResultIntent());
        AppSupport.waitUntil("the tab reloaded", () -> !Launcher.visibleTexts(menu).contains("Встреча"));
        AppSupport.settle();
    }

    /** A read chain moved from the reader after an unread one of a longer folder was opened leaves the tab. */
    @Test
    public void aReadChainMovedFromTheReaderLeavesTheTab() {
        MainMenuActivity menu = MailSupport.mailTab();
        AppSupport.tapRow(menu, "Извещение о посылке");
        // The first, unread chain is opened and cancelled straight away, back on the tab.
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Switches to the sent folder and waits until its chain row appears.
        MailSupport.pickFolder(menu, "Отправленные", "Отчёт за май");
        AppSupport.tapRow(menu, "Отчёт за май");
        Intent read = shadowOf(menu).getNextStartedActivityForResult().intent;
        ReadActivity reader = MailSupport.open(ReadActivity.class, read);
        AppSupport.waitUntil("the chain", () -> Launcher.visibleTexts(reader).contains("Отчёт за май"));
        shadowOf(reader).clickMenuItem(R.id.action_to_archive);
        AppSupport.waitUntil("the reader closed", reader::isFinishing);
        shadowOf(menu).receiveResult(read, Activity.RESULT_OK, shadowOf(reader).getResultIntent());
        AppSupport.waitUntil("the tab reloaded", () -> !Launcher.visibleTexts(menu).contains("Отчёт за май"));
        AppSupport.settle();
    }

    /** A letter sent with a file named in Russian: the reader hands it to the browser, which gets it. */
    @Test
    public void aFileNamedInRussianIsDownloaded() throws Exception {
        MainMenuActivity menu = MailSupport.mailTab();
        AppSupport.click(menu.findViewById(R.id.fab));
        WriteActivity write = MailSupport.open(WriteActivity.class, shadowOf(menu).getNextStartedActivity());
        ((EditText) write.findViewById(R.id.et_to)).setText("testuser@belviria.kz");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "график.txt");
        // The file sits in the app's cache dir with a Cyrillic name and UTF-8 text, which the
        // download must return intact.
        Files.write(file.toPath(), "Среда, 9:00".getBytes(StandardCharsets.UTF_8));
        // Menu item 1 starts a picker for a result, and the next line answers it with the file's
        // URI.
        shadowOf(write).clickMenuItem(1);
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // The file's name appears once the upload is done; sending earlier would go without it.
        AppSupport.waitUntil("the uploaded file", () -> Launcher.visibleTexts(write).contains("график.txt"));
        // Menu item 3 sends the letter, and the writer finishes once it is sent.
        shadowOf(write).clickMenuItem(3);
        AppSupport.waitUntil("sent", write::isFinishing);
        // The reader opens the newest inbox chain by its id, as a push intent would.
        ReadActivity reader = MailSupport.open(ReadActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("id", MailSupport.folder("testuser", "inbox").get(0).get("id").getAsString()).putExtra("current_folder", "inbox"));
        AppSupport.waitUntil("the letter", () -> Launcher.visibleTexts(reader).contains("график.txt"));
        try (Response got = User.getPublicClient().newCall(fetch(tapFile(reader, "график.txt"))).execute()) {
            assertEquals("Среда, 9:00", got.body().string());
        }
        AppSupport.settle();
    }

    @Test
    public void aChainOfAnotherAccountIsNotShown() {
        MailSupport.signedIn();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("id", "c-2001").putExtra("current_folder", "inbox");
        ReadActivity reader = MailSupport.open(ReadActivity.class, push);
        // The reader shows its not-found text and none of the chain's content.
        AppSupport.waitUntil("the error", () -> Launcher.visibleTexts(reader).contains("Данные не найдены"));
        assertFalse(Launcher.visibleTexts(reader).contains("Добро пожаловать"));
    }
}
