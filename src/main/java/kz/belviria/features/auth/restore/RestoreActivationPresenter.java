/*
 * Validates the account-restore activation form and runs three server requests through User,
 * reporting progress, errors and success back to a RestoreActivationView. checkForm1 checks only
 * the key, while checkForm2 checks the key, the login and the password rules. Each check flags
 * every failing field instead of stopping at the first. The request methods share one
 * subscription, so starting any request cancels the one still running, and onStop cancels it too.
 * Every view call is guarded by a getView() null check because results can arrive after the view
 * has detached.
 */
package kz.belviria.features.auth.restore;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.restore.pojo.RestoreActivationData;
import kz.belviria.features.auth.restore.pojo.RestoreRequestData;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class RestoreActivationPresenter extends MvpBasePresenter<RestoreActivationView> {

    /**
     * Holds the single in-flight request and is replaced on each request, so onStop and the next
     * request can cancel it; starting from Subscriptions.empty() keeps the field non-null.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Only the key is checked; isEmpty is length-based, so a key of only spaces passes.
     */
    boolean checkForm1(RestoreActivationData data) {
        boolean valid = true;
        if (data.getKey().isEmpty()) {
            if (getView() != null) getView().showKeyError();
            valid = false;
        }
        return valid;
    }

    /**
     * Runs every check without returning early, so all invalid fields show their errors at once;
     * the result is false if any one check failed.
     */
    boolean checkForm2(RestoreActivationData data) {

        boolean valid = true;

        if (data.getKey().isEmpty()) {
            if (getView() != null) getView().showKeyError();
            valid = false;
        }

        if (data.getLogin().isEmpty()) {
            if (getView() != null) getView().showLoginError();
            valid = false;
        }

        // equals is exact and case-sensitive, so "abc1234!" and "abc1234! " count as a mismatch.
        if (!data.getPassword().equals(data.getPasswordConfirm())) {
            if (getView() != null) getView().showPasswordsMatchError();
            valid = false;
        }
        // Length is counted in chars: "ab1!xy" has 6 and fails here even though isLegalPassword
        // accepts it; the message passed is whatever ErrorUtils returns for 4.
        if (data.getPassword().length() < 8 || !isLegalPassword(data.getPassword())) {
            if (getView() != null)
                getView().showPasswordError(ErrorUtils.getErrorMessage(4));
            valid = false;
        }
        // An empty password also fails the length check above, so both password messages are sent
        // and this plain one reaches the view last.
        if (data.getPassword().isEmpty()) {
            if (getView() != null) getView().showPasswordError();
            valid = false;
        }
        if (data.getPasswordConfirm().isEmpty()) {
            if (getView() != null) getView().showPasswordConfirmError();
            valid = false;
        }
        return valid;
    }

    /**
     * Requires at least one ASCII letter, one digit and one of _!@#$%^&* anywhere in the string.
     * matches tests the whole string, hence the leading and trailing .*. For example, "abcd1234"
     * fails the third test and "abcd123!" passes all three.
     */
    private boolean isLegalPassword(String str) {
        if (!str.matches(".*[A-Za-z].*")) {
            return false;
        }
        if (!str.matches(".*\\d.*")) {
            return false;
        }
        if (!str.matches(".*[_!@#$%^&*].*")) {
            return false;
        }
        return true;
    }

    /**
     * Sends data through User.activateLogin and, on an emitted item, hides loading and passes the
     * response's login to success(String).
     */
    void activatePassword(RestoreActivationData data) {

        if (getView() != null) getView().showLoading(true);

        // Cancels any earlier request so its callbacks cannot overwrite this one's result.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = User.activateLogin(data)
                           .subscribe(new Observer<RestoreActivationData>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // The generic ErrorUtils message is shown first; the branches
                                   // below then call showError again with a more specific text
                                   // where one applies.
                                   if (getView() != null) {
                                       getView().showLoading(false);
                                       getView().showError(ErrorUtils.getMessage(e));
                                   }
                                   // HTTP 403 gets the wrong-SMS-code text, and other HTTP codes
                                   // keep only the generic message; IOException maps to the
                                   // no-internet text, and anything else to the exception's
                                   // localized message.
                                   if (e instanceof HttpException) {
                                       if (((HttpException) e).code() == 403) {

                                           if (getView() != null)
                                               getView().showError(AppContext.getAppContext()
                                                              .getResources()
                                                              .getString(R.string.registration_wrong_sms_code));
                                       }
                                   } else if (e instanceof IOException) {
                                       if (getView() != null)
                                           getView().showError(AppContext.getAppContext()
                                                                         .getResources()
                                                                         .getString(R.string.error_no_internet));
                                   } else {
                                       if (getView() != null)
                                           getView().showError(e.getLocalizedMessage());
                                   }
                               }

                               @Override
                               public void onNext(RestoreActivationData response) {

                                   // Loading is switched off only here and in onError; onCompleted
                                   // leaves the view unchanged.
                                   if (getView() != null) {
                                       getView().showLoading(false);
                                       getView().success(response.getLogin());
                                   }
                               }
                           });
    }

    /**
     * Follows the same flow as activatePassword, but calls User.activatePassword2 and reports
     * success() without a login.
     */
    void activatePassword2(RestoreActivationData data) {

        if (getView() != null) getView().showLoading(true);

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = User.activatePassword2(data)
                           .subscribe(new Observer<RestoreActivationData>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   if (getView() != null) {
                                       getView().showLoading(false);
                                       getView().showError(ErrorUtils.getMessage(e));
                                   }
                                   if (e instanceof HttpException) {
                                       if (((HttpException) e).code() == 403) {

                                           if (getView() != null)
                                               getView().showError(AppContext.getAppContext()
                                                              .getResources()
                                                              .getString(R.string.registration_wrong_sms_code));
                                       }
                                   } else if (e instanceof IOException) {

                                       if (getView() != null)
                                           getView().showError(AppContext.getAppContext()
                                                                         .getResources()
                                                                         .getString(R.string.error_no_internet));
                                   } else {

                                       if (getView() != null)
                                           getView().showError(e.getLocalizedMessage());
                                   }
                               }

                               @Override
                               public void onNext(RestoreActivationData response) {

                                   if (getView() != null) {
                                       getView().showLoading(false);
                                       getView().success();
                                   }
                               }
                           });
    }

    /**
     * Success here only hides loading, and a 403 is reported as a login mismatch instead of a
     * wrong code.
     */
    void restorePassword(RestoreRequestData data) {

        if (getView() != null) getView().showLoading(true);

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = User.restoreLogin(data)
                           .subscribe(new Observer<ResponseBody>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   if (getView() != null) {
                                       getView().showLoading(false);
                                       getView().showError(ErrorUtils.getMessage(e));
                                   }
                                   if (e instanceof HttpException) {
                                       if (((HttpException) e).code() == 403) {

                                           if (getView() != null)
                                               getView().showError(AppContext.getAppContext()
                                                              .getResources()
                                                              .getString(R.string.error_login_not_match));
                                       }
                                   } else if (e instanceof IOException) {

                                       if (getView() != null)
                                           getView().showError(AppContext.getAppContext()
                                                                         .getResources()
                                                                         .getString(R.string.error_no_internet));
                                   } else {

                                       if (getView() != null)
                                           getView().showError(e.getLocalizedMessage());
                                   }
                               }

                               @Override
                               public void onNext(ResponseBody value) {
                                   if (getView() != null) getView().showLoading(false);
                               }
                           });
    }

    /**
     * Meant for the owner's stop callback, so the callbacks of a pending request no longer reach
     * the view.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
