/*
 * Drives the Intervale card-linking sequence as a chain of PaymentManager calls. First a token
 * request runs, then a start request that carries the phone number and a return URL, then one or
 * more status requests. A single subscription field holds the current call, and each step
 * unsubscribes the previous one before it starts, so at most one request is live. Status replies
 * become view calls: load a form URL, open confirmation, show an error or report success. Any
 * request failure hides the loading dialog and shows the generic card error.
 */
package kz.belviria.features.payment.card.add;

import androidx.fragment.app.FragmentActivity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.Map;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class IntervaleCardPresenter extends MvpBasePresenter<IntervaleCardView> {

    /**
     * Holds the one request in progress. Each step replaces it, so onStop cancels whichever call
     * is current.
     */
    private Subscription subscription = Subscriptions.empty();
    private FragmentActivity activity;

    /**
     * Reads the phone from the logged-in profile and starts the chain. The same phone is passed to
     * every later request.
     */
    public void loadData() {
        getToken(User.getProfile().getMobileNumber());
    }

    //Get token to link card
    private void getToken(final String phone) {
        LogDog.d("getToken");
        // Cancelling first keeps a repeated loadData from running two token requests whose results
        // would both continue the chain.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        // Errors are printed, and the view hides the loading dialog and shows the card error.
        subscription = PaymentManager.getToken(new CardRequestData(phone))
                .subscribe(new Observer<CardResponseData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showError();
                    }

                    @Override
                    public void onNext(CardResponseData cardResponseData) {

                        // The token reaches the view only while it is attached, but startCard runs
                        // either way, so the chain continues after a detach.
                        if (getView() != null) {
                            getView().setToken(cardResponseData.getToken());
                        }
                        startCard(cardResponseData.getToken(), phone);
                    }
                });

    }

    //Start receiving cards
    private void startCard(final String token, final String phone) {
        LogDog.d("startCard");
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        // The start request carries the phone and a fixed return-page URL. Its response body is
        // not read; its arrival alone starts the first status check.
        subscription = PaymentManager.startCard(token, new CardRequestData(phone, "https://payments.example/static/return.html"))
                .subscribe(new Observer<CardResponseData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showError();
                    }

                    @Override
                    public void onNext(CardResponseData cardResponseData) {
                        statusCard(token, phone);

                    }
                });

    }

    //Determine successful card addition
    void statusCard(final String token, final String phone) {
        // Called by startCard and by the fragment on every WebView redirect, which is why it is
        // package-private. Unsubscribing here means a redirect-triggered check replaces one still
        // in flight.
        LogDog.d("statusCard");
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        subscription = PaymentManager.statusCard(token, new CardRequestData(phone))
                .subscribe(new Observer<CardResponseData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showError();
                    }

                    @Override
                    public void onNext(CardResponseData cardResponseData) {
                        LogDog.d(cardResponseData.getState());

                        // redirect loads the returned URL and hides the dialog. confirmation
                        // passes the attempt count to the view. result ends the flow. Any other
                        // state sends another status request at once, with no delay, and repeats
                        // until a known state arrives.
                        switch (cardResponseData.getState()) {
                            case "redirect":
                                LogDog.d("Message card: " + cardResponseData.getUrl());
                                if (getView() != null) {
                                    getView().setData(cardResponseData.getUrl());
                                    getView().showLoading(false);
                                }

                                break;
                            case "confirmation":
                                LogDog.d("confirmation");
                                if (getView() != null) {
                                    getView().confirmation(cardResponseData.getAttempts());
                                }

                                break;
                            case "result":
                                LogDog.d(cardResponseData.getResult().getStatus());
                                // A result status other than fail or success matches neither
                                // branch and leaves the view as it is.
                                if (cardResponseData.getResult().getStatus().equals("fail")) {
                                    if (getView() != null) {

                                        ErrorUtils errorUtils = new ErrorUtils();
                                        boolean found = false;
                                        // Scans the ErrorUtils code-to-message map for the
                                        // result's response code. A matching code shows its
                                        // message. A null or unknown code finds no match and falls
                                        // through to the generic dialog.
                                        for (Map.Entry<String, String> entry : errorUtils.mapResponseCodes.entrySet()) {
                                            if (entry.getKey().equals(cardResponseData.getResult().getResponseCode())) {
                                                getView().showErrorOfCard(entry.getValue());
                                                found = true;
                                                break;
                                            }
                                        }
                                        if (!found) {
                                            getView().showErrorOfCard();
                                        }
                                    }
                                } else if (cardResponseData.getResult().getStatus().equals("success")) {
                                    if (getView() != null) {
                                        getView().confirmResultSuccessful();
                                    }
                                }
                                break;
                            default:
                                LogDog.d("default");
                                statusCard(token, phone);
                        }
                    }
                });
    }

    /**
     * Shared by the error handlers of all three requests. It does nothing once the view has
     * detached.
     */
    private void showError() {
        if (getView() != null) {
            getView().showLoading(false);
            getView().showErrorOfCard();
        }
    }

    //Unsubscribe from all events
    public void onStop() {
        // Cancels only the current request. The fragment calls this from its onStop.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
