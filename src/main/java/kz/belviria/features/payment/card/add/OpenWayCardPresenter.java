/*
 * Runs the OpenWay card flow. One request creates the card registration and hands its result to
 * the view; status requests then poll until the server reports the card linked or an error. The
 * subscription field holds the current request and nextPoll holds a pending two-second wait.
 * statusCard clears both before it starts, so redirect-triggered and timer-triggered checks never
 * run at once. Replies become view calls to load the page, show errors or report success.
 */
package kz.belviria.features.payment.card.add;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.OWCardResponse;
import kz.belviria.features.payment.card.pojo.OWCardStatus;
import kz.belviria.features.payment.card.pojo.OpenWayPayment;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

class OpenWayCardPresenter extends MvpBasePresenter<OpenWayCardView> {

    private Subscription subscription = Subscriptions.empty();
    // The wait before the next status poll: a new poll ends it, stopping the screen does not.
    private Subscription nextPoll = Subscriptions.empty();

    //Start adding card
    void addCard() {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        // A freshly constructed OpenWayPayment is the request body.
        subscription = PaymentManager.addOpenWayCard(new OpenWayPayment())
                .subscribe(new Observer<OWCardResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is hidden, the screen is replaced by the error
                        // fragment and the generic card dialog is shown as well. All of this needs
                        // the view still attached.
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                            getView().showErrorOfCard();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(OWCardResponse cardResponseData) {

                        if (getView() != null) {
                            // Success with a null result does nothing and leaves the dialog up. On
                            // failure, the server's retMsg is shown in the error fragment when
                            // present; otherwise the generic card dialog appears.
                            if (cardResponseData.getSuccess()) {
                                if (cardResponseData.getResult() != null) {
                                    getView().setData(cardResponseData.getResult());
                                }
                            } else {
                                if (cardResponseData.getResult().getRetMsg() != null) {
                                    getView().showError(cardResponseData.getResult().getRetMsg());
                                } else {
                                    getView().showErrorOfCard();
                                }
                            }
                        }
                    }
                });
    }

    //Determine successful card addition
    void statusCard(final String token) {
        LogDog.d(token);
        // Cancelling the pending wait first means a redirect that arrives during the 2000 ms wait
        // replaces the timer's poll instead of adding a second one.
        nextPoll.unsubscribe();
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        subscription = PaymentManager.addOpenWayCardStatus(token)
                .subscribe(new Observer<OWCardStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(OWCardStatus cardResponseData) {
                        if (getView() != null) {
                            // getSuccess() true with getResult() false means the card is not
                            // linked yet, so polling continues. Three pending replies before a
                            // true one give three 2-second waits, about 6 s plus request time.
                            if (cardResponseData.getSuccess()) {
                                if (cardResponseData.getResult()) {
                                    getView().confirmResultSuccessful();
                                } else {
                                    // Waits on a timer, not on the delivering thread.
                                    nextPoll = Observable.timer(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                            .subscribe(tick -> statusCard(token));
                                }
                            } else {
                                // A false getSuccess() ends polling with the card error dialog.
                                getView().showErrorOfCard();
                            }
                        }
                    }
                });
    }

    //Unsubscribe from all events
    public void onStop() {
        // Cancels only the current request.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
