/*
 * Drives the offline payment search screen by running requests from PaymentManager and passing the
 * results to a SearchOfflineView. Each public method follows the same path: show the loading
 * indicator, cancel any request still running, subscribe to the new PaymentManager observable,
 * then in onNext or onError hide the indicator and hand over data or an error message. One shared
 * Subscription field holds the current request, so starting any request cancels the previous one
 * of any kind, and only the newest result reaches the view.
 */
package kz.belviria.features.payment.offline;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.offline.pojo.Contractor;
import kz.belviria.features.payment.offline.pojo.Region;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class SearchOfflinePresenter extends MvpBasePresenter<SearchOfflineView> {

    /**
     * Holds the one request in flight across all five methods. It starts as an empty subscription
     * so the first call has a non-null object to check and unsubscribe, with no null check needed.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Loads the region list and passes it to setRegions. It takes no arguments, so it is usually
     * the first call on the screen.
     */
    public void getRegions() {
        if (getView() != null) {
            getView().showLoading(true);
        }

        // Cancelling here keeps an older, slower request from arriving after this one and
        // overwriting the view with stale data. The same step appears in every method, so regions,
        // districts, searches and info lookups all cancel each other.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Loading is turned off only in onNext or onError, which means onCompleted is left empty.
        subscription = PaymentManager.getRegions().subscribe(new Observer<List<Region>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // getView() returns null once Mosby has detached the view, so a late callback
                // after the screen is gone is dropped instead of throwing.
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(List<Region> regions) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setRegions(regions);
                }
            }
        });
    }

    /**
     * Loads the districts for the region identified by code, reusing the Region type for the
     * results, and passes them to setDistricts rather than setRegions.
     */
    public void getDistricts(String code) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.getDistricts(code).subscribe(new Observer<List<Region>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(List<Region> regions) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setDistricts(regions);
                }
            }
        });
    }

    /**
     * Searches contractors by free text within the codes taken from the chosen region. region must
     * not be null, because getCodes() is called on it before any request starts.
     */
    public void startSearch(Region region, String text) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Results go to the same showSearchResults target that loadOfflinesByCategory uses, so
        // whichever of the two finished last fills the list.
        subscription = PaymentManager.startSearch(region.getCodes(), text).subscribe(new Observer<List<Contractor>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(List<Contractor> contractors) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showSearchResults(contractors);
                }
            }
        });
    }

    /**
     * Like startSearch, but the caller passes the list of codes directly instead of taking them
     * from a Region.
     */
    public void loadOfflinesByCategory(List<String> codes, String text) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.loadOfflinesByCategory(codes, text).subscribe(new Observer<List<Contractor>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(List<Contractor> contractors) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showSearchResults(contractors);
                }
            }
        });
    }

    /**
     * Requests details for one contractor by id. Here onNext only hides the loading indicator and
     * the Contractor is not handed to the view, since SearchOfflineView has no method that takes a
     * single contractor.
     */
    public void getOfflineInfo(String id) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.getOfflineInfo(id).subscribe(new Observer<Contractor>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(Contractor contractor) {
                if (getView() != null) {
                    getView().showLoading(false);
                }
            }
        });
    }
}
