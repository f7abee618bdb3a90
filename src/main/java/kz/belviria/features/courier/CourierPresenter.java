/*
 * Sends a courier call request through CourierManager and reports the result to the attached
 * CourierView. callCourier shows the loading state, cancels any request still running, then
 * subscribes. Either onNext or onError hides the loading state and passes on the body or an error
 * message. The one subscription field is shared by callCourier and onStop, so onStop cancels
 * whichever request is outstanding.
 */
package kz.belviria.features.courier;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.features.courier.pojo.Courier;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class CourierPresenter extends MvpBasePresenter<CourierView> {

    /**
     * Starts as an empty subscription, so the field is never null and the isUnsubscribed checks
     * need no null test.
     */
    private Subscription subscription = Subscriptions.empty();

    void callCourier(Courier courier) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        // Only the latest request may report to the view, so an earlier one still in flight is
        // cancelled first.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = CourierManager.callCourier(courier)
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // getView() is null when no view is attached, and then the result is
                        // dropped.
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(throwable));
                        }
                    }

                    @Override
                    public void onNext(ResponseBody result) {

                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().success(result);
                        }
                    }
                });

    }

    public void onStop() {

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
