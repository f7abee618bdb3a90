package kz.belviria.postcards;

import static kz.belviria.postcards.PostcardsSupport.choose;
import static kz.belviria.postcards.PostcardsSupport.on;
import static kz.belviria.postcards.PostcardsSupport.pageIndex;
import static kz.belviria.postcards.PostcardsSupport.text;
import static kz.belviria.postcards.PostcardsSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PostcardsApi;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import kz.belviria.features.print2card.Print2CardMaterialFragment;
import kz.belviria.features.print2card.pojo.Back;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Q2: a new postcard — picked and cropped photo, the form and its rules, the barcode, the draft. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPostcardTest {

    @Test
    public void croppedPhotoAndFormGetABarcodeAndAreKeptAsADraft() throws IOException {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.pickAndCropPhoto(wizard);

        assertEquals(1, pageIndex(wizard));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "destination.jpg").getPath(), size);
        assertEquals("cropped to 437:310", 1200 + "x" + 851, size.outWidth + "x" + size.outHeight);
        assertEquals("Садыкова Айгерим Ерлановна", text(wizard, R.id.et_sender_name));
        assertEquals("900101400122", text(wizard, R.id.et_sender_iin));
        assertEquals("г. Алматы", text(wizard, R.id.et_sender_country_region));
        assertEquals("050010", text(wizard, R.id.et_sender_index));
        assertEquals("проспект Абая, 10, 25", text(wizard, R.id.et_sender_street));
        assertEquals("Казахстан", text(wizard, R.id.et_recipient_country));

        PostcardsSupport.fillRecipient(wizard);
        assertEquals(380, Print2CardMaterialFragment.amount);
        AppSupport.click(on(wizard, R.id.next_fragment));
        AppSupport.waitUntil("the preview page", () -> pageIndex(wizard) == 2);

        Back draft = Realm.getDefaultInstance().where(Back.class).equalTo("barcode", "PC000010008KZ").findFirst();
        assertEquals(380, draft.getAmount());
        assertEquals("79161234567", draft.getRecipient().getPhone());
        assertEquals("RU", draft.getRecipient().getCountryCode());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PC000010008KZ").getPath(), draft.getFront());
        assertTrue(BitmapFactory.decodeFile(draft.getFront()) != null);
        PostcardsApi.Postcard card = PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ");
        assertEquals("testuser", card.login);
        assertEquals("Москва", card.label.get("rcpnCity").getAsString());
        assertTrue(card.label.get("dirInternational").getAsBoolean());
        PostcardsSupport.awaitUpload(wizard);
    }

    private static int maxLength(TextView field) {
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
        assertTrue("a region is typed", on(wizard, R.id.et_recipient_country_region).isFocusable());

        choose(wizard, R.id.et_recipient_country, "Казахстан");
        assertEquals(250, Print2CardMaterialFragment.amount);
        assertEquals(7, maxLength(index));
        assertEquals(InputType.TYPE_CLASS_NUMBER, index.getInputType());
        choose(wizard, R.id.et_recipient_country_region, "Карагандинская область");
        assertEquals("Карагандинская область", text(wizard, R.id.et_recipient_country_region));

        AppSupport.click(on(wizard, R.id.next_fragment));
        MaterialDialog missing = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Заполните все поля", missing.getContentView().getText().toString());
        assertEquals("Заполните поле", ((TextView) on(wizard, R.id.et_recipient_name)).getError().toString());
        missing.dismiss();

        type(wizard, R.id.et_recipient_name, "Ахметов Ерлан");
        type(wizard, R.id.et_recipient_phone, "+7 701 555 44 33");
        type(wizard, R.id.et_recipient_city, "Караганда");
        type(wizard, R.id.et_recipient_street, "ул. Ерубаева, 3");
        type(wizard, R.id.et_recipient_index, "1000001");
        AppSupport.click(on(wizard, R.id.next_fragment));
        AppSupport.waitUntil("the server's answer", () -> on(wizard, R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
        AppSupport.settle();
        assertEquals("a seven-digit Kazakh index is refused", 1, pageIndex(wizard));
        assertNull(Realm.getDefaultInstance().where(Back.class).equalTo("barcode", "PC000010008KZ").findFirst());

        type(wizard, R.id.et_recipient_index, "100000");
        AppSupport.click(on(wizard, R.id.next_fragment));
        AppSupport.waitUntil("the preview page", () -> pageIndex(wizard) == 2);
        assertEquals("KZ", PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ").label.get("rcpnCountry").getAsString());
        PostcardsSupport.awaitUpload(wizard);
    }
}
