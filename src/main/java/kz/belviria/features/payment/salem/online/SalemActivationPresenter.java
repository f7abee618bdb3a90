/*
 * Runs the confirmation chain for a Salem transfer. It checks the SMS code, then fetches a token
 * for the user's mobile number, then creates a payment with that token and the transfer id, and
 * hands the payment id and token to the view. A separate path asks the server to resend the SMS.
 * Every request is stored in one shared subscription, and each new request cancels the earlier
 * one, as onStop does. The loading dialog is shown at the start and hidden only when a chain ends
 * or fails.
 */
package kz.belviria.features.payment.salem.online;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.HashMap;
import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class SalemActivationPresenter extends MvpBasePresenter<SalemActivationView> {


    private Subscription subscription = Subscriptions.empty();
    /**
     * Saved by confirm and startSalemPayment so that createSalemPayment can send it as transferId.
     */
    String transId;


    void confirm(String transId, final String code) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        // Dropping the earlier request keeps a late response to an old confirm from acting after a
        // newer one has started.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        this.transId = transId;
        Map<String, String> param = new HashMap<>();
        param.put("transId", transId);
        param.put("smsCode", code);
        subscription = PaymentManager.confirm(param)
                .subscribe(new Observer<Boolean>() {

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
                    public void onNext(Boolean s) {
                        if (getView() != null) {
                            // True moves on to the token request and leaves the loading dialog up;
                            // false hides the dialog and shows the wrong-code message.
                            if (s) {
                                startSalemPayment(transId);
                            } else {
                                getView().showLoading(false);
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.salem_wrong_code));
                            }
                        }
                    }
                });
    }

    void resendSMS(String transId) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        Map<String, String> param = new HashMap<>();
        // The resend request takes the transfer id under the key "id", not "transId".
        param.put("id", transId);

        subscription = PaymentManager.resendSMS(param)
                .subscribe(new Observer<Boolean>() {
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
                    public void onNext(Boolean s) {
                        // A false result only hides the dialog; no message is shown and the
                        // countdown is not restarted.
                        if (getView() != null) {
                            getView().showLoading(false);
                            if (s) {
                                getView().showSended();
                            }
                        }
                    }
                });
    }

    public void startSalemPayment(String transId) {
        this.transId = transId;

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The token is requested with the profile's mobile number.
        User userData = User.getProfile();
        String mobilePhone = userData.getMobileNumber();

        subscription = PaymentManager
                .getToken(new CardRequestData(mobilePhone))
                .subscribe(new Observer<CardResponseData>() {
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
                    public void onNext(CardResponseData data) {
                        // Goes straight on to creating the payment without checking the view; only
                        // the last step reports to the view.
                        createSalemPayment(data.getToken());
                    }
                });
    }

    private void createSalemPayment(final String token) {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("transferId", transId);
        param.put("systemId", "");
        param.put("iin", "");
        subscription = PaymentManager
                .createSalemPayment(param)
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
                    public void onNext(Payment payment) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // The id comes from the created payment's data and is passed on with
                            // the saved transfer id and the token from this chain.
                            getView().success(transId, payment.getPaymentData().getId(), token);
                        }
                    }
                });

    }


    void onStop() {
        // Cancels whichever step of a chain is running; the view gets no further callback, so the
        // loading dialog stays as it is.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
