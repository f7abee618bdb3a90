/*
 * Scans QR codes with the camera and acts on the first decoded text. When the activity was started
 * for a result, it opens Card2CardActivity with the text as "number". Otherwise it sends the text
 * to PaymentManager.createSubscription and, on success, opens InvoicesActivity with the new
 * subscription's id. The activity finishes in every case. The scanCount counter drops the repeated
 * results that continuous decoding delivers. onResume and onPause start and stop the camera, and
 * onResume also records a screen view.
 */
package kz.belviria.features.payment.salem.mobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card2card.Card2CardActivity;
import kz.belviria.features.payment.invoice.InvoicesActivity;
import kz.belviria.features.payment.pojo.Subscription;
import kz.belviria.features.payment.pojo.SubscriptionsDatum;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

import rx.Observer;

public class QRScannerActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.barcode_scanner)
    DecoratedBarcodeView barcodeView;
    private static Tracker mTracker;
    private ProgressDialog dialog;
    /**
     * Starts at 1 and is never reset, so only the first result handled while the value is 1 is
     * acted on.
     */
    private int scanCount = 1;

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (getCallingActivity() != null) {
                // Trace: on the first result, 1 > 1 is false and the count becomes 2. On the
                // second result, 2 > 1 returns early.
                if (scanCount++ > 1) return;
                Intent intent = new Intent(QRScannerActivity.this, Card2CardActivity.class);
                LogDog.d("QR LOG");
                intent.putExtra("number", result.getText());

                startActivity(intent);
                finish();
            } else {
                // continuous decoding delivers repeated results; only the first one creates a subscription
                if (scanCount == 1) {

                    showLoading(true);

                    SubscriptionsDatum requestPayload = new SubscriptionsDatum();

                    requestPayload.setData(result.getText());
                    // A fixed operator id literal sent together with the scanned text.
                    requestPayload.setOperatorId("merchant");
                    PaymentManager.createSubscription(requestPayload)
                            .subscribe(new Observer<Subscription>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the activity closes without showing the user a
                                    // message.
                                    showLoading(false);
                                    e.printStackTrace();
                                    QRScannerActivity.this.finish();
                                }

                                @Override
                                public void onNext(Subscription subscription) {
                                    showLoading(false);

                                    startInvoiceActivity(subscription.getSubscriptionsData().getId());

                                    QRScannerActivity.this.finish();
                                }
                            });

                }
                // Incremented on every result in this branch, so from the second result on the
                // scanCount == 1 check fails.
                scanCount++;

            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanner);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(null);
        }
        // The cast requires the application object to be an AppContext.
        mTracker = ((AppContext) getApplication()).getDefaultTracker();

        // Continuous decoding calls the callback again for each frame it decodes, which is why the
        // counter exists.
        barcodeView.decodeContinuous(callback);

        // Passing null clears the scanner's default prompt text.
        barcodeView.setStatusText(null);
    }

    private void startInvoiceActivity(int invoice) {
        Intent intent = new Intent(this, InvoicesActivity.class);
        intent.putExtra("invoice_id", invoice);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogDog.d("Salem Mobile");
        mTracker.setScreenName("Salem Mobile");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The camera runs only between onResume and onPause, so scanning happens only while the
        // activity is in the foreground.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    /**
     * The View parameter lets this, resume and triggerScan serve as click handlers.
     */
    public void pause(View view) {
        barcodeView.pause();
    }

    public void resume(View view) {
        barcodeView.resume();
    }

    public void triggerScan(View view) {
        // Reuses the same callback, so a single scan is still subject to scanCount.
        barcodeView.decodeSingle(callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first. The default handling runs only when the scanner
        // does not consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private void showLoading(boolean show) {
        // The dialog is created on first use and reused afterwards. Hiding it calls cancel.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.loading_b));
        }
        if (show) {
            dialog.show();
        } else {
            dialog.cancel();
        }
    }

}
