/*
 * Runs the SMS-code step of a Salem online transfer. The screen takes a transfer id from its
 * intent and passes each five-character code typed into the key field to the presenter. The user
 * can ask for a new SMS only after a countdown ends. The presenter reports back through the view
 * methods, and on success the screen opens the card list or a security screen. The countdown timer
 * is the only mutable state: each new timer replaces the previous one, and the timer is cancelled
 * on destroy.
 */
package kz.belviria.features.payment.salem.online;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;

public class SalemActivationActivity extends MvpActivity<SalemActivationView, SalemActivationPresenter> implements SalemActivationView {


    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.bt_resend)
    Button btResend;

    private ProgressDialog dialog;

    /**
     * Read once from the "trans_id" extra and sent with both confirm and resend requests; it is
     * null if the extra is absent.
     */
    private String transId;

    private int timerCounter = 0;

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salem_activation);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.title_requisites));
        }
        transId = getIntent().getStringExtra("trans_id");
        etKey.requestFocus();
        startTimer(58);
    }

    @Override
    @NonNull
    public SalemActivationPresenter createPresenter() {
        return new SalemActivationPresenter();
    }


    @OnTextChanged(R.id.et_key)
    void confirm(Editable text) {
        // Only a length of exactly five submits. Other lengths do nothing, including the empty
        // text set by showError, so clearing the field after a failure does not send the code
        // again.
        if (text.length() == 5) {
            presenter.confirm(transId, text.toString());
        }
    }

    @OnClick(R.id.bt_resend)
    void resendSMS() {
        presenter.resendSMS(transId);
    }

    @Override
    public void showLoading(boolean active) {
        // Created on first use and then reused; it can't be cancelled by the user, so it stays up
        // until a presenter callback calls showLoading(false).
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.loading_b));
            dialog.setCancelable(false);
        }

        if (active)
            dialog.show();
        else if (dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void showError(String error) {
        Alerter.create(this)
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();

        // Clearing the field lets the user type the code again, and the change this causes has
        // length zero, so confirm ignores it.
        etKey.setText(null);
    }


    @Override
    public void success(String transId, Integer paymentId, String salemToken) {
        Intent intent;

        User user = User.getProfile();
        // A null or false mobile-security flag leads to the card list; only an enabled flag picks
        // a security screen, chosen by API level 23.
        if (user.getEnabledMobileSecurity() == null) {
            intent = new Intent(this, CardsActivity.class);
        } else if (!user.getEnabledMobileSecurity()) {
            intent = new Intent(this, CardsActivity.class);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Only for M

            intent = new Intent(this, SecurityActivity.class);
        } else {
            intent = new Intent(this, SecurityActivity2.class);
        }

        intent.putExtra("is_payment", true);
        intent.putExtra("payment_id", paymentId);
        intent.putExtra("trans_id", transId);
        intent.putExtra("token", salemToken);
        startActivity(intent);
    }

    @Override
    public void showSended() {
        // Uses the showError alert for the resent message, which also clears the key field; the
        // button stays disabled until the new countdown's onFinish.
        showError(getResources().getString(R.string.salem_code_resend));
        btResend.setEnabled(false);
        startTimer(58);
    }

    @Override
    public void startTimer(Integer sec) {
        // Cancelling the old timer first stops two countdowns from writing the button label at
        // once. Example: sec 58 gives 58000 ms with one tick per second, and a tick at 30999 ms
        // shows the label followed by (30).
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(sec * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                btResend.setText(getResources().getString(R.string.salem_sms_not_received) + "(" + millisUntilFinished / 1000 + ")");
            }

            public void onFinish() {
                btResend.setText(getResources().getString(R.string.salem_sms_not_received));
                btResend.setEnabled(true);
            }
        }.start();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any presenter request still running, so no response is handled after the screen
        // stops.
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish touches the button after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
