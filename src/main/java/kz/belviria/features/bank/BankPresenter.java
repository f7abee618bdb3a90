/*
 * Presenter for a postcard flow with card payment and parcel tracking. It turns a Back's sender
 * and recipient into an AddressLabel and requests a parcel barcode. It then draws the back face
 * (barcode, QR code, addresses, message) and the resized front face, writes both as JPEG files to
 * the cache directory and uploads them, and can follow with an audio upload. It also loads paid
 * print history, fetches a card token, creates a payment, updates a payment id and loads tracking
 * details. Every RxJava request shares the single subscription field and cancels the one before
 * it, so at most one runs at a time; the two Retrofit Callback requests are not tied to it.
 * Results reach the attached view only through getView() and are null-checked because the view may
 * be detached.
 */
package kz.belviria.features.bank;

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
import kz.belviria.features.print2card.Print2CardManager;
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
 * Mosby MVP presenter for BankMainView. It also implements the upload progress callbacks, but
 * progress is only logged and the other two callbacks are empty.
 */
public class BankPresenter extends MvpBasePresenter<BankMainView> implements ProgressRequestBody.UploadCallbacks {
    /**
     * Static, so every presenter instance shares it. It decides whether the back face gets the QR
     * code and the audio notice, and whether a successful image upload is followed by uploadAudio.
     */
    private static boolean audio;
    /**
     * Both faces are scaled to 1930 by 1381 before drawing, and every absolute coordinate used in
     * generateBack assumes this size.
     */
    private final int imageWidth = 1930;
    private final int imageHeight = 1381;
    /**
     * Starts as an empty subscription rather than null, so the isUnsubscribed/unsubscribe checks
     * before each request never meet null.
     */
    private Subscription subscription = Subscriptions.empty();

    public void setAudio(boolean audio) {
        BankPresenter.audio = audio;
    }

    public BankPresenter() {}

    /**
     * Copies the sender and recipient fields into a new AddressLabel and requests a barcode for
     * it. onNext passes the barcode string to view.success, or shows the 403 message when the
     * response carries no barcode.
     */
    public void getParcelBarcode(Back back) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Cancels any running request so its callbacks can no longer reach the view once this one
        // replaces it.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        AddressLabel addressLabel = new AddressLabel();

        Sender sender = back.getSender();
        addressLabel.setSndrName(sender.getName());
        addressLabel.setSndrPhone(sender.getPhone());
        addressLabel.setSndrCountry(sender.getCountryCode());
        addressLabel.setSndrIndex(sender.getIndex());
        addressLabel.setSndrCity(sender.getCity());
        addressLabel.setSndrStreet(sender.getStreet());
        addressLabel.setSndrHouse(sender.getHouse());
        addressLabel.setSndrRegion(sender.getRegionName());
        // Only the sender gets an IIN/BIN; no such field is set for the recipient.
        addressLabel.setSndrIinBin(sender.getIin());

        Recipient recipient = back.getRecipient();
        addressLabel.setRcpnName(recipient.getName());
        addressLabel.setRcpnPhone(recipient.getPhone());
        addressLabel.setRcpnCountry(recipient.getCountryCode());
        addressLabel.setRcpnIndex(recipient.getIndex());
        addressLabel.setRcpnCity(recipient.getCity());
        addressLabel.setRcpnStreet(recipient.getStreet());
        addressLabel.setRcpnHouse(recipient.getHouse());
        addressLabel.setRcpnRegion(recipient.getRegionName());

        // Exact, case-sensitive match: "KZ" is domestic, while "RU" or even "kz" is marked
        // international. The recipient country code must not be null here.
        addressLabel.setDirInternational(!addressLabel.getRcpnCountry().equals("KZ"));

        subscription = Print2CardManager.getParcelBarcode(addressLabel)
                .subscribe(new Observer<Barcode>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no view attached the error is dropped entirely, including the stack
                        // trace and the log line.
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                            e.printStackTrace();
                            LogDog.d("Message p2c: " + ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Barcode aParcelBarcode) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // A response that arrives without a barcode is shown to the user as
                            // the message ErrorUtils maps to code 403.
                            if (aParcelBarcode.getBarcode() != null) {
                                getView().success(aParcelBarcode.getBarcode());
                                LogDog.d("Message p2c success barcode");
                            } else {
                                getView().showError(ErrorUtils.getMessage(403));
                            }
                        }
                    }
                });
    }
    /**
     * Retrofit request keyed by the profile login, so a profile must be loaded. It is not stored
     * in subscription, so neither onStop nor later requests cancel it.
     */
    void getListPrint() {
        if (getView() != null) getView().showLoadingHistory(true);
        Print2CardManager.getListPrint(User.getProfile().getLogin()).enqueue(new Callback<List<Print2CardItems>>() {
            @Override
            public void onResponse(Call<List<Print2CardItems>> call, Response<List<Print2CardItems>> response) {
                if (getView() != null) {
                    getView().showLoadingHistory(false);
                    List<Print2CardItems> paidItems = new ArrayList<>();
                    if (response.body() != null) {
                        for (Print2CardItems items : response.body()) {
                            LogDog.d("Message from payment: " + items.getStatus() + " " + response.message());
                            // The null check comes before equals, and the comparison is
                            // case-sensitive, so a status of "Paid" is left out.
                            if (items.getStatus() != null && items.getStatus().equals("paid")) {
                                paidItems.add(items);
                            }
                        }
                    }
                    // The view always receives a list, which is empty when the body was null or no
                    // item was paid.
                    getView().addData(paidItems);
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
     * Runs the whole back-and-front pipeline in order: barcode, QR code, back composition, front
     * resize, then upload. The loading indicator turned on here is turned off only by sendData's
     * callbacks or its IOException branch. If QR encoding throws WriterException, qrCode stays
     * null.
     */
    public void generateBack(Drawable front, Back back, Drawable backDrawable, Context context) {
        LogDog.d("Message p2c final");
        if (getView() != null) {
            getView().showLoading(true);
        }
        Bitmap barcode = generateBarcode(back.getBarcode());
        Bitmap qrCode = null;
        try {
            qrCode = generateQrcode(back.getBarcode());
        } catch (WriterException e) {
            e.printStackTrace();
        }
        Bitmap finalBack = generateBack(back, backDrawable, back.getBarcode(), barcode, qrCode, context);
        Bitmap resizedFront = resizeFront(front);
        sendData(resizedFront, finalBack, back.getBarcode());
    }

    /**
     * The front must be a BitmapDrawable because of the cast. A 1930x1381 scale plus a 40 px white
     * and a 2 px black border gives 2014x1465.
     */
    private Bitmap resizeFront(Drawable front) {
        Bitmap bitmap = ((BitmapDrawable) front).getBitmap();
        bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
        bitmap = addWhiteBorder(bitmap, 40);
        bitmap = addBlackBorder(bitmap, 2);
        return bitmap;
    }

    /**
     * Encodes a 350x350 QR code. An IllegalArgumentException from the encoder returns null, while
     * a WriterException is passed on to the caller.
     */
    private Bitmap generateQrcode(String contents) throws WriterException {
        int width = 350;
        int height = 350;
        MultiFormatWriter writer = new MultiFormatWriter();
        final BitMatrix result;

        try {
            result = writer.encode(contents, BarcodeFormat.QR_CODE, width, height, null);
        } catch (IllegalArgumentException e) {
            return null;
        }

        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Row-major index: pixel (x, y) sits at y*w + x, so with w = 350 the point (3, 2)
            // lands at 703.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 350, 0, 0, w, h);
        return bitmap;
    }



    /**
     * Code 128 symbol rendered at 500x75 in RGB_565, one setPixel per module cell. It returns null
     * when encoding throws WriterException.
     */
    private Bitmap generateBarcode(String data) {
        Code128Writer codeWriter = new Code128Writer();
        try {
            BitMatrix bitMatrix = codeWriter.encode(data, BarcodeFormat.CODE_128, 500, 75);
            Bitmap bmp = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < bitMatrix.getWidth(); x++) {
                for (int y = 0; y < bitMatrix.getHeight(); y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Scales the background image, copies it onto a new bitmap and draws on it in absolute pixels
     * for 1930x1381. Drawn in this order: barcode and its number, sender block at top left,
     * recipient block at lower right, a notice line, the optional message, and the optional QR
     * code with audio text.
     */
    private Bitmap generateBack(Back back, Drawable aBack, String barcode, Bitmap barcodeBitmap, Bitmap qrCode, Context context) {
        Bitmap bitmap = ((BitmapDrawable) aBack).getBitmap();
        bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
        Bitmap.Config config = bitmap.getConfig();
        // Canvas needs a mutable bitmap, and createBitmap with a size and config always gives one;
        // the scaled image is painted onto it first as the background.
        Bitmap img = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
        Canvas canvas = new Canvas(img);
        canvas.drawBitmap(bitmap, 0.f, 0.f, null);

        // barcode
        canvas.drawBitmap(barcodeBitmap, 1090, 850, null);
        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        // The typeface is loaded from the app's assets on every call, and all later text shares
        // this one paint.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Attractive-Regular.ttf");
        paint.setTypeface(typeface);
        paint.setTextSize(32);
        // The number is printed under the bars: they span y 850 to 925 (height 75), so the
        // baseline at 965 is 40 px lower and 10 px to the right of the bars.
        canvas.drawText(barcode, 1100, 965, paint);

        String fioAndPhone;
        String address;
        String index;
        //Sender
        Sender sender = back.getSender();
        fioAndPhone = sender.getName() + ", " + sender.getPhone();
        // When the lowercased city contains either listed name, the city is left out. For example,
        // a city of "г. Алматы" gives "street, region, country", while any other city gives
        // "street, city, region, country".
        if (sender.getCity().toLowerCase().contains("астана") || sender.getCity().toLowerCase().contains("алматы")) {
            address = sender.getStreet() + ", " + sender.getRegionName() + ", " + sender.getCountryName();
        } else {
            address = sender.getStreet() + ", " + sender.getCity() + ", " + sender.getRegionName() + ", " + sender.getCountryName();
        }
        index = sender.getIndex();
        float dx = 0.0f;
        // Measured with the paint at size 32 and wrapped at 950 px. StaticLayout draws from its
        // own origin, hence the translate below.
        StaticLayout staticLayout = new StaticLayout(address, paint, 950, Layout.Alignment.ALIGN_NORMAL, 1.0f, dx, false);
        paint.setTextSize(32);
        // Name and phone on one line at (73, 147). The wrapped address starts at y 155 and the
        // postal index is drawn at size 38 at (317, 293).
        canvas.drawText(fioAndPhone, 73, 147, paint);

        // The save/translate/restore pair places the layout's origin at (73, 155). The restore is
        // needed because every later drawText uses absolute coordinates.
        canvas.save();
        float tx = 73f;
        float ty = 155f;
        canvas.translate(tx, ty);
        staticLayout.draw(canvas);
        canvas.restore();

        paint.setTextSize(38);
        canvas.drawText(index, 317, 293, paint);

        //Recipient
        Recipient recipient = back.getRecipient();
        fioAndPhone = recipient.getName() + ", " + recipient.getPhone();
        // Unlike the sender, the recipient address has explicit newlines. With a listed city it
        // draws two lines ("street," then "region, country"); with any other city it draws three.
        if (recipient.getCity().toLowerCase().contains("астана") || recipient.getCity().toLowerCase().contains("алматы")) {
            address = recipient.getStreet() + ",\n" + recipient.getRegionName() + ", " + recipient.getCountryName();
        } else {
            address = recipient.getStreet() + ",\n" + recipient.getCity() + ",\n" + recipient.getRegionName() + ", " + recipient.getCountryName();
        }
        index = recipient.getIndex();
        // The layout is 1930 px wide, so the line breaks come from the newlines in the text rather
        // than from wrapping.
        staticLayout = new StaticLayout(address, paint, 1930, Layout.Alignment.ALIGN_NORMAL, 1.0f, dx, false);
        paint.setTextSize(32);
        // The recipient block is anchored at x 1090, the same column as the barcode, and its lines
        // start at y 1128.
        canvas.drawText(fioAndPhone, 1090, 1120, paint);

        canvas.save();
        tx = 1090f;
        ty = 1128f;
        canvas.translate(tx, ty);
        staticLayout.draw(canvas);
        canvas.restore();

        paint.setTextSize(38);
        // The recipient's postal index is drawn at size 38 near the bottom of the card.
        canvas.drawText(index, 1330, 1310, paint);

        // A fixed notice line is drawn at size 25 at y 760, above the barcode at y 850.
        paint.setTextSize(25);
        canvas.drawText("Открытка отправлена с мобильного приложения Post.kz", 1100, 760, paint);

        // The message is drawn only when it is non-null and non-empty, at size 45 and wrapped at
        // 900 px from (77, 378), below the sender block.
        if (back.getText() != null && !back.getText().isEmpty()) {
            paint.setTextSize(45);
            String text = back.getText();
            staticLayout = new StaticLayout(text, paint, 900, Layout.Alignment.ALIGN_NORMAL, 1.0f, dx, false);
            canvas.save();
            tx = 77f;
            ty = 378f;
            canvas.translate(tx, ty);
            staticLayout.draw(canvas);
            canvas.restore();
        }

        // When the shared audio flag is set, the QR code is placed at (27, 950) with four lines of
        // notice text at x 342, spaced about 35 px apart.
        if (audio) {
            canvas.drawBitmap(qrCode, 27, 950, null);
            paint.setTextSize(38);
            canvas.drawText("К этой открытке",342,1105,paint);
            canvas.drawText("прикреплена аудиозапись",342,1142,paint);
            canvas.drawText("Прослушайте ее через",342,1177,paint);
            canvas.drawText("мобильное приложение Post.kz",342,1207,paint);
        }

        return img;
    }

    /**
     * Builds a new bitmap larger by twice the border on each axis, fills it white and centres the
     * source. For example, 1930x1381 with 40 becomes 2010x1461.
     */
    private Bitmap addWhiteBorder(Bitmap bmp, int borderSize) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        return bmpWithBorder;
    }

    /**
     * Same scheme filled black. Applied after the white border with 2 px, it gives a thin dark
     * frame, for example 2010x1461 becoming 2014x1465.
     */
    private Bitmap addBlackBorder(Bitmap bmp, int borderSize) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        return bmpWithBorder;
    }


    /**
     * Compresses both faces to JPEG at quality 100, writes them to fixed names in the cache
     * directory and uploads them with the barcode as multipart parts. Any IOException while
     * writing is shown to the view and ends loading.
     */
    private void sendData(Bitmap front, Bitmap back, String barcode) {
        try {
            File frontFile = new File(AppContext.get().getCacheDir(), "frontImage.jpg");
            // If the file already exists createNewFile just returns false; the FileOutputStream
            // below truncates it, so each call overwrites the previous image.
            frontFile.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            front.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapData = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(frontFile);
            try {
                fos.write(bitmapData);
                fos.flush();
            } finally {
                fos.close();
            }

            File backFile = new File(AppContext.get().getCacheDir(), "backImage.jpg");
            backFile.createNewFile();
            ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
            back.compress(Bitmap.CompressFormat.JPEG, 100, bos2);
            byte[] bitmapData2 = bos2.toByteArray();

            FileOutputStream fos2 = new FileOutputStream(backFile);
            try {
                fos2.write(bitmapData2);
                fos2.flush();
            } finally {
                fos2.close();
            }

            // The previous request is cancelled only after both files are written, right before
            // the new upload replaces it.
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            RequestBody docFront = RequestBody.create(MediaType.parse("multipart/form-data"), frontFile);
            RequestBody docBack = RequestBody.create(MediaType.parse("multipart/form-data"), backFile);
            RequestBody barcodeRequest = RequestBody.create(MediaType.parse("text/plain"), barcode);
            // The barcode is stored on User before the upload starts, whatever its outcome.
            User.setBarcode(barcode);
            subscription = Print2CardManager.uploadImages(docFront, docBack, barcodeRequest)
                    .subscribe(new Observer<ResponseBody>() {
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
                                // The audio upload is chained only after the images succeed.
                                // uploadAudio unsubscribes this subscription from inside its own
                                // onNext, which loses nothing because onCompleted is empty. The
                                // view then receives success("") twice: once here and once after
                                // the audio.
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
     * Uploads a fixed recording file from the root of external storage together with the barcode.
     * The recording must already exist at that path. It can also be called directly, in which case
     * it shows its own loading state.
     */
    public void uploadAudio(String barcode) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/recorded_audio.mp3");
        LogDog.d("Message audio 1");
        RequestBody docAudio = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody barcodeRequest = RequestBody.create(MediaType.parse("text/plain"), barcode);
        User.setBarcode(barcode);
        subscription = Print2CardManager.uploadAudio(docAudio, barcodeRequest)
                .subscribe(new Observer<ResponseBody>() {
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
     * Cancels only the current Rx request; the Retrofit Callback calls in getListPrint and
     * updatePaymentId keep running.
     */
    void onStop() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }

    /**
     * Wraps the card number in a CardRequestData and passes the returned token to view.setToken.
     */
    public void getToken(String number) {
        if (getView() != null) getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        CardRequestData cardRequestData = new CardRequestData(number);
        subscription = PaymentManager.getToken(cardRequestData)
                .subscribe(new Observer<CardResponseData>() {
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
                        LogDog.d(cardResponseData.getToken());
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().setToken(cardResponseData.getToken());
                        }
                    }
                });
    }

    /**
     * Mutates the given invoice before sending it: the IIN comes from the user profile, and id is
     * copied into invoiceId only when it is non-null.
     */
    void createPayment(Invoice invoice, String token) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        invoice.setIin(User.getProfile().getIin());
        if (invoice.getId() != null) {
            invoice.setInvoiceId(invoice.getId());
        }
        // The token is not part of the request. onNext hands it to chooseCard together with the
        // new payment id.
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
            public void onNext(Payment aPayment) {
                if (getView() != null) {
                    getView().showLoading(false);
                    Integer payId = aPayment.getPaymentData().getId();
                    LogDog.d("Payment_id amount: " + invoice.getDetails().get(0).getAmount());
                    getView().chooseCard(payId, token);
                }
            }
        });
    }

    /**
     * Uses the separate progress indicator methods of the view. A non-null body counts as success,
     * and otherwise the error text is chosen by HTTP code, for example 500 shows ErrorUtils'
     * message for 500.
     */
    void updatePaymentId(String barcode, String paymentId) {
        if (getView() != null) {
            getView().showLoadingProgress(true);
        }
        Print2CardManager.updatePaymentId(barcode, paymentId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getView() != null) {
                    getView().showLoadingProgress(false);
                    if (response.body()!= null) {
                        LogDog.d("Message from payment: " + response.body().toString() + " " + response.message());
                        getView().success("");
                    } else {
                        getView().showErrorProgress(ErrorUtils.getMessage(response.code()));
                    }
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
     * The number is uppercased before the request, so "ab123" is sent as "AB123".
     */
    void getTrackDetails(Context context, String num) {
        try {
            if (getView() != null) getView().showLoading(true);
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = TrackManager.getTrackDetails(num.toUpperCase())
                    .subscribe(new Observer<Details>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView() != null) {
                                getView().showLoading(false);
                                // A not-found response is recognised only by this exact exception
                                // message text and gets the track_find string; every other error
                                // uses ErrorUtils.
                                if ("HTTP 404 Not Found".equals(e.getMessage()))
                                    getView().showError(context.getString(R.string.track_find));
                                else getView().showError(ErrorUtils.getMessage(e));
                            }
                        }

                        @Override
                        public void onNext(Details answer) {
                            if (getView() != null) {
                                getView().showLoading(false);
                                // A null result is reported with the same not-found text as a 404.
                                if (answer != null) {
                                    getView().setTrackDetails(answer);
                                } else {
                                    getView().showError(context.getString(R.string.track_find));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception thrown while starting the request, such as a null num reaching
            // toUpperCase, is shown as the not-found message.
            getView().showError(context.getString(R.string.track_find));
        }
    }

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
}
