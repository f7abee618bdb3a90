/*
 * Reads barcodes from a camera view and routes each accepted scan by the length of its text. A
 * 13-character text starts an asynchronous lookup through TrackManager, and the result is handed
 * to CodPaymentActivity. A 19-character text goes straight to TransferCard2CardActivity, and any
 * other length shows a warning dialog. The isScanActive flag, read by the shared BarcodeCallback,
 * lets one scan through at a time; onCreate sets it after starting continuous decoding, and the
 * confirm buttons of the warning and error dialogs set it again. onDestroy cancels any pending
 * lookup and dismisses the progress dialog.
 */
package kz.belviria.features.payment.cod;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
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
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.cod.pojo.CodPaymentDetails;
import kz.belviria.features.tracking.TrackManager;
import kz.belviria.features.transfers.TransferCard2CardActivity;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

import rx.Subscriber;
import rx.Subscription;

public class QRCodScannerActivity extends AppCompatActivity {

    @BindView(R.id.center)
    DecoratedBarcodeView barcodeView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created on first use by showLoading and reused after that; onDestroy dismisses it if it
     * exists.
     */
    private ProgressDialog dialog;
    /**
     * Holds only the latest lookup; onDestroy unsubscribes it so a reply arriving later does not
     * reach the subscriber and start activities from a destroyed screen.
     */
    private Subscription codSubscription;

    /**
     * The same callback serves decodeContinuous in onCreate and decodeSingle in triggerScan, so
     * both paths pass through the isScanActive check.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(final BarcodeResult result) {
            LogDog.d("STAR " + isScanActive);
            // decodeContinuous keeps calling back while the same code stays in view. Clearing the
            // flag first means one code starts at most one lookup or navigation. Scanning resumes
            // only when an error dialog's confirm button sets the flag again.
            if (isScanActive) {
                isScanActive = false;
                // The text is not checked beyond its length: any 13-character text is sent to the
                // lookup, and any 19-character text is passed on as is.
                if (result.getText().length() == 13) {
                    showLoading(true);
                    codSubscription = TrackManager.getTrackCodInformation(result.getText())
                            .subscribe(new Subscriber<CodPaymentDetails>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // isScanActive is left false here, so scanning stays blocked
                                    // until the user confirms the error dialog.
                                    showLoading(false);
                                    showError();
                                }

                                @Override
                                public void onNext(CodPaymentDetails codPaymentDetails) {
                                    showLoading(false);
                                    isScanActive = false;
                                    Intent intent = new Intent(QRCodScannerActivity.this, CodPaymentActivity.class);
                                    // CodPaymentDetails implements Serializable, which is what
                                    // lets it travel as an Intent extra; the scanned text goes
                                    // along under "number".
                                    intent.putExtra("cod", codPaymentDetails);
                                    intent.putExtra("number",result.getText());
                                    QRCodScannerActivity.this.startActivity(intent);
                                    // Finishing removes the scanner from the back stack, so
                                    // pressing back on the next screen does not return here.
                                    QRCodScannerActivity.this.finish();
                                }
                            });
                } else if(result.getText().length() == 19){
                    // Nothing was shown on this path; the call only creates the progress dialog if
                    // needed and cancels it.
                    showLoading(false);
                    Intent intent = new Intent(QRCodScannerActivity.this,TransferCard2CardActivity.class);
                    // No lookup is made for 19 characters: the raw text is passed on under
                    // "number" and the scanner finishes.
                    intent.putExtra("number",result.getText());
                    QRCodScannerActivity.this.startActivity(intent);
                    QRCodScannerActivity.this.finish();
                }else {
                    // The warning's button turns scanning back on, like showError's.
                    new SweetAlertDialog(QRCodScannerActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.action_disabled))
                            .setContentText(getResources().getString(R.string.track_status))
                            .setConfirmText(getResources().getString(R.string.ok))
                            .setConfirmClickListener(dialog -> {
                                isScanActive = true;
                                dialog.dismissWithAnimation();
                            }).show();
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /**
     * Starts false and becomes true at the end of onCreate; barcodeResult clears it on any
     * accepted scan, and only the dialog confirm handlers set it back.
     */
    private boolean isScanActive;
    /**
     * Static, so all instances share it; onCreate reassigns it from the application, and onResume
     * relies on that having happened.
     */
    private static Tracker mTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salem_online);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.payment_transfer_limit));
        }
        AppContext app = (AppContext) getApplication();
        mTracker = app.getDefaultTracker();

        barcodeView.decodeContinuous(callback);
        barcodeView.setStatusText(null);

        isScanActive = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        switch (id) {
            // The up arrow enabled in onCreate arrives with this id and is handled exactly like
            // the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    private void startInvoiceActivity(int invoice) {
        Intent activityIntent = new Intent(this, CodPaymentActivity.class);
        activityIntent.putExtra("invoice_id", invoice);
        startActivity(activityIntent);
    }

    /**
     * The confirm button turns scanning back on after a failed lookup.
     */
    void showError() {
        (new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)).setTitleText(AppContext.getAppContext().getResources().getString(R.string.write_sending_message)).setContentText(AppContext.getAppContext().getResources().getString(R.string.ysk_gui_searched_for)).setConfirmText(AppContext.getAppContext().getResources().getString(R.string.processing_choose)).setConfirmClickListener((dialog) -> {
            isScanActive = true;
            dialog.dismissWithAnimation();
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogDog.d("Salem Mobile");
        // The screen name is set on the tracker before the hit is built, so this screen view and
        // later hits from the same tracker carry it.
        mTracker.setScreenName("Salem Mobile");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Camera preview and decoding run only while the activity is in the foreground; onPause
        // stops them again.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    protected void onDestroy() {
        if (codSubscription != null) {
            codSubscription.unsubscribe();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public void pause(View view) {
        barcodeView.pause();
    }

    public void resume(View view) {
        barcodeView.resume();
    }

    public void triggerScan(View view) {
        // A single decode still goes through the isScanActive check, so it does nothing while a
        // lookup or dialog is pending.
        barcodeView.decodeSingle(callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first; the default handling runs only when it returns
        // false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private void showLoading(boolean show) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.map_booking_unavailable));
        }
        if (show) {
            dialog.show();
        } else {
            dialog.cancel();
        }
    }

}
