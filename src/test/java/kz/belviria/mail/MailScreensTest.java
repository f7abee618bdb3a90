package kz.belviria.mail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.features.mail.MailActivity;
import kz.belviria.features.mail.MailFragmentActivity;
import kz.belviria.features.mail.read.ReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** E5, E6: the folder screen of the navigation drawer and the last-mail screen, from their manifest entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MailScreensTest {

    @Test
    public void drawerFolderIdsOpenTheirFolders() {
        MailSupport.signedIn();
        MailActivity inbox = MailSupport.open(MailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MailActivity.class));
        AppSupport.waitUntil("the inbox", () -> Launcher.visibleTexts(inbox).contains("Извещение о посылке"));
        assertEquals("Входящие", inbox.getSupportActionBar().getTitle());

        String[][] folders = {{"Отправленные", "Отчёт за май"}, {"Черновики", "Список документов"}, {"Корзина", "Старая рассылка"}};
        for (String[] folder : folders) {
            shadowOf(inbox).clickMenuItem(R.id.action_folders);
            AppSupport.runFrames(inbox);
            AppSupport.tapRow(inbox, folder[0]);
            AppSupport.runFrames(inbox);
            MailActivity screen = MailSupport.open(MailActivity.class, shadowOf(inbox).getNextStartedActivity());
            AppSupport.waitUntil(folder[1], () -> Launcher.visibleTexts(screen).contains(folder[1]));
            assertEquals(folder[0], screen.getSupportActionBar().getTitle());
            AppSupport.settle();
        }
    }

    /** A draft row has no read flag (the server's draft has none): tapping it still opens it. */
    @Test
    public void aDraftOpensFromTheDraftsFolder() {
        MailSupport.signedIn();
        MailActivity drafts = MailSupport.open(MailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MailActivity.class)
                .putExtra("id", 7).putExtra("title", "Черновики"));
        AppSupport.waitUntil("the draft", () -> Launcher.visibleTexts(drafts).contains("Список документов"));
        AppSupport.tapRow(drafts, "Список документов");
        Intent read = shadowOf(drafts).getNextStartedActivityForResult().intent;
        assertEquals("d-1", read.getStringExtra("id"));
        assertEquals("draft", read.getStringExtra("current_folder"));
    }

    @Test
    public void lastMailScreenListsTheInboxAndOpensAChain() {
        MailSupport.signedIn();
        MailFragmentActivity screen = MailSupport.open(MailFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MailFragmentActivity.class));
        AppSupport.waitUntil("the inbox", () -> Launcher.visibleTexts(screen).containsAll(List.of("Входящие",
                "Извещение о посылке", "Встреча")));
        AppSupport.tapRow(screen, "Встреча");
        Intent read = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("c-1002", read.getStringExtra("id"));
        assertEquals("inbox", read.getStringExtra("current_folder"));
        ReadActivity reader = MailSupport.open(ReadActivity.class, read);
        AppSupport.waitUntil("the chain", () -> Launcher.visibleTexts(reader).contains("raspisanie.txt"));
    }
}
