/*
 * Runs address searches for the change-address screen and forwards matches, errors and loading
 * state to its view. A single subscription holds the current search. Each new term cancels the one
 * before, so only the latest query's result reaches the list, and onStop cancels whatever is left.
 */
package kz.belviria.features.auth.profile;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.features.tracking.TrackManager;
import kz.belviria.features.tracking.redirect.pojo.KazpostGeocoding;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class ChangeAddressPresenter extends MvpBasePresenter<ChangeAddressView> {
    private Subscription subscription = Subscriptions.empty();


    void findByGeocoding(String term) {
        // Showing the preloader also makes the activity ignore taps on the list until results or
        // an error arrive.
        if (getView() != null) getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = TrackManager.findByGeocoding(term)
                .subscribe(new Observer<KazpostGeocoding>() {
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
                    public void onNext(KazpostGeocoding kazpostGeocoding) {
                        if (getView() != null) {
                            // The results replace the whole list before the preloader is hidden,
                            // which re-enables taps on the new items.
                            getView().showSearchResult(kazpostGeocoding.getResults());
                            getView().showLoading(false);
                        }
                    }
                });
    }



    public void onStop() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
