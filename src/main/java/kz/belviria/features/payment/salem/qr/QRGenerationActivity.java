/*
 * Screen where the user types a number, which is grouped into blocks of four as it is typed, and
 * presses a button to turn it into a QR code. The text callback edits the field in place and keeps
 * the previous length, so spaces are added only while the text grows. On a valid length the bitmap
 * is shown at once, then written to the device's image store after storage permission is granted.
 * The result is reported through the same alert used for errors.
 */
package kz.belviria.features.payment.salem.qr;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;

import kz.belviria.R;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

import net.glxn.qrgen.android.QRCode;

public class QRGenerationActivity extends MvpActivity<QrView, QRPresenter> implements QrView {

    @BindView(R.id.onc_progress_bar)
    CrystalPreloader progressBar;


    @BindView(R.id.layout_1)
    LinearLayout layout;
    @BindView(R.id.imageView11)
    ImageView imageView;

    @BindView(R.id.onc_et_iin)
    TextInputEditText etNumber;


    @BindView(R.id.onc_toolbar)
    Toolbar toolbar;

    /**
     * Static, so every instance shares it; onCreate assigns it and onResume reads it.
     */
    private static Tracker mTracker;
    /**
     * Field length after the previous callback. A grown length means an insertion and a smaller
     * one a deletion, so spaces are not re-added while the user erases.
     */
    private int currentCharCount = 0;
    private ProgressDialog requestProgressDialog;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_gen);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.title_qr));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        AppContext application = (AppContext) getApplication();
        mTracker = application.getDefaultTracker();

        // Non-cancelable progress dialog; showError dismisses it if it is showing.
        requestProgressDialog = new ProgressDialog(this);
        requestProgressDialog.setMessage(getString(R.string.onc_sending_request));
        requestProgressDialog.setCancelable(false);
        requestProgressDialog.setCanceledOnTouchOutside(false);

    }


    @NonNull
    @Override
    public QRPresenter createPresenter() {
        return new QRPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Setting screen name: " + "Генерация QR кода");
        // Sends a screen view on each resume, so coming back from another screen counts again.
        mTracker.setScreenName("Генерация QR кода");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void setData(String data, boolean pullToRefresh) {

    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        LogDog.d("showLoading = "+ pullToRefresh);

        // True shows the preloader and false hides it, so the flag works only as a visibility
        // switch.
        if (pullToRefresh) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    // Groups the entered digits in blocks of four separated by spaces
    @OnTextChanged(R.id.onc_et_iin)
    void recipientChange(Editable editable) {
        // Fires only when the text grew and reached 4, 9 or 14 characters: typing the fourth digit
        // of "1234" makes it "1234 ". The append re-enters this method with length 5, but the last
        // character is then a space, so the second branch does nothing.
        if (currentCharCount < editable.length() && (editable.length() == 4 || editable.length() == 9 || editable.length() == 14)) {
            etNumber.append(" ");
        } else if (currentCharCount < editable.length() && (editable.length() == 5 || editable.length() == 10 || editable.length() == 15)
                && editable.charAt(editable.length() - 1) != ' ') {
            // A digit typed where a removed space belonged gets the space put back in front of it.
            editable.insert(editable.length() - 1, " ");
        }
        // Saved after any edit above, so the next call compares against the grouped length, for
        // example 5 rather than 4.
        currentCharCount = editable.length();
    }

    @OnClick(R.id.qr_gen_request)
    void sendBookingRequest(Button button) {
        // Nineteen characters are sixteen digits plus the three inserted spaces; only the length
        // is checked, not which characters were typed.
        if(etNumber.getText().toString().length() == 19){
            // Encodes the field text as shown, spaces included, into a 1600 by 1600 bitmap. It is
            // displayed before permission is asked, so a denied request still leaves the code on
            // screen.
            Bitmap myBitmap = QRCode.from(etNumber.getText().toString()).withSize(1600,1600).bitmap();
            imageView.setImageBitmap(myBitmap);
            // Saving needs write access to external storage, and the listener saves only on a
            // grant. A denial does nothing here beyond the denied message the library shows.
            new TedPermission(this).setPermissionListener(new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    MediaStore.Images.Media.insertImage(getContentResolver(), myBitmap, getResources().getString(R.string.qr_title), getResources().getString(R.string.qr_description) + "2.5.5");
                    // Success is reported through showError, which only shows a styled alert.
                    showError(getResources().getString(R.string.qr_saved));
                }

                @Override
                public void onPermissionDenied(ArrayList<String> arrayList) {

                }
            }).setDeniedMessage(getResources().getString(R.string.permission_request_qr)).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
        }else{
            showError(getResources().getString(R.string.qr_error));
        }

    }

    @Override
    public void showError(String message) {
        LogDog.d("showError = "+ message);

        // Closes the request dialog first if it is up, since the user cannot cancel it.
        if (requestProgressDialog != null && requestProgressDialog.isShowing()) {
            requestProgressDialog.dismiss();
        }

        Alerter.create(this)
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }


    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up in the toolbar acts like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
