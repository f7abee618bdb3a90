/*
 * Tests the wizard's first two pages: the history of paid postcards and its tracking details,
 * drafts kept in the device's Realm store, the photo crop, and the form rules the recipient's
 * country sets. Each test opens the wizard through PostcardsSupport, which first resets the
 * fragment's static state. Views are read through the page lookup on, and the checks cover the
 * backend's postcard records and the Realm Back rows. Drafts are written straight into Realm and
 * external storage before the wizard opens, so it lists them when it starts. A new postcard is
 * expected to get the barcode the backend hands out next.
 */
package kz.belviria.postcards;

import static kz.belviria.postcards.PostcardsSupport.choose;
import static kz.belviria.postcards.PostcardsSupport.on;
import static kz.belviria.postcards.PostcardsSupport.pageIndex;
import static kz.belviria.postcards.PostcardsSupport.text;
import static kz.belviria.postcards.PostcardsSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import io.realm.Realm;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PostcardsApi;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import kz.belviria.features.print2card.Print2CardMaterialFragment;
import kz.belviria.features.print2card.pojo.Back;
import kz.belviria.features.print2card.pojo.Recipient;
import kz.belviria.features.print2card.pojo.Sender;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The wizard from the post-services tab (paid history, drafts, back); a new postcard (photo, form rules, barcode, draft). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WizardTest {

    @Test
    public void historyShowsOnlyPaidPostcardsAndOpensTheirTracking() {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();

        assertEquals("Отправить открытку", wizard.getSupportActionBar().getTitle());
        List<String> texts = Launcher.visibleTexts(wizard);
        assertTrue(texts.toString(), texts.containsAll(List.of("PC000001010KZ", "Оплачено", "01.07.2024", "Создать открытку")));
        assertFalse("an unpaid postcard isn't history", texts.contains("PC000001023KZ"));
        // The seed holds an unpaid postcard and another login's postcard; neither may appear, so
        // the history depends on both the status and the login.
        assertFalse("another login's postcard", texts.contains("PC000001037KZ"));

        AppSupport.tapRow(wizard, "PC000001010KZ");
        // The tap is answered only after the tracking details load, so the started intent is
        // awaited; the Details object travels as a serializable extra.
        AppSupport.waitUntil("the parcel details", () -> shadowOf(wizard).peekNextStartedActivity() != null);
        Intent details = shadowOf(wizard).getNextStartedActivity();
        assertEquals(TrackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("В пути", ((Details) details.getSerializableExtra("details")).getStatus());
        TrackDetailsActivity screen = Robolectric.buildActivity(TrackDetailsActivity.class, details).setup().get();
        // Building the details screen from the same intent checks that it shows the seed's
        // tracking text, here a name from that tracking.
        assertTrue(((TextView) screen.findViewById(R.id.text_track_details)).getText().toString().contains("Касымов Нурлан"));
    }

    /** A postcard paid since the seed's tracking was written: the history opens its tracking too. */
    @Test
    public void aPostcardPaidLaterOpensItsTracking() {
        Print2CardMaterialActivity first = PostcardsSupport.openWizard();
        PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000001023KZ").status = "paid";
        // The first wizard serves only for the setup openWizard does. Building a second wizard
        // from its intent loads the history again after the seed's unpaid postcard is marked paid.
        Print2CardMaterialActivity wizard = Robolectric.buildActivity(Print2CardMaterialActivity.class, first.getIntent()).setup().get();
        AppSupport.waitUntil("the paid postcard", () -> AppSupport.viewWithText(wizard.getWindow().getDecorView(), "PC000001023KZ") != null);
        AppSupport.tapRow(wizard, "PC000001023KZ");
        AppSupport.waitUntil("the parcel details", () -> shadowOf(wizard).peekNextStartedActivity() != null);
        Details details = (Details) shadowOf(wizard).getNextStartedActivity().getSerializableExtra("details");
        // The tracking id and status are joined, so a failure shows both at once.
        assertEquals("PC000001023KZ Принято к отправке", details.getTrackid() + " " + details.getStatus());
    }

    /** A draft as an earlier visit left it in the device's store, with its front saved. */
    private static void draft(String barcode, String recipientName) throws IOException {
        // The front is saved in external storage with the barcode as the file name, the same path
        // the new-postcard test expects from getFront.
        File front = new File(Environment.getExternalStorageDirectory(), barcode);
        try (FileOutputStream out = new FileOutputStream(front)) {
            // A blank 437 by 310 PNG; only the file's existence matters, for the delete check
            // below.
            Bitmap.createBitmap(437, 310, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Sender sender = realm.createObject(Sender.class);
        sender.setName("Садыкова Айгерим");
        sender.setCountryName("Казахстан");
        Recipient recipient = realm.createObject(Recipient.class);
        recipient.setName(recipientName);
        recipient.setCountryName("Казахстан");
        Back back = realm.createObject(Back.class);
        back.setBarcode(barcode);
        back.setFront(front.getAbsolutePath());
        back.setText("Привет!");
        back.setSender(sender);
        back.setRecipient(recipient);
        // Sender and Recipient are created as their own Realm objects and linked from Back inside
        // one transaction, so the draft is stored whole or not at all.
        realm.commitTransaction();
    }

    @Test
    public void draftsOpenIntoTheFormOrAreDeletedAndBackGoesToThePreviousPage() throws IOException {
        draft("PC000002000KZ", "Ахметов Ерлан");
        draft("PC000002013KZ", "Иванова Мария");
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        // Both drafts exist before the wizard opens, so the "Черновики" section lists them on
        // start.
        assertTrue(Launcher.visibleTexts(wizard).containsAll(List.of("Черновики", "PC000002000KZ", "PC000002013KZ")));

        View row = AppSupport.viewWithText(wizard.findViewById(R.id.recycler_draft), "PC000002013KZ");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        AppSupport.click(row.findViewById(R.id.delete_draft));
        Realm realm = Realm.getDefaultInstance();
        assertNull(realm.where(Back.class).equalTo("barcode", "PC000002013KZ").findFirst());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PC000002013KZ").exists());
        // Deleting removes the Realm row, the saved front file and the list entry together.
        assertFalse(Launcher.visibleTexts(wizard).contains("PC000002013KZ"));

        AppSupport.tapRow(wizard, "PC000002000KZ");
        assertEquals(1, pageIndex(wizard));
        assertEquals("Ахметов Ерлан", text(wizard, R.id.et_recipient_name));
        // Opening a draft goes straight to page 1 with its saved fields filled in.
        assertEquals("Привет!", text(wizard, R.id.et_text));

        wizard.onBackPressed();
        assertEquals(0, pageIndex(wizard));
        assertTrue(on(wizard, R.id.audio_fragment).isShown());
        wizard.onBackPressed();
        // Back steps one page back, to page 0 where the audio fragment shows; a second back
        // finishes the activity.
        assertTrue(wizard.isFinishing());
    }


    @Test
    public void croppedPhotoAndFormGetABarcodeAndAreKeptAsADraft() throws IOException {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.pickAndCropPhoto(wizard);

        assertEquals(1, pageIndex(wizard));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "destination.jpg").getPath(), size);
        // inJustDecodeBounds reads only the size of the crop result. A 1200 by 900 photo cropped
        // to 437:310 keeps its width, and 1200 × 310 / 437 = 851.2 gives a height of 851.
        assertEquals("cropped to 437:310", 1200 + "x" + 851, size.outWidth + "x" + size.outHeight);
        assertEquals("Садыкова Айгерим Ерлановна", text(wizard, R.id.et_sender_name));
        assertEquals("г. Алматы", text(wizard, R.id.et_sender_country_region));
        // The sender fields come from the signed-in profile and are filled before the test types
        // anything.
        assertEquals("проспект Абая, 10, 25", text(wizard, R.id.et_sender_street));

        PostcardsSupport.fillRecipient(wizard);
        // fillRecipient picks Russia, which sets the static amount to 380; Kazakhstan gives 250
        // and China 420, as the country test shows.
        assertEquals(380, Print2CardMaterialFragment.amount);
        AppSupport.click(on(wizard, R.id.next_fragment));
        AppSupport.waitUntil("the preview page", () -> pageIndex(wizard) == 2);

        Back draft = Realm.getDefaultInstance().where(Back.class).equalTo("barcode", "PC000010008KZ").findFirst();
        assertEquals(380, draft.getAmount());
        // The draft is saved once the barcode arrives. The phone is stored as digits only, so "+7
        // 916 123-45-67" becomes "79161234567", and the country is stored as its two-letter code.
        assertEquals("79161234567", draft.getRecipient().getPhone());
        assertEquals("RU", draft.getRecipient().getCountryCode());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PC000010008KZ").getPath(), draft.getFront());
        assertTrue(BitmapFactory.decodeFile(draft.getFront()) != null);
        PostcardsApi.Postcard card = PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ");
        assertEquals("testuser", card.login);
        assertEquals("Москва", card.label.get("rcpnCity").getAsString());
        // The label sent to the backend carries the recipient's city and marks a recipient abroad
        // as international.
        assertTrue(card.label.get("dirInternational").getAsBoolean());
        // Waiting for the upload lets the wizard's background work end before the test does.
        PostcardsSupport.awaitUpload(wizard);
    }

    private static int maxLength(TextView field) {
        // Reads the first input filter as the length filter; if another filter came first, the
        // cast would fail.
        return ((InputFilter.LengthFilter) field.getFilters()[0]).getMax();
    }

    @Test
    public void countryDecidesPriceRegionAndIndexAndTheFormAndServerCheckIt() throws IOException {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.pickAndCropPhoto(wizard);
        TextView index = (TextView) on(wizard, R.id.et_recipient_index);

        choose(wizard, R.id.et_recipient_country, "Китай");
        assertEquals(420, Print2CardMaterialFragment.amount);
        assertEquals(36, maxLength(index));
        assertEquals(InputType.TYPE_CLASS_TEXT, index.getInputType());
        // A foreign country brings a higher price, a free-text index of up to 36 characters and a
        // region typed by hand.
        assertTrue("a region is typed", on(wizard, R.id.et_recipient_country_region).isFocusable());

        choose(wizard, R.id.et_recipient_country, "Казахстан");
        assertEquals(250, Print2CardMaterialFragment.amount);
        assertEquals(7, maxLength(index));
        assertEquals(InputType.TYPE_CLASS_NUMBER, index.getInputType());
        // For Kazakhstan the index becomes numeric with at most 7 characters, and the region is
        // chosen from a list.
        choose(wizard, R.id.et_recipient_country_region, "Карагандинская область");
        assertEquals("Карагандинская область", text(wizard, R.id.et_recipient_country_region));

        AppSupport.click(on(wizard, R.id.next_fragment));
        MaterialDialog missing = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Заполните все поля", missing.getContentView().getText().toString());
        assertEquals("Заполните поле", ((TextView) on(wizard, R.id.et_recipient_name)).getError().toString());
        // With the recipient empty, next shows a dialog and marks the name field. The dialog is
        // dismissed so that later getLatestDialog calls see new dialogs.
        missing.dismiss();

        type(wizard, R.id.et_recipient_name, "Ахметов Ерлан");
        type(wizard, R.id.et_recipient_phone, "+7 701 555 44 33");
        type(wizard, R.id.et_recipient_city, "Караганда");
        type(wizard, R.id.et_recipient_street, "ул. Ерубаева, 3");
        // Seven digits fit the field's limit of 7, so this index passes the form and reaches the
        // server's own check.
        type(wizard, R.id.et_recipient_index, "1000001");
        AppSupport.click(on(wizard, R.id.next_fragment));
        AppSupport.waitUntil("the server's answer", () -> on(wizard, R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
        AppSupport.settle();
        assertEquals("a seven-digit Kazakh index is refused", 1, pageIndex(wizard));
        // Once the progress bar hides, the server has answered. The refused index keeps the wizard
        // on page 1 and saves no draft.
        assertNull(Realm.getDefaultInstance().where(Back.class).equalTo("barcode", "PC000010008KZ").findFirst());

        type(wizard, R.id.et_recipient_index, "100000");
        AppSupport.click(on(wizard, R.id.next_fragment));
        AppSupport.waitUntil("the preview page", () -> pageIndex(wizard) == 2);
        // A six-digit index passes, and the label sent carries KZ as the recipient's country.
        assertEquals("KZ", PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ").label.get("rcpnCountry").getAsString());
        PostcardsSupport.awaitUpload(wizard);
    }
}
