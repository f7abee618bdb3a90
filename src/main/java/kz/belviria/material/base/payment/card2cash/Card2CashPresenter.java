/*
 * Drives the card-to-cash requests for its view. loadUserData looks up a person by IIN with a
 * Retrofit call. startTransfer first fetches a card token for the current user's phone number, and
 * on receipt calls transfer to send the payment. Both flows toggle the view's loading indicator
 * and report errors to it, and every view call is guarded because the view may be detached when a
 * reply arrives. The RxJava flows share one subscription field, so starting a new one cancels the
 * previous.
 */
package kz.belviria.material.base.payment.card2cash;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.card2card.pojo.TransferCardsInfo;
import kz.belviria.features.payment.card2card.pojo.TransferResponse;
import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class Card2CashPresenter extends MvpBasePresenter<Card2CashView> {

    /**
     * Starts as an empty subscription so the first isUnsubscribed check has an object to query;
     * afterwards it holds whichever token or transfer request is in flight.
     */
    private Subscription subscription = Subscriptions.empty();

    void loadUserData(String iin) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        PaymentManager.getFioByIinByCall(iin).enqueue(new Callback<Iin>() {
            @Override
            public void onResponse(Call<Iin> call, Response<Iin> response) {
                // A reply without a body goes through onFailure, so the loader is hidden and the
                // HTTP message shown the same way as for a network error.
                if (response.body() == null) {
                    onFailure(call, new Exception(response.message()));
                } else if (getView() != null) {
                    getView().showLoading(false);
                    // A null name means the lookup found nobody, which is shown as a not-found
                    // error instead of filling the form.
                    if (response.body().getName() != null) {
                        getView().setUserData(response.body().getName(), response.body().isResident());
                    } else {
                        getView().showError(AppContext.getAppContext().getResources()
                                .getString(R.string.card2cash_user_not_found_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<Iin> call, Throwable error) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(error));
                }
            }
        });
    }

    void startTransfer(TransferCardsInfo body) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Cancels any earlier token or transfer request so an older reply does not reach the view
        // after this one starts.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        CardRequestData request = new CardRequestData(User.getProfile().getMobileNumber());
        subscription = PaymentManager.getToken(request)
                .subscribe(new Observer<CardResponseData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(error));
                        }
                    }

                    @Override
                    public void onNext(CardResponseData response) {
                        // The token flows straight into transfer, together with the body captured
                        // from the startTransfer argument.
                        transfer(response.getToken(), body);
                    }
                });
    }

    private void transfer(String token, TransferCardsInfo body) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // When reached from the token's onNext, this cancels the token subscription that delivered
        // the value, then replaces it with the transfer request.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.cardToCash(token, body)
                .subscribe(new Observer<TransferResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(error));
                        }
                    }

                    @Override
                    public void onNext(TransferResponse response) {
                        if (getView() != null) {
                            LogDog.d("Message response: " + response.getCurrency());
                            LogDog.d("Message response: " + response.getState());
                            // The view gets the token, not the transfer response, to continue the
                            // flow.
                            getView().success(token);
                        }
                    }
                });
    }
}
