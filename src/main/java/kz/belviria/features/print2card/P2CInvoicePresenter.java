/*
 * Drives invoice payment through three requests. getToken fetches a card token for a public id.
 * createPayment stamps the invoice with the user's IIN and its id, creates the payment, and hands
 * the returned id and the token to the view's chooseCard. updatePaymentId reports a payment id for
 * an invoice through a Retrofit call. One subscription field holds whichever Rx request is in
 * flight: starting getToken or createPayment cancels the previous one, and onStop cancels it.
 * Every view call is guarded by getView() != null because the view may have detached before a
 * response arrives.
 */
package kz.belviria.features.print2card;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class P2CInvoicePresenter extends MvpBasePresenter<P2CInvoiceFinal> {
    /**
     * Starts as a placeholder so the isUnsubscribed checks never see null.
     */
    private Subscription subscription = Subscriptions.empty();

    public void getToken(String publicID) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Cancels any earlier request so only the latest response reaches the view.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.getToken(new CardRequestData(publicID))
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
                        if (getView() != null) {
                            getView().setToken(data.getToken());
                        }
                    }
                });
    }

    void createPayment(Invoice invoice, String token) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Overwrites the invoice's IIN with the current user's profile value before sending.
        invoice.setIin(User.getProfile().getIin());
        // Copies id into invoiceId only when id is set, otherwise the existing invoiceId is kept.
        if (invoice.getId() != null) {
            invoice.setInvoiceId(invoice.getId());
        }
        subscription = PaymentManager.createPayment(invoice)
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
                            // The id from the payment data is passed on as the card id, together
                            // with the token the caller supplied.
                            Integer cardID = payment.getPaymentData().getId();
                            getView().chooseCard(cardID, token);
                        }
                    }
                });
    }

    void updatePaymentId(String invoiceId, String paymentId) {
        if (getView() != null) {
            getView().showLoadingProgress(true);
        }
        // Not stored in subscription, so neither a later Rx request nor onStop cancels this call.
        Print2CardManager.updatePaymentId(invoiceId, paymentId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getView() != null) {
                    getView().showLoadingProgress(false);
                    // Retrofit leaves the body null for unsuccessful responses, which are reported
                    // using the HTTP status code.
                    if (response.body() != null) {
                        LogDog.d("Message from payment: " + response.body().toString() + " " + response.message());
                        getView().success();
                    } else {
                        getView().showErrorProgress(ErrorUtils.getMessage(response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoadingProgress(false);
                    getView().showErrorProgress(ErrorUtils.getMessage(t));
                }
            }
        });

    }

    /**
     * Cancels the pending Rx request so a response arriving after stop does not reach the view.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
