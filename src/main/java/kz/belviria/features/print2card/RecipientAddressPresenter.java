/*
 * Runs the address search for the view through TrackManager.findByGeocoding and keeps at most one
 * request open at a time. Each new query unsubscribes the previous one, so only the latest query's
 * results or errors reach the view. Results and errors both hide the loading indicator; every view
 * call is skipped when no view is attached.
 */
package kz.belviria.features.print2card;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.features.tracking.TrackManager;
import kz.belviria.features.tracking.redirect.pojo.KazpostGeocoding;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfo;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class RecipientAddressPresenter extends MvpBasePresenter<RecipientAddressView> {
    private ParcelInfo parcel;

    /**
     * Starts as an empty placeholder, so onStop and findByGeocoding can check it before any search
     * without a null test.
     */
    private Subscription subscription = Subscriptions.empty();

    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    void findByGeocoding(String query) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Dropping the old request keeps a slower earlier reply from overwriting newer results.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = TrackManager.findByGeocoding(query)
                .subscribe(new Observer<KazpostGeocoding>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // An error shows its message but keeps the current list.
                        if (getView() != null) {
                            getView().showError(ErrorUtils.getMessage(throwable));
                            getView().showLoading(false);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(KazpostGeocoding kazpostGeocoding) {
                        if (getView() != null) {
                            getView().showSearchResult(kazpostGeocoding.getResults());
                            getView().showLoading(false);
                        }
                    }
                });
    }

    void getParcelInfo(String barcode) {

    }

    void sendActivationKey() {

    }
}
