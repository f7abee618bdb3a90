/*
 * Presenter-to-fragment callbacks: errors, loading state, activation success, opening the main
 * menu.
 */
package kz.belviria.features.auth.register;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface RegisterActivationView extends MvpView {
    void showError(String message);

    void showLoading(boolean pullToRefresh);


    void success();

    void startMainActivity();
}
