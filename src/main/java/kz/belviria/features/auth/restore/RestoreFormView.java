/*
 * Callbacks the presenter uses to show field errors, messages, loading state and success.
 */
package kz.belviria.features.auth.restore;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface RestoreFormView extends MvpView{
    void showPhoneError();
    void showLoginError();
    void showError(String error);
    void showLoading(boolean pullToRefresh);
    void success();
}
