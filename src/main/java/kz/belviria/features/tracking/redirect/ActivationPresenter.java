/*
 * Sends parcel-redirect requests for the activation screen and reports results to the view. Each
 * request method shows loading, writes the key into the request, cancels the one stored
 * subscription and subscribes to a TrackManager or PaymentManager observable. The free redirect
 * ends in success or an error. The payment variants pass the returned payment id to chooseCard.
 * getToken first gets a card token and then chains into a token-based redirect, which replaces its
 * subscription. onStop cancels whatever request is pending.
 */
package kz.belviria.features.tracking.redirect;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.Map;

import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.tracking.TrackManager;
import kz.belviria.features.tracking.redirect.pojo.ParcelRedirectRequest;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class ActivationPresenter extends MvpBasePresenter<ActivationView> {
    /**
     * Starts as a no-op subscription, so the first request can cancel it without a null check.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Free redirect: the server replies with a string map instead of a payment.
     */
    void redirect(ParcelRedirectRequest data, String key) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Changes the caller's request object, the same body the activity holds, so the key stays
        // on it for later calls.
        data.setActivationKeyCheck(key);
        // Only one request is active at a time. Starting a new one cancels the previous one, so
        // its callbacks no longer arrive.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = TrackManager.redirectParcel(data)
                .subscribe(new Observer<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may be detached by the time the response arrives, so each
                        // callback checks it first.
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }

                    }

                    @Override
                    public void onNext(Map<String, String> o) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // An emitted map can still carry a server message under "error", which
                            // counts as failure. Otherwise the original request is handed to
                            // success.
                            if (o.containsKey("error"))
                                getView().showError(o.get("error"));
                            else
                                getView().success(data);

                        }
                    }
                });
    }

    /**
     * Sends the card token along with the request. The Payment response is turned into a
     * card-selection step.
     */
    void redirectByMoney(ParcelRedirectRequest data, String key, String token) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        data.setActivationKeyCheck(key);
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = TrackManager.redirectParcelByMoney(token, data)
                .subscribe(new Observer<Payment>() {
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
                    public void onNext(Payment o) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // The payment's id becomes the payment_id extra in the activity's
                            // chooseCard.
                            Integer id = o.getPaymentData().getId();
                            getView().chooseCard(id);
                        }
                    }
                });
    }

    /**
     * Tokenless paid redirect, used by the activity for the postamat type.
     */
    void redirectParcelWithOpenWay(ParcelRedirectRequest data, String key) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        data.setActivationKeyCheck(key);
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = TrackManager.redirectParcelWithOpenWay(data)
                .subscribe(new Observer<Payment>() {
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
                    public void onNext(Payment o) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            Integer id = o.getPaymentData().getId();
                            getView().chooseCard(id);
                        }

                    }
                });
    }

    /**
     * Token-based paid redirect; getToken uses it for every type except postamat.
     */
    void redirectByMoneyToHome(ParcelRedirectRequest data, String key, String token) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        data.setActivationKeyCheck(key);
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = TrackManager.redirectParcelByMoneyToHome(token, data)
                .subscribe(new Observer<Payment>() {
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
                    public void onNext(Payment o) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            Integer id = o.getPaymentData().getId();
                            getView().chooseCard(id);
                        }

                    }
                });
    }

    /**
     * Tokenless paid redirect, used by the activity for supermarket with debt and for any type
     * other than postamat or supermarket.
     */
    void redirectParcelByMoneyToHomeWithOpenWay(ParcelRedirectRequest data, String key) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        data.setActivationKeyCheck(key);
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = TrackManager.redirectParcelByMoneyToHomeWithOpenWay(data)
                .subscribe(new Observer<Payment>() {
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
                    public void onNext(Payment o) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            Integer id = o.getPaymentData().getId();
                            getView().chooseCard(id);
                        }

                    }
                });
    }

    /**
     * Exchanges key for a card token, then chains into a redirect call. The id argument becomes
     * the activation key of that follow-up call.
     */
    public void getToken(String key, String id, ParcelRedirectRequest body, String ptype) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getToken(new CardRequestData(key)).subscribe(new Observer<CardResponseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                getView().showLoading(false);
                getView().showError(ErrorUtils.getMessage(e));

            }

            @Override
            public void onNext(CardResponseData cardData) {
                LogDog.d(cardData.getToken());
                // postamat uses redirectByMoney. supermarket sets the request type, then uses
                // redirectByMoneyToHome, and other types make that same call without setting the
                // type.
                if (ptype.equals("postamat")) {
                    // The follow-up call unsubscribes the still-active token subscription before
                    // storing its own.
                    redirectByMoney(body, id, cardData.getToken());
                } else if(ptype.equals("supermarket")) {
                    body.setType(ptype);

                    redirectByMoneyToHome(body, id, cardData.getToken());
                }
                else
                    redirectByMoneyToHome(body, id, cardData.getToken());

            }
        });
    }

    /**
     * Called from the activity's onStop to drop the pending request.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
