/*
 * Runs the login screen. The presenter is attached through the Mosby base class, and the views are
 * bound after the layout is set. Pressing the log-in button hides the keyboard, reads both fields
 * and lets the presenter validate them before it authenticates. The presenter answers through the
 * LoginView callbacks: a spinner, an error banner or success. Success sends the stored push token
 * and replaces the task with the main menu. Each resume reports a screen view to analytics, and
 * the presenter is stopped in onStop.
 */
package kz.belviria.features.auth.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import kz.belviria.R;
import kz.belviria.features.auth.login.LoginPresenter;
import kz.belviria.features.auth.login.LoginView;
import kz.belviria.features.auth.register.RegisterActivity;
import kz.belviria.features.auth.restore.RestoreActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class WelcomeActivity extends MvpActivity<LoginView, LoginPresenter> implements LoginView {

    @BindView(R.id.progress_bar)
    CrystalPreloader progressBar;
    @BindView(R.id.et_login)
    EditText etLogin;
    @BindView(R.id.et_password)
    EditText etPassword;

    /**
     * Static, so one tracker is shared by every instance. It is assigned in onCreate and read in
     * onResume, which the lifecycle always runs afterwards.
     */
    private static Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // This must follow setContentView, since binding looks the views up in the inflated
        // layout. Until then the bound fields are null.
        ButterKnife.bind(this);

        // Get tracker.
        mTracker = ((AppContext) getApplication()).getDefaultTracker();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Set screen name.
        LogDog.d("Setting screen name: " + "Экран авторизации");
        // The screen name is set before the hit is sent so the view is counted for this screen.
        mTracker.setScreenName("Экран авторизации");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Hides the soft keyboard only while some view has focus. With no focused view there is no
     * window token to pass, so nothing happens.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
//hide the keyboard
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showError(String msg) {
        Alerter.create(this)
                .setText(msg)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    /**
     * The flag is used only as a show/hide switch for the spinner: true shows it, false removes it
     * from the layout.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) {
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the presenter after authentication succeeds. A token that was never saved comes
     * back as an empty string, not null, so the presenter always gets a string.
     */
    @Override
    public void success() {
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        String token = prefs.getString("push_token","");
        presenter.sendPushToken(token);

        startActivity(new Intent(WelcomeActivity.this, MainMenuActivity.class));
        // Finishing the whole affinity keeps Back on the main menu from returning to this login
        // screen.
        finishAffinity();
    }

    @OnClick(R.id.bt_log_in)
    void login() {
        hideKeyboard();
        String password = etPassword.getText().toString();
        String login = etLogin.getText().toString();

        // Authentication runs only when checkForm accepts both values. Otherwise this click ends
        // here.
        if (presenter.checkForm(login, password))
            presenter.auth(login, password);


    }

    @OnClick(R.id.bt_restore)
    void restore() {
        startActivity(new Intent(WelcomeActivity.this, RestoreActivity.class));
    }

    @OnClick(R.id.bt_register)
    void toRegister() {
        startActivity(new Intent(WelcomeActivity.this, RegisterActivity.class));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The presenter is stopped after the framework has stopped the activity.
        presenter.onStop();
    }


}
