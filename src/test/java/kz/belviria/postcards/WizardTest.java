package kz.belviria.postcards;

import static kz.belviria.postcards.PostcardsSupport.on;
import static kz.belviria.postcards.PostcardsSupport.pageIndex;
import static kz.belviria.postcards.PostcardsSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import kz.belviria.features.print2card.pojo.Back;
import kz.belviria.features.print2card.pojo.Recipient;
import kz.belviria.features.print2card.pojo.Sender;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Q1: the wizard from the post-services tab — paid history, drafts, pages and back. */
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
        assertFalse("another login's postcard", texts.contains("PC000001037KZ"));

        AppSupport.tapRow(wizard, "PC000001010KZ");
        AppSupport.waitUntil("the parcel details", () -> shadowOf(wizard).peekNextStartedActivity() != null);
        Intent details = shadowOf(wizard).getNextStartedActivity();
        assertEquals(TrackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("В пути", ((Details) details.getSerializableExtra("details")).getStatus());
    }

    /** A draft as an earlier visit left it in the device's store, with its front saved. */
    private static void draft(String barcode, String recipientName) throws IOException {
        File front = new File(Environment.getExternalStorageDirectory(), barcode);
        try (FileOutputStream out = new FileOutputStream(front)) {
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
        realm.commitTransaction();
    }

    @Test
    public void draftsOpenIntoTheFormOrAreDeletedAndBackGoesToThePreviousPage() throws IOException {
        draft("PC000002000KZ", "Ахметов Ерлан");
        draft("PC000002013KZ", "Иванова Мария");
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        assertTrue(Launcher.visibleTexts(wizard).containsAll(List.of("Черновики", "PC000002000KZ", "PC000002013KZ")));

        View row = AppSupport.viewWithText(wizard.findViewById(R.id.recycler_draft), "PC000002013KZ");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        AppSupport.click(row.findViewById(R.id.delete_draft));
        Realm realm = Realm.getDefaultInstance();
        assertNull(realm.where(Back.class).equalTo("barcode", "PC000002013KZ").findFirst());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PC000002013KZ").exists());
        assertFalse(Launcher.visibleTexts(wizard).contains("PC000002013KZ"));

        AppSupport.tapRow(wizard, "PC000002000KZ");
        assertEquals(1, pageIndex(wizard));
        assertEquals("Ахметов Ерлан", text(wizard, R.id.et_recipient_name));
        assertEquals("Привет!", text(wizard, R.id.et_text));

        wizard.onBackPressed();
        assertEquals(0, pageIndex(wizard));
        assertTrue(on(wizard, R.id.audio_fragment).isShown());
        wizard.onBackPressed();
        assertTrue(wizard.isFinishing());
    }
}
