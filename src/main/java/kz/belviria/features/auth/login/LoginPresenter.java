/*
 * Checks the login form and runs the login request for the login screen, reporting progress,
 * errors and success to the attached LoginView. There are two login flows: by account name, and by
 * country code plus phone. Each flow builds the identifier it sends to User.auth in its own way. A
 * successful response gets the typed password set on the user, is stored through User.setProfile,
 * and then the view's success is called. One Subscription field is shared by both auth methods and
 * both push-token senders, so starting any of them cancels whatever request is still running, and
 * onStop cancels it too.
 */
package kz.belviria.features.auth.login;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.service.TokenBody;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class LoginPresenter extends MvpBasePresenter<LoginView> {


    /**
     * Starts as an empty subscription, so the field is never null and the first unsubscribe call
     * has no request to cancel.
     */
    private Subscription subscription = Subscriptions.empty();


    /**
     * Both fields are checked and every failure is reported rather than stopping at the first.
     * With both empty, the view gets two showError calls, password first, and the result is false.
     * Null and empty count alike, while whitespace such as " " passes.
     */
    public boolean checkForm(String login, String password) {
        boolean flag = true;

        if (password == null || password.isEmpty()) {
            if (getView() != null)
                getView().showError(AppContext.getAppContext().getString(R.string.password_required));
            flag = false;
        }

        if (login == null || login.isEmpty()) {
            if (getView() != null)
                getView().showError(AppContext.getAppContext().getString(R.string.login_required));
            flag = false;
        }
        return flag;
    }

    /**
     * Same rule for the phone form, checked in the order password, phone, country code. Each
     * missing field adds its own message, and any one of them makes the result false.
     */
    @SuppressWarnings("SameParameterValue")
    boolean checkForm(String countryCode, String phone, String password) {
        boolean flag = true;

        if (password == null || password.isEmpty()) {
            if (getView() != null)
                getView().showError(AppContext.getAppContext().getString(R.string.password_required));
            flag = false;
        }

        if (phone == null || phone.isEmpty()) {
            if (getView() != null)
                getView().showError(AppContext.getAppContext().getString(R.string.phone_required));
            flag = false;
        }

        if (countryCode == null || countryCode.isEmpty()) {
            if (getView() != null)
                getView().showError(AppContext.getAppContext().getString(R.string.code_required));
            flag = false;
        }
        return flag;
    }

    /**
     * Only the part of the login before '@' is sent to the server.
     */
    public void auth(final String phone, final String password) {
        // The loading indicator is switched on before the request and switched off in onError.
        if (getView() != null)
            getView().showLoading(true);
        final String email = phone.contains("@") ? phone.substring(0, phone.indexOf("@")) : phone;
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        // The third argument is null in this flow and "m" in the phone flow.
        subscription = User.auth(email, password, null).subscribe(new Observer<User>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showError(ErrorUtils.getMessage(e));
                    getView().showLoading(false);
                }
            }

            @Override
            public void onNext(final User user) {
                // A null user is reported as a connection problem, not as an error from the
                // request.
                if (user != null) {
                    // The password typed on this screen is set on the returned user before it is
                    // stored as the profile.
                    user.setPassword(password);
                    User.setProfile(user);
                    if (getView() != null)
                        getView().success();
                } else if (getView() != null)
                    getView().showError(AppContext.getAppContext().getString(R.string.connection_error));
            }
        });
    }


    /**
     * The identifier is the country code with every '+' removed, joined directly to the phone:
     * "+7" and "7011234567" give "77011234567". A code made only of plus signs, such as "+" or
     * "++", becomes empty and is rejected with code_error before any request is made.
     */
    public void auth(String countryCode, String phone, final String password) {
        if (getView() != null)
            getView().showLoading(true);

        if (countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
            if (countryCode.isEmpty()) {
                if (getView() != null) {
                    getView().showError(AppContext.getAppContext().getString(R.string.code_error));
                    // Loading was switched on at the top of this method before validation, so the
                    // rejection path must clear it.
                    getView().showLoading(false);
                }
                return;
            }
        }

        final String email = String.format("%s%s", countryCode, phone);
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        subscription = User.auth(email, password, "m").subscribe(new Observer<User>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showError(ErrorUtils.getMessage(e));
                    getView().showLoading(false);
                }
            }

            @Override
            public void onNext(final User user) {
                if (user != null) {
                    user.setPassword(password);
                    User.setProfile(user);
                    if (getView() != null)
                        getView().success();
                } else if (getView() != null)
                    getView().showError(AppContext.getAppContext().getString(R.string.connection_error));
            }
        });
    }

    @SuppressWarnings("unused")
    public void sendPushToken(String token) {
        // Sending a token cancels any login still in flight, because every request here shares one
        // subscription.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        // Both the response and any failure are ignored.
        subscription = User.sendPushToken(token).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResponseBody body) {
            }
        });
    }

    /**
     * Same as sendPushToken, but sends the token wrapped in a TokenBody and likewise cancels any
     * pending request.
     */
    public void sendBodyPushToken(TokenBody token) {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        subscription = User.sendBodyPushToken(token).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResponseBody body) {
            }
        });
    }

    /**
     * Cancels the pending request so its onNext or onError no longer reach the view.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
