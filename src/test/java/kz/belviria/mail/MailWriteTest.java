/*
 * Robolectric tests of WriteActivity: a new message with recipient checks and an attached file,
 * the reply, reply-all and forward prefills started from ReadActivity, and a draft reopened and
 * saved. Writer menu items are clicked by the constants ATTACH, SAVE_DRAFT and SEND. A send or
 * save counts as done once the writer is finishing. Every result is checked in the backend's
 * folders of the sender and of each recipient.
 */
package kz.belviria.mail;

import static kz.belviria.mail.MailSupport.subjects;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.features.mail.read.ReadActivity;
import kz.belviria.features.mail.write.WriteActivity;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Writing — a new message with a file, reply / reply all / forward, drafts opened and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MailWriteTest {

    /**
     * Menu item ids given to clickMenuItem on the writer.
     */
    private static final int ATTACH = 1;
    private static final int SAVE_DRAFT = 2;
    private static final int SEND = 3;

    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * The wait for isFinishing comes before any folder check, since the callers read the server's
     * folders right after.
     */
    private static void sendAndWait(WriteActivity write) {
        shadowOf(write).clickMenuItem(SEND);
        AppSupport.waitUntil("sent", write::isFinishing);
    }

    @Test
    public void newMessageWithAFileReachesTheRecipientAccount() throws Exception {
        MainMenuActivity menu = MailSupport.mailTab();
        AppSupport.click(menu.findViewById(R.id.fab));
        WriteActivity write = MailSupport.open(WriteActivity.class, shadowOf(menu).getNextStartedActivity());
        // The empty writer shows its heading and the "Кому", "Тема" and "Сообщение" labels.
        assertTrue(Launcher.visibleTexts(write).containsAll(List.of("Новое письмо", "Кому", "Тема", "Сообщение")));

        shadowOf(write).clickMenuItem(SEND);
        // With no recipient, SEND only sets an error on the "to" field.
        assertEquals("Укажите получателя", field(write, R.id.et_to).getError().toString());
        field(write, R.id.et_to).setText("nurlan.k@belviria.kz; bad@");
        shadowOf(write).clickMenuItem(SEND);
        assertEquals("Неверный адрес: bad@", field(write, R.id.et_to).getError().toString());
        // No request containing "sendMessage" reached the log after either rejected send.
        assertFalse(TestBackend.start().requestLog().toString().contains("sendMessage"));

        field(write, R.id.et_to).setText("nurlan.k@belviria.kz, friend@other.example");
        field(write, R.id.et_subject).setText("Акт сверки");
        field(write, R.id.et_body).setText("Добрый день!\nАкт во вложении.");
        // The file sits in the app's cache dir under a Cyrillic name, with UTF-8 content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "акт сверки.txt");
        Files.write(file.toPath(), "Акт № 7".getBytes(StandardCharsets.UTF_8));
        shadowOf(write).clickMenuItem(ATTACH);
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        // ATTACH starts a chooser for a result, and the chosen file comes back as the result's
        // data Uri.
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The file's name shown in the writer marks the attachment as taken.
        AppSupport.waitUntil("the uploaded file", () -> Launcher.visibleTexts(write).contains("акт сверки.txt"));
        sendAndWait(write);

        // The sent folder lists the new subject ahead of the existing "Отчёт за май".
        assertEquals("Акт сверки|Отчёт за май|", subjects("testuser", "sent"));
        JsonObject received = MailSupport.folder("nurlan.k", "inbox").get(0);
        assertEquals("Акт сверки", received.get("last_mail_subject").getAsString());
        // The body's newline becomes a space in the preview: "Добрый день!\nАкт во вложении."
        // turns into "Добрый день! Акт во вложении.".
        assertEquals("Добрый день! Акт во вложении.", received.get("last_mail_preview").getAsString());
        assertTrue(received.get("hasAttachments").getAsBoolean());
        // The recipient receives the chain with an attachment flag and unread.
        assertFalse(received.get("seen").getAsBoolean());
        AppSupport.settle();
    }

    @Test
    public void replyReplyAllAndForwardFillTheWriter() {
        MainMenuActivity menu = MailSupport.mailTab();
        AppSupport.tapRow(menu, "Встреча");
        ReadActivity reader = MailSupport.open(ReadActivity.class, shadowOf(menu).getNextStartedActivityForResult().intent);
        AppSupport.waitUntil("the chain", () -> Launcher.visibleTexts(reader).contains("raspisanie.txt"));

        shadowOf(reader).clickMenuItem(R.id.action_reply);
        WriteActivity reply = MailSupport.open(WriteActivity.class, shadowOf(reader).getNextStartedActivity());
        assertEquals("nurlan.k@belviria.kz", field(reply, R.id.et_to).getText().toString());
        // The reply goes to the sender alone, with "Re: " put before the chain's subject.
        assertEquals("Re: Встреча", field(reply, R.id.et_subject).getText().toString());

        shadowOf(reader).clickMenuItem(R.id.action_reply_all);
        WriteActivity replyAll = MailSupport.open(WriteActivity.class, shadowOf(reader).getNextStartedActivity());
        // Reply all lists both addresses, comma-separated, in this order.
        assertEquals("dana_s@belviria.kz, nurlan.k@belviria.kz", field(replyAll, R.id.et_to).getText().toString());
        field(replyAll, R.id.et_body).setText("Буду");
        sendAndWait(replyAll);
        String quoted = MailSupport.folder("dana_s", "inbox").get(0).get("last_mail_preview").getAsString();
        // The preview is the typed "Буду", then the quoted chain text, joined by a space.
        assertEquals("Буду Договорились на пятницу. Расписание во вложении.", quoted);
        // "Re: Встреча|" is 12 characters (4 + 7 + 1), so only nurlan.k's first subject is
        // compared and older mail after it is ignored.
        assertEquals("Re: Встреча|", subjects("nurlan.k", "inbox").substring(0, 12));

        shadowOf(reader).clickMenuItem(R.id.action_forward);
        WriteActivity forward = MailSupport.open(WriteActivity.class, shadowOf(reader).getNextStartedActivity());
        // A forward starts with an empty "to" field; the address is typed in.
        assertEquals("", field(forward, R.id.et_to).getText().toString());
        field(forward, R.id.et_to).setText("dana_s@mailservice.example");
        sendAndWait(forward);
        // The recipient's preview holds the forwarded-message marker text.
        assertTrue(MailSupport.folder("dana_s", "inbox").get(0).get("last_mail_preview").getAsString()
                .contains("Пересланное сообщение"));
        AppSupport.settle();
    }

    @Test
    public void draftIsOpenedChangedAndSavedAndANewOneKept() {
        MainMenuActivity menu = MailSupport.mailTab();
        // The drafts row is tapped with its count, "Черновики (1)".
        MailSupport.pickFolder(menu, "Черновики (1)", "Список документов");
        AppSupport.tapRow(menu, "Список документов");
        Intent open = shadowOf(menu).getNextStartedActivityForResult().intent;
        WriteActivity draft = MailSupport.open(WriteActivity.class, open);
        // The opened draft fills the writer with its recipient, subject, body and attachment name.
        assertTrue(Launcher.visibleTexts(draft).containsAll(List.of("nurlan.k@belviria.kz", "Список документов",
                "Не забыть паспорт", "spisok.txt")));
        field(draft, R.id.et_subject).setText("Список на завтра");
        shadowOf(draft).clickMenuItem(SAVE_DRAFT);
        AppSupport.waitUntil("saved", draft::isFinishing);
        JsonObject saved = MailSupport.folder("testuser", "draft").get(0);
        // The saved draft keeps id "d-1", so saving updates it instead of adding one, and its
        // attachment "spisok.txt" is kept.
        assertEquals("d-1", saved.get("id").getAsString());
        assertEquals("spisok.txt", saved.getAsJsonArray("attachments").get(0).getAsJsonObject().get("filename").getAsString());
        // Handing RESULT_OK back to the main menu makes the drafts list reload with the new
        // subject.
        shadowOf(menu).receiveResult(open, Activity.RESULT_OK, null);
        AppSupport.waitUntil("the drafts reloaded", () -> Launcher.visibleTexts(menu).contains("Список на завтра"));

        // The screen is left while the draft is saved: back on it, the save has ended and closed it.
        AppSupport.click(menu.findViewById(R.id.fab));
        ActivityController<WriteActivity> writing = Robolectric.buildActivity(WriteActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        WriteActivity write = writing.get();
        field(write, R.id.et_subject).setText("Идея");
        shadowOf(write).clickMenuItem(SAVE_DRAFT);
        // The writer is paused and stopped right after SAVE_DRAFT, then restarted and resumed, so
        // the save runs while the screen is not showing.
        writing.pause().stop();
        writing.restart().resume();
        AppSupport.waitUntil("saved", write::isFinishing);
        // Two drafts now: the new "Идея" ahead of the updated "Список на завтра".
        assertEquals("Идея|Список на завтра|", subjects("testuser", "draft"));
        AppSupport.settle();
    }
}
