/*
 * Runs a sign-in for an attached SecurityView. auth turns on loading, cancels any request still
 * running and subscribes to User.auth. It then reports either success or an error message to the
 * view, provided the view is still attached. auth and onStop share one Subscription field, so at
 * most one request is followed at a time and stopping cancels it.
 */
package kz.belviria.features.payment.security;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class SecurityPresenter extends MvpBasePresenter<kz.belviria.features.payment.security.SecurityView> {

    /**
     * Starts as a non-null empty subscription, so the isUnsubscribed checks work before the first
     * auth call.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Cancels a pending auth so its callbacks no longer reach the view after the screen stops.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void sendPass(String phoneNumber) {
    }

    public void auth(String username, String password) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        // A second auth call replaces the first request, so only the latest result reaches the
        // view.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = User.auth(username, password, null).subscribe(new Observer<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // getView() is checked each time because the view can detach while the request is
                // running.
                if (getView() != null) {
                    getView().showError(ErrorUtils.getMessage(e));
                    getView().showLoading(false);
                }
            }

            @Override
            public void onNext(User user) {
                // A null user is treated as a connection error and turns loading off. On success,
                // only success() is called and loading is left on.
                if (user != null) {
                    if (getView() != null) {
                        getView().success();
                    }
                } else {
                    if (getView() != null) {
                        getView().showError(AppContext.getAppContext().getResources().
                                getString(R.string.connection_error));
                        getView().showLoading(false);
                    }
                }
            }
        });
    }
}
