/*
 * Collects a phone number for password recovery, formats it as the user types and passes it to
 * RestoreFormPresenter. The Done key and the restore button both run restore(). It first refuses a
 * number whose stored BlockedPhone entry has not reached its open time, then strips the formatting
 * and hands the data to the presenter for validation and the request. The presenter reports back
 * through the RestoreFormView methods, whose message and loading calls go to the hosting
 * RestoreActivity, and success swaps in the activation screen.
 */
package kz.belviria.features.auth.restore;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.restore.pojo.BlockedPhone;
import kz.belviria.features.auth.restore.pojo.RestoreRequestData;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class RestoreFormFragment extends MvpFragment<RestoreFormView, RestoreFormPresenter> implements RestoreFormView {

    @BindView(R.id.ti_phone) TextInputLayout tiPhone;
    @BindView(R.id.et_phone) EditText etPhone;

    /**
     * Static, so every instance shares it; onCreate sets it from the application before onResume
     * uses it, and the cast requires the application to be an AppContext.
     */
    private static Tracker mTracker;
    /**
     * Last character of the field before each edit; it starts as a space so the first formatting
     * check never sees a dash.
     */
    private String lastChar = " ";

    @NonNull
    @Override
    public RestoreFormPresenter createPresenter() {
        return new RestoreFormPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restore_form, container, false);

        ButterKnife.bind(this, view);

        // When the field gains focus while empty, it is seeded with the country prefix "+7-",
        // which is three characters long.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            int len = etPhone.getText().toString().length();
            if (hasFocus && etPhone.getText().length() <= 0 && etPhone.getText().length() >= 0) {
                etPhone.setText("+7-");
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int len = etPhone.getText().toString().length();
                if (len > 1) {
                    lastChar = etPhone.getText().toString().substring(len - 1);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = etPhone.getText().toString().length();

                Log.d("LENGTH", "" + len);
                // A dash is appended when the text reaches 6 or 10 characters, unless the
                // character before the edit was a dash. With the prefix, typing 701 gives "+7-701"
                // (6 characters), which becomes "+7-701-". The append re-enters this watcher at
                // length 7, so it does not repeat. Pressing backspace there leaves 6 characters,
                // but lastChar was "-", so no dash is added back and deletion can continue.
                if (!lastChar.equals("-")) {
                    if (len == 6 || len == 10) {
                        etPhone.append("-");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Done on the keyboard submits the same way as the button; returning true consumes the
        // action.
        etPhone.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                restore();
                return true;
            }
            return false;
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set screen name.
        final String SCREEN_NAME = "Восстановление пароля: запрос СМС";
        LogDog.d("Setting screen name: " + SCREEN_NAME);
        // Each resume reports a screen view to analytics under the fixed screen name.
        mTracker.setScreenName(SCREEN_NAME);

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @OnClick(R.id.bt_restore)
    void restore() {
        resetInputErrors();
        RestoreRequestData data = getRequestData();
        // The block check uses the displayed, formatted text, and an entry counts only when its
        // phone equals that text exactly.
        final BlockedPhone blockedPhone = User.getBlockedPhone(etPhone.getText().toString());
        if (blockedPhone != null) {
            LogDog.d("Phone == " + etPhone.getText().toString());
            if (blockedPhone.getPhone().equals(etPhone.getText().toString())) {
                Calendar now = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                // While the open time is still ahead, the error is shown and no request is sent.
                if (blockedPhone.getOpenTime() > now.getTimeInMillis()) {
                    LogDog.d("TO WAIT = " + (TimeUnit.MILLISECONDS.toMinutes(blockedPhone.getOpenTime() - now.getTimeInMillis()) + 1));
                    // The wait is the truncated whole minutes plus one: an open time 90,000 ms
                    // away gives 1 minute, shown as 2.
                    showError(getActivity().getResources().getString(R.string.error_limit_for_phone) + (TimeUnit.MILLISECONDS.toMinutes(blockedPhone.getOpenTime() - now.getTimeInMillis()) + 1) + getActivity().getResources().getString(R.string.registration_minutes));
                    return;
                } else {
                    LogDog.d("blockedPhone time have passed");
                    // Once the open time has passed, the stale entry is removed and the request
                    // goes ahead.
                    User.deleteBlockedPhone(blockedPhone);
                }
            } else {
                LogDog.d("blockedPhone != etPhone.getText().toString()");
            }
        } else {
            LogDog.d("blockedPhone == null");
        }
        // The presenter rejects an empty phone, so only a non-empty one starts the request.
        if (presenter.checkForm(data)) {
            presenter.restorePassword(data);
        }
    }

    private void resetInputErrors() {
        tiPhone.setErrorEnabled(false);
    }

    private RestoreRequestData getRequestData() {
        RestoreRequestData data = new RestoreRequestData();
        // Plus signs, dashes and whitespace are removed, so "+7-701-123-45" becomes "770112345".
        String phone = etPhone.getText()
                .toString()
                .replace("+", "")
                .replace("-", "")
                .replaceAll("\\s+", "");
        data.setPhone(phone);
        data.setCaptcha("");
        return data;
    }

    @Override
    public void showPhoneError() {
        // The error is shown on the input layout, and resetInputErrors clears it at the start of
        // the next restore.
        tiPhone.setError(getActivity().getResources().getString(R.string.required_field));
    }

    /**
     * This call and the loading calls cast the host to RestoreActivity, so the fragment must be
     * hosted by one.
     */
    @Override
    public void showError(String error) {
        ((RestoreActivity) getActivity()).showError(error);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) {
            ((RestoreActivity) getActivity()).showLoading(true);
        } else {
            ((RestoreActivity) getActivity()).showLoading(false);
        }
    }

    @Override
    public void success() {
        // The container is replaced and the change is added to the back stack, so Back returns to
        // this form. The activation screen receives the formatted field text, not the stripped
        // number.
        getActivity().getSupportFragmentManager().beginTransaction()
            .addToBackStack(null)
            .replace(R.id.fragment_container, createActivationFragment())
            .commit();
    }

    private Fragment createActivationFragment() {
        LogDog.d("Phone == " + etPhone.getText().toString());
        return RestoreActivationFragment.newInstance(etPhone.getText().toString());
    }

    @Override
    public void showLoginError() {

    }

    @Override
    public void onStop() {
        // The presenter cancels a pending request here, so its callbacks do not arrive after the
        // screen stops.
        super.onStop();
        presenter.onStop();
    }
}
