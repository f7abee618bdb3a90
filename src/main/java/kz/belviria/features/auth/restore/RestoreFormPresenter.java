/*
 * Validates recovery request data and runs the recovery call for a RestoreFormView.
 * restorePassword keeps a single Subscription, cancelling any earlier one before starting a new
 * request, and onStop cancels it. Results reach the view only while one is attached.
 */
package kz.belviria.features.auth.restore;

import androidx.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.restore.pojo.RestoreRequestData;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class RestoreFormPresenter extends MvpBasePresenter<RestoreFormView> {
    private Subscription subscription = Subscriptions.empty();

    boolean checkForm(@NonNull final RestoreRequestData data) {
        boolean isValid = true;
        // Only emptiness is checked; any non-empty phone passes.
        if (data.getPhone().isEmpty()) {
            if (getView() != null) {
                getView().showPhoneError();
            }
            isValid = false;
        }
        return isValid;
    }

    void restorePassword(@NonNull final RestoreRequestData data) {

        if(getView() != null) {
            getView().showLoading(true);
        }

        // Cancelling the earlier request first means a repeated tap cannot deliver two results.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = User.restoreLogin(data)
            .subscribe(new Observer<ResponseBody>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                    // A general message from ErrorUtils is always shown first; the branches below
                    // may follow it with a second, more specific one.
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().showError(ErrorUtils.getMessage(e));
                    }

                    // A 403 adds the login-mismatch text, an IOException adds the no-internet text
                    // and any other non-HTTP error adds its localized message. Other HTTP codes
                    // get only the general message.
                    if (e instanceof HttpException) {
                        if (((HttpException) e).code() == 403) {
                            if (getView() != null) {
                                getView().showError(AppContext.getAppContext()
                                        .getResources()
                                        .getString(R.string.error_login_not_match));
                            }
                        }
                    } else if (e instanceof IOException) {
                        if (getView() != null) {
                            getView().showError(AppContext.getAppContext()
                                    .getResources()
                                    .getString(R.string.error_no_internet));
                        }
                    } else {
                        if (getView() != null) {
                            getView().showError(e.getLocalizedMessage());
                        }
                    }
                }

                @Override
                public void onNext(ResponseBody responseBody) {

                    // The response body is not read; any emission counts as success and moves on
                    // to activation.
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().success();
                    }
                }
            });
    }

    /**
     * Called from the fragment's onStop so that no callback reaches the view after it stops.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
