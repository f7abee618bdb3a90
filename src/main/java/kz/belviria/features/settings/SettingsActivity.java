/*
 * Settings screen with two switches, push and mobile security, acting as the Mosby view for
 * SettingsPresenter. onCreate binds the views, sets up the toolbar and asks the presenter for the
 * profile; the presenter answers through showSettingsStatus, which sets both switches and only
 * then arms the switch handlers. After that a user toggle calls the presenter, which sends the
 * change to the server and reloads the profile, bringing the switches back through
 * showSettingsStatus. Each resume sends an analytics screen view.
 */
package kz.belviria.features.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class SettingsActivity extends MvpActivity<SettingsView,SettingsPresenter> implements SettingsView{

    /**
     * Static, so all instances share it; each onCreate overwrites it, and onResume depends on
     * onCreate having set it first.
     */
    private static Tracker mTracker;
    /**
     * Stays false until the first profile arrives, so setChecked calls made while filling in the
     * switches do not send change requests.
     */
    private boolean initValue = false;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.progress_bar) CrystalPreloader crystalPreloader;
    @BindView(R.id.layout_settings) LinearLayout settingsLayout;
    @BindView(R.id.switch_push) Switch switchPush;
    @BindView(R.id.switch_security) Switch switchSecurity;


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; setSupportActionBar then uses the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //Устанавливаем заголовок
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.settings));
        }

        mTracker = ((AppContext) getApplication()).getDefaultTracker();
        // This first load is what eventually sets initValue through showSettingsStatus.
        presenter.getOriginProfile();
    }

    @OnCheckedChanged(R.id.switch_push)
    void onPushSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is not passed on; the presenter call takes no argument and the server reply
        // decides the switch's final state.
        if (initValue){
            presenter.changePush();
        }
    }

    @OnCheckedChanged(R.id.switch_security)
    void onSecuritySwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (initValue){
            presenter.changeMobileSecurity();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        LogDog.d("Setting screen name: Аккаунт. Настройки приложения");
        // Runs on every resume, so returning to this screen also counts as a screen view.
        mTracker.setScreenName("Аккаунт. Настройки приложения");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @NonNull
    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Respond to the action bar's Up/Home button
        if (menuItem.getItemId() == android.R.id.home) {
            // Up in the toolbar behaves like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            crystalPreloader.setVisibility(View.VISIBLE);
        }
        else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMessage) {
        Alerter.create(this)
                .setText(errorMessage)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showSettingsStatus(User user) {
        settingsLayout.setVisibility(View.VISIBLE);
        // The push switch is on when push is disabled; a null flag counts as false, and the null
        // check keeps the Boolean comparison from unboxing null.
        if (user.getDisablePush() != null && user.getDisablePush()==true){
            switchPush.setChecked(true);
        }
        else {
            switchPush.setChecked(false);
        }
        if ((user.getEnabledMobileSecurity() != null) && (user.getEnabledMobileSecurity() == true)){
            switchSecurity.setChecked(true);
        }
        else {
            switchSecurity.setChecked(false);
        }
        // Set after both setChecked calls; a switch notifies its listener only when its state
        // actually changes, so later reloads with unchanged values fire nothing.
        initValue = true;
    }
}
