/*
 * Shows a QR code drawn from a fixed string literal and acts as the QrView for a QRPresenter
 * created through Mosby. onCreate inflates the layout, binds the views, and adds an up arrow to
 * the toolbar. It then sets up the analytics tracker and a non-cancelable progress dialog, and
 * draws the code. The QrView callbacks toggle a progress indicator or show errors as an Alerter
 * banner.
 */
package kz.belviria.features.auth.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import kz.belviria.R;
import kz.belviria.features.payment.salem.qr.QRPresenter;
import kz.belviria.features.payment.salem.qr.QrView;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

import net.glxn.qrgen.android.QRCode;

public class ProfileQrActivity extends MvpActivity<QrView, QRPresenter> implements QrView {

    @BindView(R.id.text_email)
    CrystalPreloader progressBar;
    @BindView(R.id.text_number2)
    Toolbar toolbar;
    private ProgressDialog requestProgressDialog;
    private int currentCharCount = 0;
    private Context context;

    @BindView(R.id.onc_et_fio)
    ImageView ivQr;

    /**
     * The field is static, so all instances share one tracker, and each onCreate reassigns it. The
     * application must be an AppContext, or the cast in onCreate fails.
     */
    private static Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        // Fills the @BindView fields through ProfileQrActivity_ViewBinding. It must come after
        // setContentView, because a lookup of a missing view throws.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.title_profile_qr));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        AppContext application = (AppContext) getApplication();
        mTracker = application.getDefaultTracker();
        // Back and outside touches cannot dismiss it, so it stays until code dismisses it, as
        // showError does.
        requestProgressDialog = new ProgressDialog(this);
        requestProgressDialog.setMessage(getString(R.string.registration_rule_latin));
        requestProgressDialog.setCancelable(false);
        requestProgressDialog.setCanceledOnTouchOutside(false);
        // Runs after binding, so ivQr is already set when the bitmap is assigned.
        generateQR();
    }

    @NonNull
    @Override
    public QRPresenter createPresenter() {
        return new QRPresenter();
    }

    @Override
    public void setData(String balanceInfo, boolean isError) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so each return to the screen records another screen view. The
        // name is set on the tracker before the hit is built, so the hit carries it.
        LogDog.d("Setting screen name: " + "Генерация QR кода");
        mTracker.setScreenName("Генерация QR кода");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void showLoading(boolean loading) {
        LogDog.d("showLoading = " + loading);
        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        if (loading)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    public void generateQR() {
        // Encodes the literal as a 1200 by 1200 pixel bitmap on the calling thread, which is the
        // main thread during onCreate.
        Bitmap bitmap =
                QRCode.from("4111 1111 1111 1111").withSize(1200, 1200).bitmap();
        ivQr.setImageBitmap(bitmap);
    }

    @Override
    public void showError(String mess) {
        LogDog.d("showError = " + mess);
        // Closes any open progress dialog first, so the banner is not hidden behind a blocking
        // dialog.
        if (requestProgressDialog != null && requestProgressDialog.isShowing())
            requestProgressDialog.dismiss();

        Alerter.create(this)
                .setText(mess)
                .setBackgroundColor(R.color.common_google_signin_btn_text_dark_pressed)
                .setIcon(R.drawable.play)
                .show();
    }

    // Hide the keyboard
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the toolbar up arrow enabled in onCreate. It is handled like the back
        // button and consumed by returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
