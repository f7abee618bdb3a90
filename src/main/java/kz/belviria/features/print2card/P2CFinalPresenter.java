/*
 * Builds the two images for a Print2Card order and uploads them with the order's barcode.
 * generateBack is the entry point. It renders the barcode string as a Code 128 bitmap and draws
 * that bitmap, the barcode text, both addresses and an optional message onto a scaled back image.
 * It then scales the front image to the same size and passes both to sendData, which writes each
 * bitmap as a JPEG into the cache directory, uploads them through Print2CardManager and reports
 * success or error to the view. The last Back passed in is kept so the upload callback can read
 * its amount, and the one subscription field is cancelled before each new upload and in onStop.
 */
package kz.belviria.features.print2card;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kz.belviria.features.auth.User;
import kz.belviria.features.print2card.pojo.Back;
import kz.belviria.features.print2card.pojo.Recipient;
import kz.belviria.features.print2card.pojo.Sender;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class P2CFinalPresenter extends MvpBasePresenter<P2CFinalView> {
    /**
     * Both sides are scaled to 1890 by 1341 pixels, and every drawing coordinate in generateBack
     * assumes this size.
     */
    private final int W = 1890;
    private final int H = 1341;
    /**
     * Starts as an empty subscription so it is never null when checked or cancelled.
     */
    private Subscription subscription = Subscriptions.empty();
    private Back back_data;

    /**
     * Bitmap drawing and both file writes happen on the calling thread before the upload is
     * subscribed.
     */
    public void generateBack(Drawable front, Back back, Drawable backDrawable) {
        if (getView() != null)
            getView().showLoading(true);
        this.back_data = back;
        // The barcode string is both encoded here and drawn as text under the bars, so both come
        // from back.getBarcode().
        Bitmap barcode = generateBarcode(back.getBarcode());
        Bitmap backBtm = generateBack(back, backDrawable, back.getBarcode(), barcode);
        Bitmap frontCropped = resizeFront(front);
        sendData(frontCropped, backBtm, back.getBarcode());

    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws. Scaling ignores aspect ratio, so a
     * source of another shape is stretched to W by H.
     */
    private Bitmap resizeFront(Drawable front) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) front;
        Bitmap frontBM = bitmapDrawable.getBitmap();
        return Bitmap.createScaledBitmap(frontBM, W, H, true);
    }

    private Bitmap generateBarcode(String text) {
        Bitmap bitmap = null;
        BitMatrix bitMatrix = null;
        Writer writer = new Code128Writer();
        try {
            // Asks for 500 by 75. The writer can return a wider matrix if the code needs more
            // modules, so the bitmap takes its size from the matrix.
            bitMatrix = writer.encode(text, BarcodeFormat.CODE_128, 500, 75);
            int h = bitMatrix.getHeight();
            int w = bitMatrix.getWidth();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

            // Copies each matrix cell to one pixel, with set bits as black bars.
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            // If encoding fails, the stack trace is printed and the method returns null.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Coordinates are pixels on the W by H canvas. With a 75-pixel-high barcode drawn at y 1145,
     * its bottom sits at 1220, and the barcode text baseline at 1260 lands 40 pixels below it.
     */
    private Bitmap generateBack(Back back, Drawable backImage, String barcode, Bitmap barcodeBM) {

        BitmapDrawable bitmapDrawable = (BitmapDrawable) backImage;
        Bitmap backBM = bitmapDrawable.getBitmap();
        Bitmap resized = Bitmap.createScaledBitmap(backBM, W, H, true);

        Bitmap.Config config = resized.getConfig();
        // A new bitmap is drawn into because Canvas can only draw into a mutable bitmap.
        Bitmap result = Bitmap.createBitmap(resized.getWidth(), resized.getHeight(), config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(resized, 0, 0, null);
        canvas.drawBitmap(barcodeBM, 73, 1145, null);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(32);
        canvas.drawText(barcode, 85, 1260, textPaint);

        Sender sender = back.getSender();
        String senderName = sender.getName() + ", " + sender.getPhone();
        String senderIndex = sender.getIndex();
        String senderAddress = sender.getStreet() + " " + sender.getHouse() + ", " + sender.getCity() + ", " + sender.getRegionName() + ", " + sender.getCountryName();


        // The sender address wraps at 950 pixels. It is drawn after translating the canvas to (73,
        // 157), just under the sender name baseline at 155, and save/restore undo the translation.
        StaticLayout senderAddr = new StaticLayout(senderAddress, textPaint, 950, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // The paint is shared, so each setTextSize sets the size for the draw calls that follow
        // it, and their order matters.
        textPaint.setTextSize(30);
        canvas.drawText(senderName, 73, 155, textPaint);
        canvas.save();
        canvas.translate(73f, 157f);
        senderAddr.draw(canvas);
        canvas.restore();
        textPaint.setTextSize(38);
        canvas.drawText(senderIndex, 312, 282, textPaint);

        Recipient recipient = back.getRecipient();
        String recipientName = recipient.getName() + ", " + recipient.getPhone();
        String recipientAddress = recipient.getStreet() + " " + recipient.getHouse() + ", " + recipient.getCity() + ", " + recipient.getRegionName() + ", " + recipient.getCountryName();
        String recipientIndex = recipient.getIndex();

        textPaint.setTextSize(32);
        // Recipient name and address are drawn as single lines without wrapping, unlike the sender
        // address.
        canvas.drawText(recipientName, 815, 1080, textPaint);
        canvas.drawText(recipientAddress, 815, 1120, textPaint);
        textPaint.setTextSize(38);
        canvas.drawText(recipientIndex, 1060, 1227, textPaint);

        // The message is drawn only when it is non-null and non-empty, at size 45, wrapped to 900
        // pixels starting at (77, 378).
        if (!(back.getText() == null || back.getText().isEmpty())) {
            textPaint.setTextSize(45);
            StaticLayout text = new StaticLayout(back.getText(), textPaint, 900, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            canvas.save();
            canvas.translate(77f, 378f);
            text.draw(canvas);
            canvas.restore();
        }

        return result;
    }

    /**
     * Each file gets a fixed name in the cache directory, so every call overwrites the previous
     * images. JPEG quality 100 applies the least compression.
     */
    private void sendData(Bitmap front, Bitmap back, String barcode) {
        try {
            File frontFile = new File(AppContext.get().getCacheDir(), "frontImage.jpg");
            frontFile.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            front.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata1 = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(frontFile);
            try {
                fos.write(bitmapdata1);
                fos.flush();
            } finally {
                fos.close();
            }
            File backFile = new File(AppContext.get().getCacheDir(), "backImage.jpg");
            backFile.createNewFile();
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            back.compress(Bitmap.CompressFormat.JPEG, 100, bos1);
            byte[] bitmapdata2 = bos1.toByteArray();
            FileOutputStream fos1 = new FileOutputStream(backFile);
            try {
                fos1.write(bitmapdata2);
                fos1.flush();
            } finally {
                fos1.close();
            }

            // Cancels any upload still in flight, so only the newest one can report to the view.
            if (!subscription.isUnsubscribed())
                subscription.unsubscribe();
            // Both image parts are sent as multipart/form-data and the barcode as text/plain.
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("multipart/form-data");
            RequestBody requestFile = RequestBody.create(MEDIA_TYPE_MARKDOWN, frontFile);

            RequestBody requestFile1 = RequestBody.create(MEDIA_TYPE_MARKDOWN, backFile);
            RequestBody requestBarcode = RequestBody.create(MediaType.parse("text/plain"), barcode);
            // The barcode is stored on User before the upload starts, whether or not the upload
            // later succeeds.
            User.setBarcode(barcode);
            subscription = Print2CardManager.uploadImages(requestFile, requestFile1, requestBarcode).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (getView() != null) {
                        getView().showError(ErrorUtils.getMessage(e));
                        getView().showLoading(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(ResponseBody body) {
                    if (getView() != null) {
                        // The amount comes from back_data, the Back of the latest generateBack
                        // call.
                        getView().success(back_data.getAmount());
                        getView().showLoading(false);
                    }

                }
            });
        } catch (IOException e) {
            // A file-writing failure is reported to the view like an upload error, and no upload
            // is started.
            e.printStackTrace();

            if (getView() != null) {
                getView().showError(ErrorUtils.getMessage(e));
                getView().showLoading(false);
            }
        }

    }

    /**
     * Called by the owner when its screen stops, so a pending upload no longer calls into the
     * view.
     */
    void onStop() {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
