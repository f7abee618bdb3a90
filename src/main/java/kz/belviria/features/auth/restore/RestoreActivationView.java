/*
 * Callbacks that the restore activation presenter drives: loading state, a free-text error,
 * per-field form errors, and success with or without the restored login.
 */
package kz.belviria.features.auth.restore;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface RestoreActivationView extends MvpView {

    void showLoading(boolean show);

    void showError(String error);

    void showKeyError();

    void showLoginError();

    void showPasswordsMatchError();

    void showPasswordError();

    void showPasswordConfirmError();

    void showPasswordError(String error);

    void success();

    void success(String login);
}
