/*
 * Presenter for a send-a-postcard screen. getParcelBarcode turns the sender and recipient on a
 * Back into an AddressLabel and asks the server for a barcode. generateBack then renders both card
 * sides at a fixed size and stamps that barcode on the back as Code 128 and, when audio is set, as
 * a QR code. sendData writes both sides as JPEG files to the cache and uploads them, then uploads
 * the recording after a successful upload if audio is set. Every Rx request shares one
 * subscription field, so starting one cancels the one before, and onStop cancels whichever is
 * current. The Retrofit Call methods (history list and payment id update) stay outside that field.
 */
package kz.belviria.features.print2card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.features.print2card.pojo.AddressLabel;
import kz.belviria.features.print2card.pojo.Back;
import kz.belviria.features.print2card.pojo.Barcode;
import kz.belviria.features.print2card.pojo.Recipient;
import kz.belviria.features.print2card.pojo.Sender;
import kz.belviria.features.tracking.TrackManager;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;
import kz.belviria.utils.ProgressRequestBody;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Also serves as the upload progress listener of ProgressRequestBody; its callbacks only log or do
 * nothing.
 */
public class P2CSenderPresenter extends MvpBasePresenter<P2CSenderView> implements ProgressRequestBody.UploadCallbacks {
    /**
     * Starts as a non-null placeholder so the isUnsubscribed checks before each request never meet
     * null; each Rx method replaces it with its own request.
     */
    private Subscription subscription = Subscriptions.empty();
    /**
     * Pixel size that both card images are scaled to, fixed at 1930 by 1381 in the constructor;
     * every drawing coordinate in generateBack is laid out on this canvas.
     */
    private final int W;
    private final int H;
    /**
     * Static, so one value is shared by every presenter instance; it is read when the back is
     * drawn and again after the image upload succeeds.
     */
    private static boolean audio;


    public P2CSenderPresenter() {
        this.W = 1930;
        this.H = 1381;
    }

    public void setAudio(boolean audio) {
        P2CSenderPresenter.audio = audio;
    }

    /**
     * The view shows loading until the callback arrives; on success the view receives the barcode
     * string, which generateBack later expects in back.getBarcode().
     */
    public void getParcelBarcode(Back back) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        // Cancels any earlier Rx request first, so its callbacks can no longer reach the view once
        // this one starts.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        AddressLabel addressLabel = new AddressLabel();

        Sender sender = back.getSender();
        addressLabel.setSndrName(sender.getName());
        addressLabel.setSndrPhone(sender.getPhone());
        addressLabel.setSndrCountry(sender.getCountryCode());
        // Whitespace is stripped from postal indexes and the IIN before sending, e.g. "050 000"
        // becomes "050000"; names, streets and phones go as entered.
        addressLabel.setSndrIndex(sender.getIndex().replaceAll("\\s", ""));
        addressLabel.setSndrCity(sender.getCity());
        addressLabel.setSndrStreet(sender.getStreet());
        addressLabel.setSndrHouse(sender.getHouse());
        addressLabel.setSndrRegion(sender.getRegionName());
        addressLabel.setSndrIinBin(sender.getIin().replaceAll("\\s", ""));

        Recipient recipient = back.getRecipient();
        addressLabel.setRcpnName(recipient.getName());
        addressLabel.setRcpnPhone(recipient.getPhone());
        addressLabel.setRcpnCountry(recipient.getCountryCode());
        addressLabel.setRcpnIndex(recipient.getIndex().replaceAll("\\s", ""));
        addressLabel.setRcpnCity(recipient.getCity());
        addressLabel.setRcpnStreet(recipient.getStreet());
        addressLabel.setRcpnHouse(recipient.getHouse());
        addressLabel.setRcpnRegion(recipient.getRegionName());
        // Any recipient country code other than "KZ" marks the label as international.
        addressLabel.setDirInternational(!addressLabel.getRcpnCountry().equals("KZ"));

        subscription = Print2CardManager.getParcelBarcode(addressLabel).subscribe(new Observer<Barcode>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                    e.printStackTrace();
                    LogDog.d("Message p2c: " + ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(Barcode barcode) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // A reply without a barcode is shown as the error message for code 403 rather
                    // than as success.
                    if (barcode.getBarcode() != null) {
                        getView().success(barcode.getBarcode());
                        LogDog.d("Message p2c success barcode");
                    } else {
                        getView().showError(ErrorUtils.getMessage(403));
                    }
                }
            }
        });
    }

    /**
     * Loads the user's postcard history through a Retrofit Call, which onStop does not cancel; the
     * view calls are guarded because the callback may arrive after the view detaches.
     */
    void getListPrint() {
        if (getView() != null) {
            getView().showLoadingHistory(true);
        }

        Call<List<Print2CardItems>> call = Print2CardManager.getListPrint(User.getProfile().getLogin());
        call.enqueue(new Callback<List<Print2CardItems>>() {
            @Override
            public void onResponse(Call<List<Print2CardItems>> call, Response<List<Print2CardItems>> response) {
                if (getView() != null) {
                    getView().showLoadingHistory(false);

                    List<Print2CardItems> list = new ArrayList<>();

                    // Only items whose status is exactly "paid" reach the view; items with a null
                    // status are skipped, and a null body yields an empty list rather than an
                    // error.
                    if (response.body() != null) {
                        for (Print2CardItems items : response.body()) {
                            LogDog.d("Message from payment: " + items.getStatus() + " " + response.message());
                            if (items.getStatus() != null) {
                                if (items.getStatus().equals("paid")) {
                                    list.add(items);
                                }
                            }
                        }
                    }
                    getView().addData(list);
                }
            }

            @Override
            public void onFailure(Call<List<Print2CardItems>> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoadingHistory(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }


    /**
     * Runs the whole send: builds the barcode and QR images from back.getBarcode(), renders the
     * back, resizes the front and passes all three to sendData. Loading stays on until the upload
     * callbacks or an IOException turn it off.
     */
    public void generateBack(Drawable front, Back back, Drawable backDraw, Context context) {
        LogDog.d("Message p2c final");
        if (getView() != null) {
            getView().showLoading(true);
        }
        Bitmap barcode = generateBarcode(back.getBarcode());
        Bitmap qrcode = null;
        try {
            // A WriterException here only leaves qrcode null; the QR image is drawn only when
            // audio is set.
            qrcode = generateQrcode(back.getBarcode());
        } catch (WriterException e) {
            e.printStackTrace();
        }

        Bitmap backImage = generateBack(back, backDraw, back.getBarcode(), barcode, qrcode, context);
        Bitmap frontImage = resizeFront(front);

        sendData(frontImage, backImage, back.getBarcode());
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws. The image is stretched to W×H
     * without keeping its aspect ratio, then framed: 1930×1381 becomes 2010×1461 with 40 px of
     * white and 2014×1465 with 2 px of black.
     */
    private Bitmap resizeFront(Drawable front) {
        Bitmap origin = ((BitmapDrawable) front).getBitmap();
        Bitmap frontBitmap = Bitmap.createScaledBitmap(origin, W, H, true);
        Bitmap white = addWhiteBorder(frontBitmap, 40);
        Bitmap black = addBlackBorder(white, 2);
        return black;
    }


    /**
     * Encodes the value as a 350×350 QR matrix; if the writer rejects the input with
     * IllegalArgumentException, null is returned instead of an exception.
     */
    private Bitmap generateQrcode(String inputValue) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    inputValue,
                    BarcodeFormat.QR_CODE,
                    350, 350, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        int HEIGHT;

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // Pixels are stored row by row, so module (x, y) lands at index y*width + x; set
                // modules become black and the rest white.
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);

        HEIGHT = 350;

        bitmap.setPixels(pixels, 0, HEIGHT, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Renders the value as a Code 128 barcode requested at 500×75, copying the matrix one pixel at
     * a time into an RGB_565 bitmap; an encoding failure returns null.
     */
    private Bitmap generateBarcode(String inputValue) {
        try {

            Code128Writer writer = new Code128Writer();

            BitMatrix bitMatrix = writer.encode(inputValue, BarcodeFormat.CODE_128, 500, 75);

            int height = bitMatrix.getHeight();
            int width = bitMatrix.getWidth();

            Bitmap barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            int blackF = 0xFF000000;
            int whiteF = 0xFFFFFFFF;


            for (int i = 0; i < width; i++) {

                for (int j = 0; j < height; j++) {

                    barcodeBitmap.setPixel(i, j, bitMatrix.get(i, j) ? blackF : whiteF);

                }
            }
            return barcodeBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws onto a copy of the scaled back template using fixed pixel positions: barcode at upper
     * right, sender block top left, message below it, recipient block bottom right, optional QR
     * with caption bottom left.
     */
    private Bitmap generateBack(Back back, Drawable backPost, String barcodeNum, Bitmap bitmap, Bitmap qrCode, Context context) {
        Bitmap origin = ((BitmapDrawable) backPost).getBitmap();
        Bitmap post = Bitmap.createScaledBitmap(origin, W, H, true);
        Bitmap.Config config = post.getConfig();
        Bitmap printBack = Bitmap.createBitmap(post.getWidth(), post.getHeight(), config);
        Canvas newCanvas = new Canvas(printBack);
        newCanvas.drawBitmap(post, 0, 0, null);
        // The 75 px high barcode drawn at y 850 ends at y 925, so the number drawn below it at
        // baseline 965 sits just beneath the bars.
        newCanvas.drawBitmap(bitmap, 1090, 850, null);

        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        // The font is loaded from the app's assets on every call, so that file must ship with the
        // app.
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Attractive-Regular.ttf"));
        paint.setTextSize(32);
        newCanvas.drawText(barcodeNum, 1100, 965, paint);

        Sender sender = back.getSender();
        String from = sender.getName() + ", " + sender.getPhone();
        String index = sender.getIndex();

        StaticLayout addressTo;
        // Cities are compared in lower case; if the city contains either of the two names checked,
        // it is left out of the address line. The layout wraps the line at 950 px.
        if (sender.getCity().toLowerCase().contains("астана") || sender.getCity().toLowerCase().contains("алматы")) {
            addressTo = new StaticLayout(sender.getStreet() + ", " + sender.getRegionName() + ", " + sender.getCountryName(), paint, 950, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        } else {
            addressTo = new StaticLayout(sender.getStreet() + ", " + sender.getCity() + ", " + sender.getRegionName() + ", " + sender.getCountryName(), paint, 950, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        }

        // StaticLayout keeps this same paint object, so a text size set between building and
        // drawing a layout changes the drawn size but not where its lines were already broken.
        paint.setTextSize(32);
        newCanvas.drawText(from, 73, 147, paint);

        // StaticLayout always draws from the canvas origin, so the canvas is moved to just below
        // the name line at baseline 147 and restored afterwards, which leaves later absolute
        // coordinates unaffected.
        newCanvas.save();
        newCanvas.translate(73, 155);
        addressTo.draw(newCanvas);
        newCanvas.restore();

        paint.setTextSize(38);
        // The sender's postal index is drawn at size 38 in its own box, unlike the stripped copy
        // sent in getParcelBarcode.
        newCanvas.drawText(index, 317, 293, paint);

        Recipient recipient = back.getRecipient();

        String to = recipient.getName() + ", " + recipient.getPhone();
        String index2 = recipient.getIndex();

        StaticLayout addressFrom;
        if (recipient.getCity().toLowerCase().contains("астана") || recipient.getCity().toLowerCase().contains("алматы")) {
            // The recipient layout is built while the paint still has size 38 from the line above,
            // so its lines break as measured at 38 and are drawn at 32.
            addressFrom = new StaticLayout(recipient.getStreet() + ",\n" + recipient.getRegionName() + ", " + recipient.getCountryName(), paint, 767, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        } else {
            // The explicit newlines put street, city and region on separate lines. The 767 px
            // wrap width ends the block 73 px before the card's right edge, as the sender block
            // starts 73 px from the left, so a long line wraps instead of running off the card.
            addressFrom = new StaticLayout(recipient.getStreet() + ",\n" + recipient.getCity() + ",\n" + recipient.getRegionName() + ", " + recipient.getCountryName(), paint, 767, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        }

        paint.setTextSize(32);
        // The recipient name and phone use the same translate-and-restore pattern as the sender,
        // with the address block starting 8 px below this baseline.
        newCanvas.drawText(to, 1090, 1120, paint);

        newCanvas.save();
        newCanvas.translate(1090, 1128);
        addressFrom.draw(newCanvas);
        newCanvas.restore();

        paint.setTextSize(38);
        newCanvas.drawText(index2, 1330, 1310, paint);

        paint.setTextSize(25);
        // A fixed caption at size 25 is placed above the barcode area.
        newCanvas.drawText("Открытка отправлена с мобильного приложения Post.kz", 1100, 760, paint);

        // The message is drawn only when it is non-null and not empty, at size 45 and wrapped at
        // 900 px from (77, 378).
        if (back.getText() != null && !back.getText().isEmpty()) {
            String text = back.getText();
            paint.setTextSize(45);
            StaticLayout desc = new StaticLayout(text, paint, 900, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            newCanvas.save();
            newCanvas.translate(77, 378);
            desc.draw(newCanvas);
            newCanvas.restore();
        }


        // With audio set, the 350 px QR image is drawn at the lower left and four fixed caption
        // lines are drawn at size 38 beside it.
        if (audio) {
            newCanvas.drawBitmap(qrCode, 27, 950, null);

            paint.setTextSize(38);
            newCanvas.drawText("К этой открытке", 342, 1105, paint);
            newCanvas.drawText("прикреплена аудиозапись", 342, 1142, paint);
            newCanvas.drawText("Прослушайте ее через", 342, 1177, paint);
            newCanvas.drawText("мобильное приложение Post.kz", 342, 1207, paint);
        }

        return printBack;
    }

    /**
     * Returns a new bitmap larger by twice the border in each dimension, filled white, with the
     * source drawn at offset (border, border); the source bitmap is left unchanged.
     */
    private Bitmap addWhiteBorder(Bitmap bitmap, int border_size) {
        int border = border_size;
        Bitmap bmpWithBorder = Bitmap.createBitmap(bitmap.getWidth() + border * 2, bitmap.getHeight() + border * 2, bitmap.getConfig());

        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, border, border, null);
        return bmpWithBorder;
    }

    /**
     * Same framing as addWhiteBorder with a black fill; with border 2 a 2010×1461 image becomes
     * 2014×1465.
     */
    private Bitmap addBlackBorder(Bitmap bitmap, int border_size) {
        int border = border_size;
        Bitmap bmpWithBorder = Bitmap.createBitmap(bitmap.getWidth() + border * 2, bitmap.getHeight() + border * 2, bitmap.getConfig());

        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bitmap, border, border, null);
        return bmpWithBorder;
    }

    /**
     * Compresses each side to JPEG at quality 100 and writes it to a fixed name in the cache
     * directory, replacing the previous file, then uploads both files with the barcode as a text
     * part. The finally blocks close each stream even when the write fails.
     */
    private void sendData(Bitmap frontImage, Bitmap backImage, String barcode) {
        try {
            File front = new File(AppContext.get().getCacheDir(), "frontImage.jpg");
            front.createNewFile();

            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            frontImage.compress(Bitmap.CompressFormat.JPEG, 100, bos1);
            byte[] bitmapdata1 = bos1.toByteArray();

            FileOutputStream fos1 = new FileOutputStream(front);
            try {
                fos1.write(bitmapdata1);
                fos1.flush();
            } finally {
                fos1.close();
            }

            File back = new File(AppContext.get().getCacheDir(), "backImage.jpg");
            back.createNewFile();

            ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
            backImage.compress(Bitmap.CompressFormat.JPEG, 100, bos2);
            byte[] bitmapdata2 = bos2.toByteArray();

            FileOutputStream fos2 = new FileOutputStream(back);
            try {
                fos2.write(bitmapdata2);
                fos2.flush();
            } finally {
                fos2.close();
            }

            // Any earlier Rx request is cancelled before the upload replaces it in the shared
            // field.
            if (!subscription.isUnsubscribed()) subscription.unsubscribe();

            MediaType imageType = MediaType.parse("multipart/form-data");
            RequestBody reqFile = RequestBody.create(imageType, front);
            RequestBody requestBody = RequestBody.create(imageType, back);
            RequestBody barcodeNum = RequestBody.create(MediaType.parse("text/plain"), barcode);
            User.setBarcode(barcode);

            subscription = Print2CardManager.uploadImages(reqFile, requestBody, barcodeNum).subscribe(new Observer<ResponseBody>() {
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
                public void onNext(ResponseBody responseBody) {
                    if (getView() != null) {
                        getView().success("");
                        LogDog.d("Message p2c success images");
                        getView().showLoading(false);
                        // The audio upload starts only after the image upload succeeds, and the
                        // view then gets a second success("") when the audio upload finishes.
                        if (audio) {
                            uploadAudio(barcode);
                        }
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            if (getView() != null) {
                getView().showError(ErrorUtils.getMessage(e));
                getView().showLoading(false);
            }
        }
    }

    /**
     * Progress is only logged; onError and onFinish below take no action.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        LogDog.d("Message percentage: " + percentage);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Uploads the recording from a fixed path at the root of external storage, so that file must
     * exist when this runs; the barcode part ties the recording to the same postcard as the
     * images.
     */
    public void uploadAudio(String barcode) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        File sdcard = new File(Environment.getExternalStorageDirectory().getPath() + "/recorded_audio.mp3");

        LogDog.d("Message audio 1");
        MediaType audioType = MediaType.parse("multipart/form-data");
        RequestBody reqFile = RequestBody.create(audioType, sdcard);
        RequestBody barcodeNum = RequestBody.create(MediaType.parse("text/plain"), barcode);
        User.setBarcode(barcode);

        subscription = Print2CardManager.uploadAudio(reqFile, barcodeNum).subscribe(new Observer<ResponseBody>() {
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
            public void onNext(ResponseBody responseBody) {
                if (getView() != null) {
                    getView().success("");
                    LogDog.d("Message audio 2");
                    getView().showLoading(false);
                }
            }
        });
    }


    /**
     * Cancels only the current Rx request; Call-based requests keep running and rely on the
     * getView() checks in their callbacks.
     */
    void onStop() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }

    /**
     * Exchanges the card number for a token and hands it to the view; errors end loading and show
     * a message.
     */
    public void getToken(String pan) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = PaymentManager.getToken(new CardRequestData(pan)).subscribe(new Observer<CardResponseData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(CardResponseData cardResponseData) {
                LogDog.d("Card token received");
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setToken(cardResponseData.getToken());
                }
            }
        });
    }

    /**
     * Fills in the profile IIN and, when the invoice has an id, copies it to invoiceId before
     * creating the payment. On success the new payment id and the caller's token go to chooseCard.
     */
    void createPayment(Invoice invoice, String token) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        invoice.setIin(User.getProfile().getIin());

        if (invoice.getId() != null)
            invoice.setInvoiceId(invoice.getId());

        subscription = PaymentManager.createPayment(invoice).subscribe(new Observer<Payment>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(Payment data) {
                if (getView() != null) {
                    getView().showLoading(false);
                    Integer id = data.getPaymentData().getId();
                    LogDog.d("Payment_id amount: " + invoice.getDetails().get(0).getAmount());
                    getView().chooseCard(id, token);
                }
            }
        });
    }

    /**
     * Uses the separate progress indicator and error view. Retrofit gives a null body for non-2xx
     * replies, so those are shown by their HTTP code, while network failures go through onFailure.
     */
    void updatePaymentId(String id, String paymentId) {

        if (getView() != null) {
            getView().showLoadingProgress(true);
        }

        Call<ResponseBody> call = Print2CardManager.updatePaymentId(id, paymentId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getView() != null) {
                    getView().showLoadingProgress(false);
                    if (response.body() != null) {
                        LogDog.d("Message from payment: " + response.body().toString() + " " + response.message());
                        getView().success("");
                    } else
                        getView().showErrorProgress(ErrorUtils.getMessage(response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoadingProgress(false);
                    getView().showErrorProgress(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * The track number is upper-cased before the lookup. A 404 reply, a null result and any
     * exception thrown while starting the request all show the same not-found string.
     */
    void getTrackDetails(Context context, String trackNumber) {
        try {
            if (getView() != null) {
                getView().showLoading(true);
            }

            if (!subscription.isUnsubscribed()) subscription.unsubscribe();

            subscription = TrackManager.getTrackDetails(trackNumber.toUpperCase())
                    .subscribe(new Observer<Details>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView() != null) {
                                getView().showLoading(false);
                                if ("HTTP 404 Not Found".equals(e.getMessage()))
                                    getView().showError(context.getString(R.string.track_find));
                                else
                                    getView().showError(ErrorUtils.getMessage(e));
                            }
                        }

                        @Override
                        public void onNext(Details details) {
                            if (getView() != null) {
                                getView().showLoading(false);
                                if (details != null) {
                                    getView().setTrackDetails(details);
                                } else {
                                    getView().showError(context.getString(R.string.track_find));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            getView().showError(context.getString(R.string.track_find));
        }
    }


}
