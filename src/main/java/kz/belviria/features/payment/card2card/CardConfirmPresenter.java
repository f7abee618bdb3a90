/*
 * Runs the network steps behind the confirm screen. startTransfer first fetches a token for the
 * user's mobile number, and transfer then posts the transfer with that token. For a card transfer
 * the result is an error message or success with the token; for a QR payment the response body
 * goes to setQRCommission. acceptPayment completes a QR payment with the token from that response.
 * The Rx steps share one subscription that each new call cancels, while the transfer itself is a
 * separate queued request.
 */
package kz.belviria.features.payment.card2card;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.util.Map;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.card2card.pojo.TransferCardsInfo;
import kz.belviria.features.payment.card2card.pojo.TransferResponse;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class CardConfirmPresenter extends MvpBasePresenter<CardConfirmView> {

    /**
     * Holds the current token or accept request. Starting from an empty subscription means the
     * cancel checks never meet null.
     */
    private Subscription subscription = Subscriptions.empty();

    void startTransfer(final TransferCardsInfo data, final boolean isQRPayment) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Cancels a token or accept request still in flight, so only the latest call reaches its
        // callbacks.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        CardRequestData requestData = new CardRequestData(User.getProfile().getMobileNumber());
        subscription = PaymentManager.getToken(requestData).subscribe(new Observer<CardResponseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (getView() != null) {
                    getView().showLoading(false);
                    String message = ErrorUtils.getMessage(throwable);
                    getView().showError(message);
                }
            }

            @Override
            public void onNext(CardResponseData responseData) {
                // Loading is hidden here and shown again by transfer, which runs even if the view
                // has detached.
                if (getView() != null) {
                    getView().showLoading(false);
                }
                transfer(responseData.getToken(), data, isQRPayment);
            }
        });
    }

   private void transfer(final String token, final TransferCardsInfo data, final boolean isQRPayment){
        if (getView() != null) {
            getView().showLoading(true);
        }

       // This queued call is not stored in subscription, so a later startTransfer or acceptPayment
       // does not cancel it.
       PaymentManager.cardToCard(token, data).enqueue(new Callback<TransferResponse>() {
           @Override
           public void onResponse(Call<TransferResponse> call, Response<TransferResponse> responses) {
               if (getView() != null) {
                   getView().showLoading(false);
                   // Only the card flow looks at the status code. The QR flow hands the body to
                   // the view whatever the status.
                   if(!isQRPayment) {
                       // Any unsuccessful status code is read as an error body; a successful one
                       // goes to success with the token.
                       if (!responses.isSuccessful()) {
                           Gson gson = new Gson();
                           TransferResponse errors = new TransferResponse();
                           TypeAdapter<TransferResponse> adapter = gson.getAdapter(TransferResponse.class);
                           try {
                               // Without an error body, errors keeps the freshly built
                               // TransferResponse, and its code is matched as it stands.
                               if (responses.errorBody() != null)
                                   errors = adapter.fromJson(responses.errorBody().string());

                               LogDog.d("Message supermarket" + errors.getError());
                               // The error code is looked up in the ErrorUtils map; a code that is
                               // not in the map shows a generic message.
                               boolean shown = false;
                               // Keys in a map are unique, so at most one message can match the
                               // code.
                               for (Map.Entry<String, String> entry : new ErrorUtils().map.entrySet()) {
                                   if (entry.getKey().equals(errors.getError())) {
                                       getView().showError(entry.getValue());
                                       shown = true;
                                   }
                               }
                               if (!shown) {
                                   getView().showError("Произошла неизвестная ошибка!");
                               }
                           } catch (IOException e) {
                               // If the error body cannot be read, the user sees the same generic
                               // message as for an unknown code.
                               e.printStackTrace();
                               getView().showError("Произошла неизвестная ошибка!");
                           }
                       } else
                           getView().success(token);
                   }else {
                       getView().setQRCommission(responses.body());
                   }
               }
           }

           @Override
           public void onFailure(Call<TransferResponse> call, Throwable t) {
               LogDog.d("Message supermarket error");
               if (getView() != null) {
                   getView().showLoading(false);
                   getView().showError(ErrorUtils.getMessage(t));
               }
           }
       });
    }

    /**
     * Used by the QR flow once setQRCommission has stored the response. The token passed in, not
     * anything in the reply, is what success receives.
     */
    void acceptPayment(final String token,String number) {
        // Cancels any token or accept request still running, so two accepts are never live at
        // once.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        if (getView() != null) {
            getView().showLoading(true);
        }
        CardRequestData data = new CardRequestData(number);
        subscription = PaymentManager.acceptPayment(token, data).subscribe(new Observer<CardResponseData>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().showError(ErrorUtils.getMessage(throwable));
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onNext(CardResponseData responseData) {
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().success(token);
                    }
                }
            });
        }

}
