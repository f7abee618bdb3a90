/*
 * Drives card confirmation: it sends the entered blocked amount, then polls the card status and
 * routes each state to the view; it can instead cancel the card. All three requests share one
 * subscription, so each new step cancels the previous one. The phone number and the token travel
 * with every request.
 */
package kz.belviria.features.payment.card.add;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class ConfirmationPresenter extends MvpBasePresenter<ConfirmationView> {
    private Subscription subscription = Subscriptions.empty();

    void confirmCard(final String token, String blockedSum) {
        // Callbacks here call getView() without a null check, so they expect the view to stay
        // attached until onStop cancels the request.
        getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();


        CardRequestData cardRequestData = new CardRequestData();
        cardRequestData.setPhone(User.getProfile().getMobileNumber());
        cardRequestData.setBlockedAmount(blockedSum);
        cardRequestData.setPaymentId(null);

        subscription = PaymentManager.confirmCard(token, cardRequestData).subscribe(new Observer<CardResponseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showLoading(false);
                getView().showError(e.getMessage(), token);
            }

            @Override
            public void onNext(CardResponseData o) {
                getView().showLoading(false);
                // The confirm response body is not read. Success only moves on to asking for the
                // card's status.
                statusCard(token, User.getProfile().getMobileNumber());
            }
        });
    }

    private void statusCard(final String token, final String phone) {
        // Replaces the confirm subscription, or the previous poll, with the status request.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        CardRequestData cardRequestData = new CardRequestData(phone, "https://belviria.kz/static/return.html");
        subscription = PaymentManager.statusCard(token, cardRequestData).subscribe(new Observer<CardResponseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A polling error goes to the error screen. The loading dialog was already hidden
                // after confirm.
                getView().showError(e.getMessage(), token);
            }

            @Override
            public void onNext(CardResponseData o) {
                // "confirmation" keeps the user on this screen with the new attempt count;
                // "result" ends the flow.
                switch (o.getState()) {
                    case "confirmation":
                        getView().setData(o.getAttempts());
                        break;
                    case "result":
                        // Only "fail" and "success" act. Any other result status leaves the screen
                        // as it is, with no further poll.
                        if (o.getResult().getStatus().equals("fail")) {
                            getView().showError(o);
                        } else if (o.getResult().getStatus().equals("success")) {
                            getView().success();
                        }
                        break;
                    default:
                        // Any other state: keep polling until confirmation or result
                        statusCard(token, phone);
                        break;
                }
            }
        });
    }

    /**
     * Asks the server to drop the pending card. On success the view closes the activity.
     */
    void cancelCard(final String token) {
        getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        CardRequestData cardRequestData = new CardRequestData();
        cardRequestData.setPhone(User.getProfile().getMobileNumber());

        subscription = PaymentManager.cancelCard(token, cardRequestData).subscribe(new Observer<CardResponseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showLoading(false);
                getView().showError(e.getMessage(), token);
            }

            @Override
            public void onNext(CardResponseData o) {
                getView().showLoading(false);
                getView().cancelled();
            }
        });
    }

    public void onStop() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
