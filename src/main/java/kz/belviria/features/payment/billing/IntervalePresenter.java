/*
 * Drives a card payment through an accept request and repeated status checks, reporting to
 * IntervaleView. acceptPayment sends the phone and, once it gets a response, schedules
 * statusPayment one second later via postDelayed. statusPayment picks the transfer, parcel or
 * plain status endpoint from which ids are present, then maps the returned state: "redirect"
 * passes a URL to setData, "in_progress" asks again, and "result" hands the status to result. All
 * requests share one subscription field. The handler and pendingCall let onStop drop delayed
 * steps, and onStart can later post the last one again.
 */
package kz.belviria.features.payment.billing;

import android.os.Handler;
import android.os.Looper;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.pojo.PaymentStatus;
import kz.belviria.utils.LogDog;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class IntervalePresenter extends MvpBasePresenter<IntervaleView> {
    /**
     * Holds the one request in flight. Each request method unsubscribes the old one before
     * replacing it, so callbacks from an earlier request stop once a newer one starts.
     */
    private Subscription        subscription = Subscriptions.empty();
    /**
     * Counts errors of the plain status request for the presenter's whole life. With it starting
     * at 0, the first five errors retry at once (counter 0 to 4) and the sixth shows the error.
     * The transfer and parcel branches do not touch it.
     */
    private int                 failedStatusCounter = 0;
    /**
     * Runs the delayed status calls, so onStop can drop any that are still pending.
     */
    private final Handler       handler = new Handler(Looper.getMainLooper());
    /**
     * The delayed status call posted last and not yet run; onStart posts it again after onStop
     * removed it.
     */
    private Runnable            pendingCall;

    void acceptPayment(String clientId, String phone, int batchId, String transfer_id, String parcellog_id) {

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The accept request carries only the phone. Its response body is not read; it only
        // triggers the first status check one second later.
        subscription = PaymentManager.acceptPayment(clientId, new CardRequestData(phone))
                .subscribe(new Observer<CardResponseData>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no view attached, the error is dropped and nothing is retried.
                        if (getView() != null) {
                            getView().showError(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(CardResponseData data) {
                        LogDog.d("Handler 1");
                        // The shared handler runs on the main looper.
                        // onStop cancels this posted call.
                        postDelayed(() -> statusPayment(clientId, phone, batchId, transfer_id, parcellog_id));
                    }
                });
    }

    void statusPayment(String clientId, String phone, Integer batchId, String transfer_id, String parcellog_id) {

        // When reached from a status observer, this cancels the very subscription that delivered
        // the triggering item, before the next request replaces it.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        CardRequestData data = new CardRequestData();
        data.setPhone(phone);
        // The batch id goes out as text, so 42 becomes "42"; a null Integer becomes "null".
        data.setPaymentId(String.valueOf(batchId));

        // A non-empty transfer id wins over the parcel log id. The plain payment status is asked
        // only when both are null or empty.
        if (transfer_id == null || transfer_id.isEmpty()) {
            if (parcellog_id == null || parcellog_id.isEmpty()) {
                subscription = PaymentManager.statusPayment(clientId, data)
                        .subscribe(new Observer<PaymentStatus>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (failedStatusCounter < 5) {
                                    // Retries immediately with the same arguments, with no delay
                                    // between attempts.
                                    statusPayment(clientId, phone, batchId, transfer_id, parcellog_id);
                                } else if (getView() != null) {
                                    getView().showError(e);
                                }
                                failedStatusCounter++;
                            }

                            @Override
                            public void onNext(PaymentStatus data) {
                                String state = data.getState();

                                if (getView() == null) {
                                    return;
                                }

                                // A state other than these three does nothing, so polling stops
                                // without telling the view.
                                if ("redirect".equals(state)) {
                                    getView().setData(data.getUrl());
                                } else if ("in_progress".equals(state)) {
                                    // Polls again at once, with no delay, until the backend leaves
                                    // "in_progress".
                                    statusPayment(clientId, phone, batchId, transfer_id, parcellog_id);
                                } else if ("result".equals(state)) {
                                    getView().result(data);
                                }
                            }
                        });
            } else {
                LogDog.d("Handler 2");
                // The parcel branch waits one second before sending the request and another second
                // before acting on its answer. Each "in_progress" round therefore takes at least
                // two seconds plus network time.
                postDelayed(() -> {
                    // data is captured by the lambda, so the parcel log id is set on it just
                    // before the request leaves.
                    data.setParcellogId(parcellog_id);
                    // Assigned inside the delayed call; an onStop before it fires removes the
                    // pending call, so the request does not start.
                    subscription = PaymentManager.statusParcel(clientId, data)
                            .subscribe(new Observer<PaymentStatus>() {

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (getView() != null) {
                                        getView().showError(e);
                                    }
                                }

                                @Override
                                public void onNext(PaymentStatus status) {
                                    LogDog.d("Handler 3");
                                    postDelayed(() -> {
                                        String state = status.getState();

                                        if (getView() == null) {
                                            return;
                                        }

                                        if ("redirect".equals(state)) {
                                            getView().setData(status.getUrl());
                                        } else if ("in_progress".equals(state)) {
                                            // Re-entering statusPayment lands in this same branch
                                            // again, since the ids have not changed.
                                            statusPayment(clientId, phone, batchId, transfer_id, parcellog_id);
                                        } else if ("result".equals(state)) {
                                            getView().result(status);
                                        }
                                    });

                                }
                            });
                });
            }
        } else {
            // Transfer status has no retry on error, unlike the plain branch.
            data.setTransferId(transfer_id);
            subscription = PaymentManager.statusTransfer(clientId, data)
                    .subscribe(new Observer<PaymentStatus>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView() != null) {
                                getView().showError(e);
                            }
                        }

                        @Override
                        public void onNext(PaymentStatus status) {
                            String state = status.getState();

                            if (getView() == null) {
                                return;
                            }

                            if ("redirect".equals(state)) {
                                getView().setData(status.getUrl());
                            } else if ("in_progress".equals(state)) {
                                statusPayment(clientId, phone, batchId, transfer_id, parcellog_id);
                            } else if ("result".equals(state)) {
                                getView().result(status);
                            }
                        }
                    });
        }
    }

    /**
     * Posts a status step 1000 ms later and keeps it as the pending call until it runs.
     */
    private void postDelayed(Runnable call) {
        // Only the newest call is kept as pending. An older call still queued will run, but
        // onStart would no longer post it again.
        pendingCall = call;
        handler.postDelayed(() -> {
            // The identity check keeps an older wrapper from clearing a newer pending call that
            // was posted after it.
            if (pendingCall == call) {
                pendingCall = null;
            }
            call.run();
        }, 1000);
    }

    /**
     * Posts again the delayed status call that onStop removed before it ran.
     */
    public void onStart() {
        // Nothing is posted again when the last delayed call already ran.
        if (pendingCall != null) {
            postDelayed(pendingCall);
        }
    }

    /**
     * Cancels the current request and removes any handler callbacks that are still pending;
     * onStart posts the pending one again.
     */
    public void onStop() {
        handler.removeCallbacksAndMessages(null);
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
