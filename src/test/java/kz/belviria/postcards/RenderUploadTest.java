package kz.belviria.postcards;

import static kz.belviria.postcards.PostcardsSupport.on;
import static kz.belviria.postcards.PostcardsSupport.pageIndex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PostcardsApi;
import kz.belviria.features.print2card.Print2CardMaterialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Q3: the front and back rendered (borders, barcode, addresses, text) and uploaded; retry after a failure. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderUploadTest {

    /** What a scanner reads in this part of the picture (Code 128 or QR), or null. */
    static String scan(Bitmap image, int x, int y, int width, int height, BarcodeFormat format) {
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, x, y, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, List.of(format));
        hints.put(DecodeHintType.TRY_HARDER, true);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void frontAndBackAreRenderedAndUploaded() throws Exception {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.makePostcard(wizard);
        AppSupport.waitUntil("the preview page", () -> pageIndex(wizard) == 2);
        PostcardsSupport.awaitUpload(wizard);

        assertEquals(View.GONE, on(wizard, R.id.fail).getVisibility());
        assertNotNull(((ImageView) on(wizard, R.id.img_back)).getDrawable());
        PostcardsApi.Postcard card = PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ");
        Bitmap front = BitmapFactory.decodeByteArray(card.front, 0, card.front.length);
        Bitmap back = BitmapFactory.decodeByteArray(card.back, 0, card.back.length);
        assertEquals("scaled, white and black border", "2014x1465 1930x1381",
                front.getWidth() + "x" + front.getHeight() + " " + back.getWidth() + "x" + back.getHeight());
        assertTrue("black edge, white border", Color.red(front.getPixel(0, 0)) < 60 && Color.red(front.getPixel(20, 20)) > 200);
        assertEquals("PC000010008KZ", scan(back, 1060, 830, 700, 110, BarcodeFormat.CODE_128));
        assertNull("no audio, no QR code", scan(back, 0, 930, 420, 420, BarcodeFormat.QR_CODE));
        assertNull("no audio sent", card.audio);

        AppSupport.click(on(wizard, R.id.next_fragment));
        AppSupport.waitUntil("the invoice page", () -> pageIndex(wizard) == 3);
        AppSupport.waitUntil("the bill", () -> ((TextView) on(wizard, R.id.payment_id)).length() > 0
                || on(wizard, R.id.refresh_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRefusedUploadShowsTheFailPanelWhichRetries() throws Exception {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.pickAndCropPhoto(wizard);
        PostcardsSupport.fillRecipient(wizard);
        AppSupport.click(on(wizard, R.id.next_fragment));
        // once the server has made the barcode (its answer not yet handled), the password is
        // changed on another device
        long end = System.currentTimeMillis() + 10_000;
        while (PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ") == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        TestBackend.state().account("testuser").password = "Changed1!";
        AppSupport.waitUntil("the preview page", () -> pageIndex(wizard) == 2);
        PostcardsSupport.awaitUpload(wizard);
        assertEquals(View.VISIBLE, on(wizard, R.id.fail).getVisibility());
        assertNull(PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ").front);
        AppSupport.click(on(wizard, R.id.next_fragment));
        assertEquals("no next before the upload", 2, pageIndex(wizard));

        TestBackend.state().account("testuser").password = "Test123!";
        AppSupport.click(on(wizard, R.id.fail));
        PostcardsSupport.awaitUpload(wizard);
        assertEquals(View.GONE, on(wizard, R.id.fail).getVisibility());
        assertNotNull(PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ").front);
    }
}
