/*
 * Contract through which the presenter drives the screen: loading indicator, error messages and
 * switch states from a profile.
 */
package kz.belviria.features.settings;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.auth.User;

interface SettingsView extends MvpView {
    void showLoading(boolean isLoading);
    void showError(String errorMessage);
    void showSettingsStatus(User user);
}
