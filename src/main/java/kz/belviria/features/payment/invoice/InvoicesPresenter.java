package kz.belviria.features.payment.invoice;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.math.BigDecimal;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.invoice.pojo.Invoices;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.payment.pojo.SubscriptionsDatum;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Presenter for the invoice screen. Every request reuses the one subscription field, so starting
 * any request cancels the one still in flight. Only the latest request's result reaches the view.
 */
class InvoicesPresenter extends MvpBasePresenter<InvoicesView> {

    private Subscription subscription = Subscriptions.empty();


    /**
     * Loads invoices by request id. Loading is shown before the call and hidden again in both
     * onNext and onError.
     */
    public void loadData(int requestId) {
        // Mosby's getView() returns null while no view is attached, so every view call here is
        // guarded.
        if (getView() != null) {
            getView().showLoading(true);
        }

        // Cancel the previous request so its late result cannot overwrite this one's.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = PaymentManager.getInvoices(requestId)
                .subscribe(new Observer<Invoices>() {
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
                    public void onNext(Invoices data) {
                        if (getView() != null) {
                            LogDog.d(getView().toString());
                            getView().showLoading(false);
                            // Expects at least one invoice with at least one detail. When the
                            // first invoice's description is "print2card", the amount of its first
                            // detail is set to 350 before the list reaches the view.
                            if (data.getInvoiceData().get(0).getDescription() != null  && data.getInvoiceData().get(0).getDescription().equals("print2card")) {
                                data.getInvoiceData().get(0).getDetails().get(0).setAmount(new BigDecimal(350));
                            }
                            getView().setData(data.getInvoiceData());
                        }
                    }
                });
    }

    /**
     * Same flow as loadData, but the request is built from a SubscriptionsDatum. The
     * constant-first equals also treats a null description as no match.
     */
    public void loadData2(SubscriptionsDatum subscriptionsDatum) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = PaymentManager.getInvoices2(subscriptionsDatum)
                .subscribe(new Observer<Invoices>() {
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
                    public void onNext(Invoices data) {

                        if (getView() != null) {
                            getView().showLoading(false);
                            if ("print2card".equals(data.getInvoiceData().get(0).getDescription())) {
                                data.getInvoiceData().get(0).getDetails().get(0).setAmount(new BigDecimal(350));
                            }
                            getView().setData(data.getInvoiceData());
                        }
                    }
                });
    }

    /**
     * Requests a token for the card number. On success only setToken is called, so loading is
     * hidden here only on error.
     */
    public void getToken(String card_number) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = PaymentManager.getToken(new CardRequestData(card_number))
                .subscribe(new Observer<CardResponseData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showLoading(false);
                        getView().showError(ErrorUtils.getMessage(e));

                    }

                    @Override
                    public void onNext(CardResponseData cardResponseData) {
                        getView().setToken(cardResponseData.getToken());
                    }
                });
    }

    /**
     * Creates a payment for the invoice. The token only travels through to chooseCard together
     * with the new payment id.
     */
    void createPayment(Invoice invoice, String token) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        // An invoice whose IIN is null or empty takes the IIN from User.getProfile().
        if (invoice.getIin() == null || invoice.getIin().isEmpty()) invoice.setIin(User.getProfile().getIin());

        // invoiceId is copied from id only when id is set; otherwise invoiceId keeps its current
        // value.
        if (invoice.getId() != null) {
            invoice.setInvoiceId(invoice.getId());
        }

        subscription = PaymentManager.createPayment(invoice).subscribe(new Observer<Payment>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showLoading(false);
                // HTTP error bodies are parsed as Payment JSON and their responseInfo message is
                // shown. If the body cannot be read, the ErrorUtils message is shown instead.
                // Errors of any other type only hide loading.
                if (e instanceof HttpException) {

                    ResponseBody errorBody = ((HttpException) e).response().errorBody();
                    Gson gson = new Gson();
                    TypeAdapter<Payment> adapter = gson.getAdapter(Payment.class);

                    try {
                        Payment errorParserResponse = adapter.fromJson(errorBody.string());
                        getView().showError(errorParserResponse.getResponseInfo().getMessage());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        getView().showError(ErrorUtils.getMessage(e));

                    }
                }
            }

            @Override
            public void onNext(Payment payment) {

                getView().showLoading(false);
                // A response without paymentData only hides loading and never reaches chooseCard.
                if (payment.getPaymentData() != null) {

                    Integer payment_id = payment.getPaymentData().getId();
                    getView().chooseCard(payment_id, token);
                }
            }
        });
    }

    /**
     * Cancels any pending request so no callback reaches the view after the screen stops.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }

}
