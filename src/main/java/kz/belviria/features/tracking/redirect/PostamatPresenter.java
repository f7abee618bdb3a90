/*
 * Loads a parcel by barcode through TrackManager, keeps only the pickup points of the requested
 * type and sends them to the view; it then requests an activation key for that parcel. One
 * Subscription is shared by both requests: starting either request cancels any request still in
 * flight, and onStop cancels it too. parcel is set only when a load succeeds, and
 * sendActivationKey reads its id, so the load has to finish first.
 */
package kz.belviria.features.tracking.redirect;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.belviria.features.tracking.TrackManager;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfo;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfoRequest;
import kz.belviria.features.tracking.redirect.pojo.ParcelKeyRequest;
import kz.belviria.features.tracking.redirect.pojo.Postamat;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class PostamatPresenter extends MvpBasePresenter<PostamatView> {

    /**
     * Starts as a non-null placeholder so the isUnsubscribed checks need no null test.
     */
    private Subscription subscription = Subscriptions.empty();
    /**
     * Set only by a successful getParcelInfo; later read by sendActivationKey and passed on to
     * activate.
     */
    private ParcelInfo parcel;

    void getParcelInfo(String barcode, String type) {

        // The view may be detached when this runs, so each call is guarded.
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = TrackManager
                .getParcelInfo(new ParcelInfoRequest(true, barcode))
                .subscribe(new Observer<ParcelInfo>() {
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
                        if (getView() != null) {
                            getView().showLoading(false);
                        }
                        List<Postamat> list = new ArrayList<>();
                        for (int i = 0; i < parcelInfo.getPostamats().size(); i++) {
                            // Keeps points in their original order. For types [postamat,
                            // supermarket, postamat] and type "postamat" the list has two items;
                            // if none match, an empty list is still sent.
                            if (parcelInfo.getPostamats().get(i).getPType().equals(type)) {
                                list.add(parcelInfo.getPostamats().get(i));
                            }
                        }
                        if (getView() != null) {
                            getView().setData(list);
                        }
                        // Saved last, after the view has been updated.
                        parcel = parcelInfo;
                    }
                });

    }

    void sendActivationKey(Postamat item) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The request is keyed by the loaded parcel's id, not by anything on the chosen point.
        int id = parcel.getId();

        subscription = TrackManager
                .sendActivationKey(new ParcelKeyRequest(id))
                .subscribe(new Observer<Map<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showLoading(false);
                        getView().showError(ErrorUtils.getMessage(e));
                    }

                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        getView().showLoading(false);
                        // An "error" key in the reply is shown as the message; any other reply
                        // counts as success and moves on with the stored parcel and the tapped
                        // point.
                        if (stringStringMap.containsKey("error")) {
                            getView().showError(stringStringMap.get("error"));
                        } else {
                            getView().activate(parcel, item);
                        }

                    }
                });

    }

    /**
     * Called from the activity's onStop.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
