/*
 * Gate screen built on Mosby MVP: SecurityPresenter checks the password, and showLoading,
 * showError and success are the SecurityView methods it can call. The fingerprint path does not go
 * through the presenter and calls success directly. Listening starts in every onResume and is
 * cancelled in onPause, so it only runs while the screen is in front. success is the single exit:
 * it picks the target screen from the intent flags, copies all the extras and passes the result
 * through.
 */
package kz.belviria.features.payment.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.cardinfo.CardInfoActivity;
import kz.belviria.features.payment.wallet.WalletActivity;

/**
 * Asks the user to prove it is them before cards, card information or the wallet open: by
 * fingerprint when the device has one enrolled, or by the account password, checked against the
 * server. Then opens the screen the caller meant ("wallet", "isCardInfo", otherwise the cards) with
 * the caller's extras; a result that screen sets goes back to the caller.
 */
public class SecurityActivity extends MvpActivity<SecurityView, SecurityPresenter> implements SecurityView {

    @BindView(R.id.cl_card)
    RelativeLayout clCard;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.password_field)
    EditText passEdit;
    @BindView(R.id.textView2)
    TextView textViewInstruction;
    @BindView(R.id.bt_send)
    Button buttonSend;
    @BindView(R.id.linearLayout)
    LinearLayout fingerLayout;
    @BindView(R.id.textLayout)
    LinearLayout textLayout;
    @BindView(R.id.pinLayout)
    LinearLayout pinLayout;
    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;

    /**
     * Set only while a fingerprint read is pending and null otherwise, so onPause can tell whether
     * there is anything to cancel.
     */
    private CancellationSignal cancellationSignal;

    @NonNull
    @Override
    public SecurityPresenter createPresenter() {
        return new SecurityPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Starts with the spinner hidden and the send button enabled.
        showLoading(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a usable fingerprint only the password entry is shown.
        if (isFingerprintAvailable()) {
            fingerLayout.setVisibility(View.VISIBLE);
            // A new read starts each time the screen comes back, because onPause cancels the
            // previous one.
            listenFingerprint();
        } else {
            fingerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cancellationSignal != null) {
            // A cancelled signal stays cancelled, so it is dropped and listenFingerprint makes a
            // fresh one on resume.
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    boolean isFingerprintAvailable() {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(this);
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    private void listenFingerprint() {
        cancellationSignal = new CancellationSignal();
        // No crypto object is passed, so a match on its own counts as proof; the flags are 0 and
        // the handler is null.
        FingerprintManagerCompat.from(this).authenticate(null, 0, cancellationSignal,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        success();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A finger that does not match only shows an error; the read goes on, so
                        // the user may try again.
                        showError(getString(R.string.error));
                    }

                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        // An error ends the read, for example after too many attempts, so the
                        // fingerprint option is hidden and only the password remains.
                        fingerLayout.setVisibility(View.GONE);
                    }
                }, null);
    }

    @OnClick(R.id.bt_send)
    void sendPass() {
        String password = passEdit.getText().toString();
        // An empty password is rejected on the spot with a field error, without a server call.
        if (password.isEmpty()) {
            passEdit.setError(getString(R.string.error));
            return;
        }
        // The login is taken from the stored profile, so only the password is typed.
        presenter.auth(User.getProfile().getLogin(), password);
    }

    @Override
    public void showLoading(boolean show) {
        crystalPreloader.setVisibility(show ? View.VISIBLE : View.GONE);
        buttonSend.setEnabled(!show);
    }

    @Override
    public void showError(String message) {
        Alerter.create(this)
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .show();
    }

    @Override
    public void success() {
        Intent intent;
        // wallet is tested before isCardInfo, so if both are true the wallet opens; with neither
        // set the cards screen opens.
        if (getIntent().getBooleanExtra("wallet", false)) {
            intent = new Intent(this, WalletActivity.class);
        } else if (getIntent().getBooleanExtra("isCardInfo", false)) {
            intent = new Intent(this, CardInfoActivity.class);
        } else {
            intent = new Intent(this, CardsActivity.class);
        }
        if (getIntent().getExtras() != null) {
            // All caller extras go along, the two routing flags included.
            intent.putExtras(getIntent().getExtras());
        }
        // The target reports its result straight to this activity's caller; this requires
        // finishing here right after starting it.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }
}
