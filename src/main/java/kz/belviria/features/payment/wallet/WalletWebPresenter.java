/*
 * Holds one RxJava subscription, starting empty, and releases it on onStop; the isUnsubscribed
 * check prevents a repeated unsubscribe.
 */
package kz.belviria.features.payment.wallet;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

class WalletWebPresenter extends MvpBasePresenter<WalletWebView> {
    private Subscription subscription = Subscriptions.empty();
    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
