package kz.belviria.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.features.auth.User;
import kz.belviria.features.mail.read.ReadActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.R;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** E2: a chain read from the mail tab — its messages, an attachment opened in a browser, moved to the archive. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MailReadTest {

    private static final String ATTACHMENT = "https://mail.example/mail-app/api/public/v2/mail/attachment/a-1";

    @Test
    public void chainShowsItsMessagesOpensAnAttachmentAndMovesToTheArchive() throws Exception {
        MainMenuActivity menu = MailSupport.mailTab();
        AppSupport.tapRow(menu, "Встреча");
        Intent read = shadowOf(menu).getNextStartedActivityForResult().intent;
        ReadActivity reader = MailSupport.open(ReadActivity.class, read);
        AppSupport.waitUntil("the chain", () -> Launcher.visibleTexts(reader).contains("raspisanie.txt"));
        assertTrue(Launcher.visibleTexts(reader).containsAll(java.util.List.of("Когда удобно встретиться?",
                "Нурлан Касымов <nurlan.k@belviria.kz>", "Договорились на пятницу. Расписание во вложении.")));

        // A browser of the device takes the file's address and the account's credentials.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.app";
        browser.activityInfo.name = "browser.app.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ATTACHMENT)), browser);
        AppSupport.tapRow(reader, "raspisanie.txt");
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("browser.app", view.getPackage());
        assertEquals(ATTACHMENT, view.getDataString());
        Bundle headers = view.getBundleExtra(Browser.EXTRA_HEADERS);
        Request get = new Request.Builder().url(ATTACHMENT).header("Authorization", headers.getString("Authorization")).build();
        try (Response file = User.getPublicClient().newCall(get).execute()) {
            assertEquals("Пятница, 10:00 — встреча", file.body().string());
        }
        try (Response stranger = User.getPublicClient().newCall(get.newBuilder()
                .header("Authorization", okhttp3.Credentials.basic("dana_s", "Dana2024$")).build()).execute()) {
            assertEquals(404, stranger.code());
        }

        shadowOf(reader).clickMenuItem(R.id.action_to_archive);
        AppSupport.waitUntil("the reader closed", reader::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        assertEquals("Встреча|", MailSupport.subjects("testuser", "archive"));
        shadowOf(menu).receiveResult(read, Activity.RESULT_OK, shadowOf(reader).getResultIntent());
        AppSupport.waitUntil("the tab reloaded", () -> !Launcher.visibleTexts(menu).contains("Встреча"));
        AppSupport.settle();
    }

    @Test
    public void aChainOfAnotherAccountIsNotShown() {
        MailSupport.signedIn();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("id", "c-2001").putExtra("current_folder", "inbox");
        ReadActivity reader = MailSupport.open(ReadActivity.class, push);
        AppSupport.waitUntil("the error", () -> Launcher.visibleTexts(reader).contains("Данные не найдены"));
        assertFalse(Launcher.visibleTexts(reader).contains("Добро пожаловать"));
    }
}
