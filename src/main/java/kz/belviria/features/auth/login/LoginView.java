/*
 * Callbacks the login presenter uses to show progress, errors and a completed login.
 */
package kz.belviria.features.auth.login;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface LoginView extends MvpView {
    void showLoading(boolean show) ;
    void showError(String message);
    void success();
}
