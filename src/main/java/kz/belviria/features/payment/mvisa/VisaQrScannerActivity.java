/*
 * Runs a continuous QR scan in a camera view. When it decodes a text longer than 15 characters
 * while the activity was started for a result, it opens VisaQrTransferActivity with that text and
 * closes itself. Scanning follows the lifecycle: the view resumes in onResume and pauses in
 * onPause, and each resume also reports a screen view to an analytics tracker.
 */
package kz.belviria.features.payment.mvisa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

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
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class VisaQrScannerActivity extends AppCompatActivity {
    @BindView(R.id.center)
    DecoratedBarcodeView barcodeView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private int i = 1;
    private ProgressDialog dialog;

    /**
     * The tracker is static, so all instances share it. It is assigned in onCreate, which must run
     * before onResume uses it.
     */
    private static Tracker mTracker;

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // getCallingActivity is non-null only when this activity was launched with
            // startActivityForResult, so a plain startActivity launch never forwards a scan.
            if (getCallingActivity() != null) {
                // Texts of 15 characters or fewer are ignored and scanning goes on. A 20-character
                // text passes and is sent as the "data" extra.
                if (result.getText().length() > 15) {
                    Intent intent = new Intent(VisaQrScannerActivity.this, VisaQrTransferActivity.class);
                    intent.putExtra("data", result.getText());
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salem_online);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(null);
        }

        mTracker = ((AppContext) getApplication()).getDefaultTracker();

        // Continuous decoding calls the callback for each decoded code, not only the first one.
        barcodeView.decodeContinuous(callback);
        barcodeView.setStatusText(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogDog.d("Salem Mobile");
        mTracker.setScreenName("Salem Mobile");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go to the scanner view first; only keys it does not handle reach the default
        // activity handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private void showLoading(boolean isShow) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.map_booking_unavailable));
        }
        if (isShow)
            dialog.show();
        else
            dialog.cancel();
    }
}
