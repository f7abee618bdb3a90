/*
 * Runs the second restore step: it checks the SMS key, then sets a new password for the account
 * the key belongs to. It works in two stages on one screen. At first only the key is shown; after
 * the presenter accepts the key through success(String), the login and new-password fields appear.
 * Every SMS sent, whether by the restore form or by resend here, starts a one-minute window.
 * During that window the phone is recorded in User as blocked and the resend link is disabled with
 * a countdown. Phone digits, the key and the passwords all go through the presenter, which reports
 * back through the RestoreActivationView methods.
 */
package kz.belviria.features.auth.restore;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.concurrent.TimeUnit;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.restore.pojo.BlockedPhone;
import kz.belviria.features.auth.restore.pojo.RestoreActivationData;
import kz.belviria.features.auth.restore.pojo.RestoreRequestData;
import kz.belviria.utils.ErrorUtils;

/**
 * Second step of the restore: the SMS key sent to the phone. "Activate" checks the key and shows
 * the login of the account; "reset" sets a new password for it. A new SMS can be asked for once a
 * minute; until then the phone stays blocked for the restore form too.
 */
public class RestoreActivationFragment extends MvpFragment<RestoreActivationView, RestoreActivationPresenter> implements RestoreActivationView {

    /**
     * This is 60,000 ms, used both as the length of the phone block and as the length of the
     * countdown, so the two end together.
     */
    private static final long RESEND_INTERVAL = TimeUnit.MINUTES.toMillis(1);

    @BindView(R.id.text_sms) TextView textSms;
    @BindView(R.id.ti_key) TextInputLayout tiKey;
    @BindView(R.id.ti_login) TextInputLayout tiLogin;
    @BindView(R.id.ti_password) TextInputLayout tiPassword;
    @BindView(R.id.ti_password_confirm) TextInputLayout tiPasswordConfirm;
    @BindView(R.id.et_key) EditText etKey;
    @BindView(R.id.et_login) EditText etLogin;
    @BindView(R.id.et_password) EditText etPassword;
    @BindView(R.id.et_password_confirm) EditText etPasswordConfirm;
    @BindView(R.id.bt_activate) Button bt_activate;
    @BindView(R.id.bt_reset) Button bt_reset;
    @BindView(R.id.resend) TextView tx_resend;
    @BindView(R.id.time) TextView tx_time;
    @BindView(R.id.textView13) TextView textRules;
    @BindView(R.id.textView14) TextView textRule1;
    @BindView(R.id.textView16) TextView textRule2;
    @BindView(R.id.textView17) TextView textRule3;
    @BindView(R.id.textView19) TextView textRule4;
    @BindView(R.id.imageView6) ImageView imageRule1;
    @BindView(R.id.imageView7) ImageView imageRule2;
    @BindView(R.id.imageView8) ImageView imageRule3;
    @BindView(R.id.imageView10) ImageView imageRule4;
    @BindView(R.id.pswdLayout) LinearLayout pswRegister;
    @BindView(R.id.text_sms_not_arrived_layout) LinearLayout smsButtonLayout;
    @BindView(R.id.sms_rules_layout) LinearLayout smsRulesLayout;
    @BindString(R.string.required_field) String requiredField;

    /**
     * The phone as typed in the restore form ("+7-701-123-4567").
     */
    private String phone;
    /**
     * Only one countdown runs at a time. startResendTimer cancels the previous one before starting
     * a new one, and onDestroyView cancels it.
     */
    private CountDownTimer timer;

    /**
     * The phone is passed under the "phone" argument and read back in onCreateView, so the
     * fragment must be created through this method.
     */
    public static Fragment newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        RestoreActivationFragment fragment = new RestoreActivationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public RestoreActivationPresenter createPresenter() {
        return new RestoreActivationPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restore_activation, container, false);
        ButterKnife.bind(this, view);

        phone = getArguments().getString("phone");
        // The SMS notice is a string resource formatted with the phone and rendered as HTML.
        textSms.setText(Html.fromHtml(getString(R.string.sms, phone)));

        // The new password part opens after the key was accepted.
        pswRegister.setVisibility(View.GONE);
        // The reset button and the help about SMS that did not arrive also start hidden.
        // success(String) reveals the reset button, and onSmsClick toggles the help.
        bt_reset.setVisibility(View.GONE);
        smsRulesLayout.setVisibility(View.GONE);
        // Paints the rule indicators for the empty password field, so all four start grey.
        passwordTextChanged();

        // The form has just sent an SMS.
        startResendTimer();
        return view;
    }

    /**
     * Blocks the phone for a minute (the restore form refuses it until then) and counts the
     * minute down; then the SMS can be sent again.
     */
    private void startResendTimer() {
        // Any earlier record for this phone is deleted first, so User holds at most one block per
        // phone, which is the one made here.
        BlockedPhone old = User.getBlockedPhone(phone);
        if (old != null)
            User.deleteBlockedPhone(old);
        BlockedPhone blockedPhone = new BlockedPhone();
        blockedPhone.setPhone(phone);
        // The block ends one minute from now: a record made at time t opens at t + 60000 ms.
        blockedPhone.setOpenTime(System.currentTimeMillis() + RESEND_INTERVAL);
        User.addBlockedPhone(blockedPhone);

        // Disabled and dimmed, the resend link cannot be tapped until onFinish enables it again.
        tx_resend.setEnabled(false);
        tx_resend.setAlpha(0.3f);
        if (timer != null)
            timer.cancel();
        // Ticks every 1000 ms. toSeconds truncates, so with 59,400 ms left the display reads 59 s,
        // which is shown as "0:59".
        timer = new CountDownTimer(RESEND_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                tx_time.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                // When the minute is over, the countdown text is cleared and resend is enabled
                // again.
                tx_time.setText("");
                tx_resend.setEnabled(true);
                tx_resend.setAlpha(1f);
            }
        }.start();
    }

    /**
     * Both buttons use this same snapshot of the form. The login and key are trimmed, while the
     * passwords are left as typed. The phone is reduced to digits, so "+7-701-123-4567" becomes
     * "77011234567".
     */
    private RestoreActivationData getData() {
        return new RestoreActivationData(
                etLogin.getText().toString().trim(),
                etPassword.getText().toString(),
                etPasswordConfirm.getText().toString(),
                phone.replaceAll("[^0-9]", ""),
                etKey.getText().toString().trim());
    }

    private void resetErrors() {
        tiKey.setErrorEnabled(false);
        tiLogin.setErrorEnabled(false);
        tiPassword.setErrorEnabled(false);
        tiPasswordConfirm.setErrorEnabled(false);
    }

    /**
     * Checks the SMS key; the server answers with the login of the account.
     */
    @OnClick(R.id.bt_activate)
    void activate() {
        // Clears the errors from the last attempt before the checks put new ones on the fields.
        resetErrors();
        RestoreActivationData data = getData();
        // Only a form that passes checkForm1 is sent to activatePassword. The reset step uses
        // checkForm2 and activatePassword2 instead.
        if (presenter.checkForm1(data)) {
            presenter.activatePassword(data);
        }
    }

    /**
     * Sets the new password of the login with the same key.
     */
    @OnClick(R.id.bt_reset)
    void reset() {
        resetErrors();
        RestoreActivationData data = getData();
        if (presenter.checkForm2(data)) {
            presenter.activatePassword2(data);
        }
    }

    @OnClick(R.id.resend)
    void resend() {
        // Sends the restore request again for the same phone in digits-only form.
        RestoreRequestData data = new RestoreRequestData();
        data.setPhone(phone.replaceAll("[^0-9]", ""));
        data.setCaptcha("");
        presenter.restorePassword(data);
        // Restarts the one-minute block and countdown right after the request is handed to the
        // presenter, whatever its outcome.
        startResendTimer();
    }

    @OnClick(R.id.text_sms_not_arrived_layout)
    void onSmsClick() {
        // Each tap on the SMS-not-arrived row shows or hides the SMS help.
        smsRulesLayout.setVisibility(smsRulesLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks each password rule as met or not: 8 characters, a latin letter, a digit, a symbol.
     */
    @OnTextChanged(R.id.et_password)
    void passwordTextChanged() {
        tiPassword.setErrorEnabled(false);
        String password = etPassword.getText().toString();
        showRule(password.length() >= 8, imageRule1, textRule1);
        showRule(password.matches(".*[A-Za-z].*"), imageRule2, textRule2);
        showRule(password.matches(".*\\d.*"), imageRule3, textRule3);
        showRule(password.matches(".*[_!@#$%^&*].*"), imageRule4, textRule4);
    }

    /**
     * Uses the same looks as the registration form: an opaque icon and primary-colour text for a
     * met rule, and 0.3 alpha and grey text otherwise.
     */
    private void showRule(boolean met, ImageView image, TextView text) {
        image.setAlpha(met ? 1f : 0.3f);
        if (met)
            text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        else
            text.setTextColor(Color.GRAY);
    }

    @OnTextChanged(R.id.et_password_confirm)
    void passwordTextConfirmChanged() {
        tiPasswordConfirm.setErrorEnabled(false);
    }

    /**
     * Casts the host activity, so this fragment works only inside RestoreActivity.
     */
    @Override
    public void showLoading(boolean show) {
        ((RestoreActivity) getActivity()).showLoading(show);
    }

    @Override
    public void showError(String error) {
        ((RestoreActivity) getActivity()).showError(error);
    }

    @Override
    public void showKeyError() {
        tiKey.setError(requiredField);
    }

    @Override
    public void showLoginError() {
        tiLogin.setError(requiredField);
    }

    @Override
    public void showPasswordsMatchError() {
        // The mismatch text comes from ErrorUtils by code, not from this fragment's string
        // resources.
        tiPasswordConfirm.setError(ErrorUtils.getErrorMessage(5));
    }

    @Override
    public void showPasswordError() {
        tiPassword.setError(requiredField);
    }

    @Override
    public void showPasswordConfirmError() {
        tiPasswordConfirm.setError(requiredField);
    }

    @Override
    public void showPasswordError(String error) {
        tiPassword.setError(error);
    }

    /**
     * The password was changed: back to the welcome screen to log in with it.
     */
    @Override
    public void success() {
        // Finishing closes the whole restore flow; the toast is shown first so that the user still
        // sees it.
        Toast.makeText(getActivity(), getString(R.string.password_changed), Toast.LENGTH_LONG).show();
        getActivity().finish();
    }

    /**
     * The key was accepted: the account's login is shown and a new password can be set.
     */
    @Override
    public void success(String login) {
        // The key field is locked after it is accepted because reset reads the key again through
        // getData. Locking it means the reset uses the same key that the server accepted.
        etLogin.setText(login);
        etKey.setEnabled(false);
        bt_activate.setVisibility(View.GONE);
        pswRegister.setVisibility(View.VISIBLE);
        bt_reset.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards the stop to the presenter after the fragment's own onStop.
        presenter.onStop();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer keeps onTick and onFinish from writing into views that are gone. If
        // the view is created again, onCreateView starts a new block and countdown.
        super.onDestroyView();
        if (timer != null)
            timer.cancel();
    }
}
