/*
 * Runs the redirect screen's network steps through TrackManager and reports back through
 * NewAddressView. findByGeocoding returns places for a search. getParcelInfo fetches the parcel by
 * barcode and on success calls sendActivationKey. If that response has no "error" key,
 * sendActivationKey calls activate with the stored parcel. All requests share one subscription
 * field, so starting any request cancels the one in progress, and onStop cancels whatever remains.
 */
package kz.belviria.features.tracking.redirect;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.Map;

import kz.belviria.features.tracking.TrackManager;
import kz.belviria.features.tracking.redirect.pojo.KazpostGeocoding;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfo;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfoRequest;
import kz.belviria.features.tracking.redirect.pojo.ParcelKeyRequest;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class NewAddressPresenter extends MvpBasePresenter<NewAddressView> {

    /**
     * Starts as an empty subscription so the first request can check and unsubscribe without a
     * null check.
     */
    private Subscription subscription = Subscriptions.empty();
    /**
     * Set in getParcelInfo's onNext, then read by sendActivationKey and handed to activate.
     */
    private ParcelInfo parcel;

    void findByGeocoding(String query) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Cancelling the previous search keeps stale results from replacing newer ones.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = TrackManager.findByGeocoding(query).subscribe(new Observer<KazpostGeocoding>() {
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
                    getView().showSearchResult(kazpostGeocoding.getResults());
                    getView().showLoading(false);
                }
            }
        });
    }


    void getParcelInfo(String pidValue) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Request body built from the barcode with its flag set to true.
        ParcelInfoRequest requestBody = new ParcelInfoRequest(true, pidValue);

        subscription = TrackManager.getParcelInfo(requestBody).subscribe(new Observer<ParcelInfo>() {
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
            public void onNext(ParcelInfo parcelInfo) {
                getView().showLoading(false);
                parcel = parcelInfo;
                // Chains the second request; parcel must already be stored because
                // sendActivationKey reads its id.
                sendActivationKey();
            }
        });
    }

    void sendActivationKey() {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Depends on getParcelInfo having stored parcel first.
        int pid = parcel.getId();
        ParcelKeyRequest requestBody = new ParcelKeyRequest(pid);
        subscription = TrackManager.sendActivationKey(requestBody).subscribe(new Observer<Map<String, String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                    LogDog.d("onError");
                    LogDog.d(e.getMessage());
                    LogDog.d(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(Map<String, String> stringObjectMap) {
                LogDog.d("onNext");
                getView().showLoading(false);
                // An "error" key in a successful response is shown as the message instead of
                // moving on to activation.
                if (stringObjectMap.containsKey("error")) {
                    LogDog.d("onNext containsKey(error)");
                    getView().showError(stringObjectMap.get("error"));
                } else {
                    LogDog.d("onNext activate");
                    getView().activate(parcel);
                }
            }
        });
    }

    /**
     * Cancels any request still running so its callbacks do not arrive after the screen stops.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
