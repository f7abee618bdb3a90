/*
 * Creates an OpenWay card payment and polls its status until the answer is no longer "1".
 * createPayment sends the payment and gives the returned page URL to the view. Two seconds later
 * it starts statusParcellogPayment when a parcel log id exists, or statusPayment otherwise, both
 * keyed by the payment value from the create response. Each poll posts itself again after 1.5 s
 * while the status is "1". Any other status goes to showResult, an unsuccessful answer goes as
 * showResult(null), and errors go to showError. All requests share one subscription, which each
 * new request and onStop cancel first.
 */
package kz.belviria.features.payment.billing;

import android.os.Handler;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.OWCardResponse;
import kz.belviria.features.payment.card.pojo.OpenWayPayment;
import kz.belviria.utils.LogDog;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class OpenWayPresenter extends MvpBasePresenter<OpenWayView> {
    /**
     * Shared by every request method and onStop. Each new request unsubscribes it first, so only
     * the latest request's observer stays live.
     */
    private   Subscription subscription = Subscriptions.empty();
    private   int                 failedStatusCounter = 0;

    void createPayment(OpenWayPayment paymentData, String parcelLogId, String pay_id) {

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The create response supplies both the page URL for the view and the payment value later
        // used as the status key.
        subscription = PaymentManager.createOpenWayPayment(paymentData)
                .subscribe(new Observer<OWCardResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are shown only while a view is attached; no retry follows.
                        if (getView() != null) {
                            getView().showError(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(OWCardResponse data) {
                        LogDog.d("Handler 1");
                        // new Handler() binds to the looper of the thread that delivers onNext.
                        Handler handler = new Handler();

                        // An unsuccessful create reaches the view as showResult(null), with no
                        // polling.
                        if (data.getSuccess()) {
                            getView().setData(data.getResult().getUrl());

                            // Only null selects the plain poll; an empty parcel log id still takes
                            // the parcel path. Both start two seconds after the page URL is handed
                            // over.
                            if (parcelLogId != null) {
                                handler.postDelayed(()
                                        -> statusParcellogPayment(data.getResult().getPayment(), parcelLogId, pay_id), 2000);
                            } else {
                                handler.postDelayed(()
                                        -> statusPayment(data.getResult().getPayment(), paymentData), 2000);
                            }
                        } else {
                            getView().showResult(null);
                        }
                    }});
    }

    void statusPayment(String clientId, OpenWayPayment paymentData) {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // paymentData is the same object passed to createPayment and is sent unchanged on every
        // poll.
        subscription = PaymentManager.getPaymentStatus(clientId, paymentData)
                .subscribe(new Observer<OWCardResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(OWCardResponse data) {
                        LogDog.d("Handler 1");
                        Handler handler = new Handler();
                        if (data.getSuccess()) {
                            // Status "1" means the payment is still pending, so poll again
                            if (data.getResult().getStatus().equals("1")) {
                                // Each still-pending answer posts the same call again 1.5 s later.
                                // For example, three pending answers mean about 4.5 s of waiting
                                // plus request time before the final result.
                                handler.postDelayed(()
                                        -> statusPayment(clientId, paymentData), 1500);
                            } else {
                                LogDog.d("STARWASX1 " + data);
                                if (getView() != null) {
                                    // Any status other than "1" ends polling and hands the full
                                    // response to the view.
                                    getView().showResult(data);
                                }
                            }
                        } else if (getView() != null) {
                            // showResult(null) is how a failed check reaches the view.
                            getView().showResult(null);
                        }
                    }});
    }

    void statusParcellogPayment(String authKey, String parcelLogId, String paymentId) {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        CardRequestData data = new CardRequestData();
        // The phone comes from the stored profile at call time, and the payment id is sent as the
        // string given to createPayment.
        data.setPhone(User.getProfile().getMobileNumber());
        data.setPaymentId(paymentId);
        data.setParcellogId(parcelLogId);
        // authKey is the payment value from the create response.
        subscription = PaymentManager.openWayStatusParcel(authKey, data)
                .subscribe(new Observer<OWCardResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(OWCardResponse data) {
                        LogDog.d("Handler 1");
                        Handler handler = new Handler();
                        if (data.getSuccess()) {
                            // Same rule as statusPayment: "1" keeps polling every 1.5 s, and
                            // anything else is the final answer.
                            if (data.getResult().getStatus().equals("1")) {
                                handler.postDelayed(()
                                        -> statusParcellogPayment(authKey, parcelLogId, paymentId), 1500);
                            } else {
                                LogDog.d("STARWASX1 " + data);
                                if (getView() != null) {
                                    getView().showResult(data);
                                }
                            }
                        } else if (getView() != null) {
                            getView().showResult(null);
                        }
                    }});
    }

    public void onStop() {
        // Called from the fragment's onStop; unsubscribing here drops the response of the request
        // in flight.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
