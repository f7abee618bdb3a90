/*
 * Robolectric tests of the folder screen (MailActivity) and of MailFragmentActivity, run against
 * the test backend's mail for the signed-in testuser. Each test signs in, builds its screen with
 * MailSupport.open and waits for known chain subjects before it acts. Taps, menu items and started
 * activities go through Robolectric shadows. A ReadActivity's answer is handed back by hand with
 * receiveResult, passing the same intent the list started, so the screen can match the answer to
 * its request. Two tests check that a chain archived from the reader leaves the list, once after a
 * second page has been loaded.
 */
package kz.belviria.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.AbstractAdapter;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.MailApi;
import kz.belviria.features.mail.MailActivity;
import kz.belviria.features.mail.MailFragmentActivity;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.read.ReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The folder screen of the navigation drawer and the last-mail screen, from their manifest entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MailScreensTest {

    /**
     * Each folder picked from the inbox's folder list starts its own MailActivity, whose title is
     * the row's text and whose list shows a subject only that folder holds.
     */
    @Test
    public void drawerFolderIdsOpenTheirFolders() {
        MailSupport.signedIn();
        // The intent has no "id" or "title" extras, and the assertion below shows the screen then
        // opens the inbox, titled "Входящие".
        MailActivity inbox = MailSupport.open(MailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MailActivity.class));
        AppSupport.waitUntil("the inbox", () -> Launcher.visibleTexts(inbox).contains("Извещение о посылке"));
        assertEquals("Входящие", inbox.getSupportActionBar().getTitle());

        // Each pair is {row text and expected title, subject that must appear}: e.g. tapping
        // "Черновики" must give a screen titled "Черновики" that lists "Список документов".
        String[][] folders = {{"Отправленные", "Отчёт за май"}, {"Черновики", "Список документов"}, {"Корзина", "Старая рассылка"}};
        for (String[] folder : folders) {
            // The folder list is opened again on the same inbox screen each round, because the row
            // tap starts a separate activity instead of changing this one.
            shadowOf(inbox).clickMenuItem(R.id.action_folders);
            AppSupport.runFrames(inbox);
            AppSupport.tapRow(inbox, folder[0]);
            AppSupport.runFrames(inbox);
            // getNextStartedActivity takes the round's started intent off the inbox's queue, so
            // each round opens the screen started by its own tap.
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
        // Extras id 7 and title "Черновики" open the drafts folder directly, without the folder
        // list.
        MailActivity drafts = MailSupport.open(MailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MailActivity.class)
                .putExtra("id", 7).putExtra("title", "Черновики"));
        AppSupport.waitUntil("the draft", () -> Launcher.visibleTexts(drafts).contains("Список документов"));
        AppSupport.tapRow(drafts, "Список документов");
        // The row is started for a result, so it is read from getNextStartedActivityForResult and
        // not getNextStartedActivity.
        Intent read = shadowOf(drafts).getNextStartedActivityForResult().intent;
        assertEquals("d-1", read.getStringExtra("id"));
        // Even though the draft carries no read flag, the reader is still told the chain "d-1" and
        // the folder "draft".
        assertEquals("draft", read.getStringExtra("current_folder"));
        ReadActivity reader = MailSupport.open(ReadActivity.class, read);
        // The draft counts as shown only when both its body text and its attachment's name are
        // visible.
        AppSupport.waitUntil("the draft read", () -> Launcher.visibleTexts(reader).containsAll(List.of("Не забыть паспорт", "spisok.txt")));
    }

    /** An unread chain opened first, then a read one moved from the reader: the moved one leaves the list. */
    @Test
    public void theReadChainMovedFromTheReaderIsTheOneThatLeaves() {
        MailSupport.signedIn();
        MailActivity inbox = MailSupport.open(MailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MailActivity.class));
        AppSupport.waitUntil("the inbox", () -> Launcher.visibleTexts(inbox).contains("Извещение о посылке"));
        // The first chain is opened and its reader is never built; the cancelled answer below must
        // leave its row in the list.
        AppSupport.tapRow(inbox, "Извещение о посылке");
        // RESULT_CANCELED with no data answers the first request, so the next tap is the one still
        // waiting for its result.
        shadowOf(inbox).receiveResult(shadowOf(inbox).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppSupport.tapRow(inbox, "Встреча");
        Intent read = shadowOf(inbox).getNextStartedActivityForResult().intent;
        ReadActivity reader = MailSupport.open(ReadActivity.class, read);
        AppSupport.waitUntil("the chain", () -> Launcher.visibleTexts(reader).contains("raspisanie.txt"));
        shadowOf(reader).clickMenuItem(R.id.action_to_archive);
        // The archive item ends the reader; its result intent is read only once it is finishing.
        AppSupport.waitUntil("the reader closed", reader::isFinishing);
        // The answer is delivered under the second request's intent, so the row expected to go is
        // "Встреча", not the chain cancelled before it.
        shadowOf(inbox).receiveResult(read, Activity.RESULT_OK, shadowOf(reader).getResultIntent());
        AppSupport.runFrames(inbox);
        List<String> texts = Launcher.visibleTexts(inbox);
        // The visible texts serve as the failure message, so a failed run shows which rows stayed.
        assertTrue(texts.toString(), !texts.contains("Встреча") && texts.contains("Извещение о посылке"));
    }

    @Test
    public void lastMailScreenListsTheInboxAndOpensAChain() {
        MailSupport.signedIn();
        MailFragmentActivity screen = MailSupport.open(MailFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MailFragmentActivity.class));
        // The folder heading "Входящие" is one of the visible texts, next to both inbox subjects.
        AppSupport.waitUntil("the inbox", () -> Launcher.visibleTexts(screen).containsAll(List.of("Входящие",
                "Извещение о посылке", "Встреча")));
        AppSupport.tapRow(screen, "Встреча");
        Intent read = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The started component is checked by class name: the row opens ReadActivity, with
        // "Встреча" as chain "c-1002" of folder "inbox".
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("c-1002", read.getStringExtra("id"));
        assertEquals("inbox", read.getStringExtra("current_folder"));
        ReadActivity reader = MailSupport.open(ReadActivity.class, read);
        AppSupport.waitUntil("the chain", () -> Launcher.visibleTexts(reader).contains("raspisanie.txt"));
    }

    @Test
    public void aChainMovedFromTheReaderAfterASecondPageLeavesTheList() {
        MailSupport.signedIn();
        MailApi.MailState mail = MailApi.state(TestBackend.state());
        // Sixteen chains go into "promo" before the screen opens, one more than the 15 per page
        // the request URL in MailTabTest asks for, so the folder spans two pages.
        for (int i = 1; i <= 16; i++) mail.deliver("testuser", "promo", "shop@promo.example", "Акция " + i, "Скидка " + i + "%");
        // Extras id 3 and title "Акции" open the promo folder directly.
        MailActivity promo = MailSupport.open(MailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MailActivity.class)
                .putExtra("id", 3).putExtra("title", "Акции"));
        // "Скидка 16%" is the newest delivery, so it is on the first page.
        AppSupport.waitUntil("the promo folder", () -> Launcher.visibleTexts(promo).contains("Скидка 16%"));
        // A jump down the list asks for page 2 from the layout pass; a chain moved after it leaves the rows shown.
        RecyclerView list = promo.findViewById(R.id.recycler);
        list.scrollToPosition(14);
        // Page 2 counts as loaded when the adapter holds 16 items and position 15 is a Chain
        // rather than another item type.
        AppSupport.waitUntil("page 2", () -> list.getAdapter().getItemCount() == 16
                && ((AbstractAdapter<?>) list.getAdapter()).getItem(15) instanceof Chain);
        // Newest first, page one holds "Скидка 16%" down to "Скидка 2%" and page two only "Скидка
        // 1%". So the chain moved here is on page one while page two is also in the adapter.
        AppSupport.tapRow(promo, "Скидка 5%");
        Intent read = shadowOf(promo).getNextStartedActivityForResult().intent;
        ReadActivity reader = MailSupport.open(ReadActivity.class, read);
        AppSupport.waitUntil("the chain", () -> Launcher.visibleTexts(reader).contains("Акция 5"));
        shadowOf(reader).clickMenuItem(R.id.action_to_archive);
        AppSupport.waitUntil("the reader closed", reader::isFinishing);
        // The reader's result intent goes back under the request intent, so the screen drops the
        // row it opened.
        shadowOf(promo).receiveResult(read, Activity.RESULT_OK, shadowOf(reader).getResultIntent());
        AppSupport.runFrames(promo);
        // The visible texts are the failure message; the archived subject must no longer be among
        // them.
        assertFalse(Launcher.visibleTexts(promo).toString(), Launcher.visibleTexts(promo).contains("Скидка 5%"));
    }
}
