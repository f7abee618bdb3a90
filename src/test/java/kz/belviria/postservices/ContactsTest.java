/*
 * Checks the help section's contacts screen and the feedback form reached from it, against the
 * test backend's mail state. openFeedback signs in, walks the menu tab and row to the contacts
 * screen, then taps its feedback button, keeping both activities in fields that tapped and send
 * use. Call rows must start dial intents and the social icons view intents with fixed URIs. A
 * valid review must show a thanks dialog and arrive as one letter in the account's sent folder,
 * which sent narrows to the feedback address.
 */
package kz.belviria.postservices;

import static kz.belviria.AppSupport.click;
import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.postservices.PostServicesSupport.dialog;
import static kz.belviria.postservices.PostServicesSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.MailApi;
import kz.belviria.features.contacts.ContactsActivity;
import kz.belviria.features.contacts.FeedbackActivity;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The contacts screen (lines to call, pages to open) and the feedback letter it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ContactsTest {

    /**
     * Both fields are set only by openFeedback, so each test calls it before anything else.
     */
    private ContactsActivity contacts;
    private FeedbackActivity feedback;

    private void openFeedback() {
        MainMenuActivity menu = PostServicesSupport.mainMenu("testuser", "Test123!");
        // The tab is selected before the row with the same label can be tapped.
        AppSupport.tapTab(menu, R.id.bb_menu_f5, "Помощь");
        AppSupport.tapRow(menu, "Помощь");
        // opened returns the activity the menu started, checked to be of this class.
        contacts = PostServicesSupport.opened(menu, ContactsActivity.class);
        click(contacts.findViewById(R.id.bt_feedback));
        feedback = PostServicesSupport.opened(contacts, FeedbackActivity.class);
    }

    private Intent tapped(int id) {
        click(contacts.findViewById(id));
        // Each call reads the next started intent, so taps and checks must alternate one to one.
        return shadowOf(contacts).getNextStartedActivity();
    }

    private void send(String name, String text) {
        ((TextView) feedback.findViewById(R.id.et_name)).setText(name);
        ((TextView) feedback.findViewById(R.id.et_text)).setText(text);
        click(feedback.findViewById(R.id.bt_send_feedback));
    }

    /** The feedback letters in the account's "sent" folder of the mail server. */
    private static List<JsonObject> sent() {
        // A live list from the mail state; removeIf below edits it directly.
        List<JsonObject> letters = MailApi.state(TestBackend.state()).folder("testuser", "sent");
        // Matches the recipient field's JSON text, so it works whether it holds a single string or
        // an array; letters to other addresses are dropped.
        letters.removeIf(letter -> !letter.get("last_mail_to").toString().contains("feedback@app.example"));
        return letters;
    }

    @Test
    public void callsAndPagesOpenAndANegativeReviewIsMailed() {
        openFeedback();
        assertTrue(Launcher.visibleTexts(contacts).containsAll(Arrays.asList("Служба поддержки", "+77272000000", "Оставить отзыв")));
        // Each row pairs a view id with the tel: URI its dial intent must carry.
        for (Object[] line : new Object[][] {{R.id.ll_support, "tel:+77272000000"}, {R.id.item_activ, "tel:+77272000001"},
                {R.id.item_tele2, "tel:+77272000002"}, {R.id.item_altel, "tel:+77272000003"}}) {
            Intent dial = tapped((Integer) line[0]);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(line[1], dial.getDataString());
        }
        // Each icon pairs a view id with the page address its view intent must carry.
        for (Object[] page : new Object[][] {{R.id.ib_vk, "https://vk.com/belviria"}, {R.id.ib_fb, "https://www.facebook.com/belviria"},
                {R.id.ib_twitter, "https://twitter.com/belviria"}, {R.id.ib_insta, "https://www.instagram.com/belviria"}}) {
            Intent view = tapped((Integer) page[0]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(page[1], view.getDataString());
        }

        click(feedback.findViewById(R.id.bt_feedback_type));
        pick(dialog(), "Отрицательный отзыв");
        Button type = feedback.findViewById(R.id.bt_feedback_type);
        assertEquals("Отрицательный отзыв", type.getText().toString());
        // Picking the negative type also turns the button's text red.
        assertEquals(feedback.getColor(R.color.red), type.getCurrentTextColor());
        send("Айгерим", "Курьер опоздал на час");
        waitUntil("the thanks", () -> dialog() != null && dialog().isShowing() && "Спасибо за отзыв!".equals(dialog().getTitleView().getText().toString()));
        assertEquals("Мы учтём ваши замечания и постараемся стать лучше.", dialog().getContentView().getText().toString());

        List<JsonObject> letters = sent();
        assertEquals(1, letters.size());
        // The subject joins the type, the name, a fixed app version and the running SDK's release
        // string, so it changes with the configured Android level.
        assertEquals("[Android] Отрицательный отзыв. Айгерим [v. 2.5.5, OS v. " + Build.VERSION.RELEASE + " ]", letters.get(0).get("last_mail_subject").getAsString());
        // The letter's preview is the review text unchanged.
        assertEquals("Курьер опоздал на час", letters.get(0).get("last_mail_preview").getAsString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aPositiveReviewOffersTheStoreAndEmptyFieldsAreNamed() {
        openFeedback();
        // A name of one space is rejected like an empty one.
        send(" ", "Всё отлично");
        assertTrue(Launcher.visibleTexts(feedback).contains("Введите ваше имя"));
        send("Айгерим", "");
        assertTrue(Launcher.visibleTexts(feedback).contains("Введите текст отзыва/предложения"));
        // Neither invalid attempt reached the mail server.
        assertTrue(sent().isEmpty());

        send("Айгерим", "Всё отлично");
        // A positive review's thanks dialog differs from the negative one: its positive button
        // reads Оценить.
        waitUntil("the thanks", () -> dialog() != null && dialog().isShowing() && "Оценить".contentEquals(dialog().getActionButton(DialogAction.POSITIVE).getText()));
        assertTrue(sent().get(0).get("last_mail_subject").getAsString().startsWith("[Android] Положительный отзыв. Айгерим"));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // That button opens the app's Google Play page and closes the form.
        assertEquals("https://play.google.com/store/apps/details?id=kz.belviria&hl=ru", shadowOf(feedback).getNextStartedActivity().getDataString());
        assertTrue(feedback.isFinishing());
    }
}
