/*
 * Sends the account activation and the login that follows it, holding one Subscription at a time.
 * Each request cancels whatever is still running, and onStop cancels it too. activateUser turns
 * errors into messages for the view, and a successful response calls the view's success(), which
 * comes back here through auth. Each view call is guarded because the view may be detached when a
 * response arrives.
 */
package kz.belviria.features.auth.register;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class RegisterActivationPresenter extends MvpBasePresenter<RegisterActivationView> {

    /**
     * Starts as an empty subscription so the unsubscribe checks need no null test.
     */
    private Subscription subscription = Subscriptions.empty();

    void activateUser(String login, String code) {
        if (getView() != null) getView().showLoading(true);
        // Cancels a request still running so only one response reaches the view.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = User.activateUser(login, code)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) getView().showLoading(false);
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            // 403 is shown as a wrong SMS code; other HTTP errors get the general
                            // error message.
                            if (exception.code() == 403) {
                                if (getView() != null)
                                    getView().showError(AppContext.getAppContext().getResources().getString(R.string.registration_wrong_sms_code));
                            } else if (getView() != null) {
                                getView().showError(ErrorUtils.getMessage(e));
                            }

                        } else if (e instanceof IOException) {
                            if (getView() != null)
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.error_no_internet));
                        }

                        else {
                            if (getView() != null) getView().showError(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Any emitted body counts as success and is not read; loading stays on
                        // because success() goes straight on to auth.
                        if (getView() != null) getView().success();
                    }
                });
    }

    public void auth(String login, String password) {
        // auth is started from success(), so this replaces the activation subscription.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = User.auth(login, password, null)
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without a view, nothing is logged or shown; loading is turned off before
                        // the error.
                        if (getView() != null) {
                            getView().showLoading(false);
                            LogDog.d("onError() of auth() in RegisterActivationPresenter");
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(User user) {
                        if (user != null) {
                            // The password is set on the returned user before setProfile stores
                            // it.
                            user.setPassword(password);
                            User.setProfile(user);
                            if (getView() != null) {
                                LogDog.d("onNext() of auth() in RegisterActivationPresenter");
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.registration_was_successful));
                                // The success message is shown just before the main menu replaces
                                // this task.
                                getView().startMainActivity();
                            }
                        } else if (getView() != null)
                            getView().showError(AppContext.getAppContext().getResources().getString(R.string.connection_error));
                    }
                });
    }

    public void onStop() {
        // Called from the fragment's onStop; a request in flight is dropped and its result never
        // reaches the view.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }

}
