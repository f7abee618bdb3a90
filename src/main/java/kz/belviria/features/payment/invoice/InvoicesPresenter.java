/*
 * Runs the network requests of the invoice and payment screens and passes their results to an
 * attached InvoicesView. Most request methods follow one pattern: show loading, cancel whatever
 * the single subscription field still holds, then subscribe to a PaymentManager, User or
 * WalletManager observable. The subscriber is either an anonymous observer or one of the package's
 * observer classes, and it hides loading and calls the view. Because all Rx requests share that
 * field, starting one cancels any other still running, and onStop cancels the last one.
 * checkOperator is the exception: it uses a Retrofit callback that the field never holds.
 */
package kz.belviria.features.payment.invoice;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.item.PaymentCard;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.card.pojo.OWCardRequest;
import kz.belviria.features.payment.card.pojo.OpenWayCard;
import kz.belviria.features.payment.credits.FullNameJSON;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.invoice.pojo.Invoices;
import kz.belviria.features.payment.offline.OfflinePaymentData;
import kz.belviria.features.payment.offline.OfflinePaymentRequest;
import kz.belviria.features.payment.offline.pojo.Contractor;
import kz.belviria.features.payment.pojo.CheckOperator;
import kz.belviria.features.payment.pojo.OfflineOperatorData;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.OperatorDatum;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.payment.pojo.PhoneOperator;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceRequest;
import kz.belviria.features.payment.pojo.SubscriptionsDatum;
import kz.belviria.features.payment.wallet.WalletManager;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class InvoicesPresenter extends MvpBasePresenter<InvoicesView> {

    /**
     * Never null, because it starts as an empty subscription; the isUnsubscribed check before each
     * request therefore works on the first call as well. It holds only the most recent Rx request.
     */
    private Subscription subscription = Subscriptions.empty();


    /**
     * Loads the invoice list for a request id and hands it to setData after the print2card
     * adjustment below.
     */
    public void loadData(int requestId) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        // Cancels the previous request, so its late result cannot reach the view after or instead
        // of this one.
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
                            // Logs the attached view's toString at debug level before the view is
                            // updated.
                            LogDog.d(getView().toString());
                            getView().showLoading(false);
                            // An empty list reaches the view as is. When the first invoice's
                            // description is "print2card", the amount of its first detail (which
                            // must exist) is set to 350 before the list reaches the view.
                            if (!data.getInvoiceData().isEmpty() && data.getInvoiceData().get(0).getDescription() != null  && data.getInvoiceData().get(0).getDescription().equals("print2card")) {
                                data.getInvoiceData().get(0).getDetails().get(0).setAmount(new BigDecimal(350));
                            }
                            getView().setData(data.getInvoiceData());
                        }
                    }
                });
    }

    /**
     * Same as loadData(int), but the invoices are requested with a SubscriptionsDatum through
     * getInvoices2.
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
                            // Applies the same 350 override as loadData. With the literal first, a
                            // null description simply fails the match, so no separate null check
                            // is needed.
                            if (!data.getInvoiceData().isEmpty() && "print2card".equals(data.getInvoiceData().get(0).getDescription())) {
                                data.getInvoiceData().get(0).getDetails().get(0).setAmount(new BigDecimal(350));
                            }
                            getView().setData(data.getInvoiceData());
                        }
                    }
                });
    }

    /**
     * Requests a token for a card number wrapped in CardRequestData and gives it to the view's
     * setToken.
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
     * Creates a payment for the invoice, then asks the view to choose a card with the new payment
     * id. The token is not sent with the request; it is only passed through to chooseCard.
     */
    void createPayment(Invoice invoice, String token) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        // A missing or empty IIN on the invoice is filled from the user profile, and the caller's
        // invoice object itself is changed.
        if (invoice.getIin() == null || invoice.getIin().isEmpty()) invoice.setIin(User.getProfile().getIin());

        // invoiceId receives the invoice's id when there is one, so the request carries both; a
        // null id leaves invoiceId as it was.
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
                // shown. If the body cannot be read or parsed, the ErrorUtils message is shown instead.
                // Errors of any other type show the ErrorUtils message.
                if (e instanceof HttpException) {

                    ResponseBody errorBody = ((HttpException) e).response().errorBody();
                    Gson gson = new Gson();
                    TypeAdapter<Payment> adapter = gson.getAdapter(Payment.class);

                    try {
                        Payment errorParserResponse = adapter.fromJson(errorBody.string());
                        getView().showError(errorParserResponse.getResponseInfo().getMessage());
                    } catch (IOException | RuntimeException ex) {
                        ex.printStackTrace();
                        getView().showError(ErrorUtils.getMessage(e));

                    }
                } else {
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(Payment payment) {

                getView().showLoading(false);
                // A response without paymentData only hides loading, and chooseCard is not called.
                if (payment.getPaymentData() != null) {

                    Integer payment_id = payment.getPaymentData().getId();
                    getView().chooseCard(payment_id, token);
                }
            }
        });
    }

    /**
     * Cancels the pending Rx request, whichever method started it. A checkOperator call already
     * sent still completes, and its result is dropped only if the view has detached.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }


    /*
     * Requests of the operator payment form (InputPaymentDetailsActivity). Each one hands its
     * result to the view through the observer of the same name in this package.
     */

    public void loadData(long requestId) {
        // Narrows to int before delegating, so an id above Integer.MAX_VALUE wraps; for example,
        // 2147483648 becomes -2147483648.
        loadData((int) requestId);
    }

    /**
     * Creates the payment for an invoice the form built; the view then moves to billing with it.
     */
    void createPayment(Invoice invoice) {
        // Prepares the invoice exactly as the two-argument createPayment does. The difference is
        // the result, which MoveToPaymentObserver passes to the view's moveToPayment instead of
        // chooseCard.
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        if (invoice.getIin() == null || invoice.getIin().isEmpty()) invoice.setIin(User.getProfile().getIin());
        if (invoice.getId() != null) {
            invoice.setInvoiceId(invoice.getId());
        }
        subscription = PaymentManager.createPayment(invoice).subscribe(new MoveToPaymentObserver(this));
    }

    /**
     * Looks up the payer's name by IIN, then checks it against the sanctions list.
     */
    void checkIIN(String iin) {
        // Starts a two-step chain: the name lookup result goes to IinObserver, which calls
        // checkTerrorists, whose FullNameObserver gives the name to the view. Both steps run on
        // the shared subscription, so starting another request in between cancels the chain.
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getFioByData(iin).subscribe(new IinObserver(this, iin));
    }

    /**
     * Second step of the IIN check. FullNameObserver gets the same fio so that it can show this
     * name when the check passes.
     */
    void checkTerrorists(FullNameJSON fio, String iin) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = User.checkTerrorists(fio).subscribe(new FullNameObserver(this, fio));
    }

    /**
     * Unlike most requests here, this one shows no loading itself, although CommissionObserver
     * hides loading on any result. It still cancels any other pending request, for example a card
     * list that is loading. The amount goes to the request as the string it was given.
     */
    void calcCommission(String operatorId, String amount) {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getCommissionInvoice(operatorId, amount).subscribe(new CommissionObserver(this));
    }

    /**
     * The card list reaches CardListObserver, which converts it with filterObjects before calling
     * setCards.
     */
    void loadOpenWayCards(OWCardRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getOpenWayCards().subscribe(new CardListObserver(this));
    }

    /**
     * Converts server cards to PaymentCard items, one per card, in the same order and with
     * duplicates included; the pan becomes the card number. A null list gives an empty list, so
     * setCards never receives null from here.
     */
    List<PaymentCard> filterObjects(List<OpenWayCard> cards) {
        List<PaymentCard> paymentCards = new ArrayList<>();
        if (cards != null) {
            for (OpenWayCard card : cards) {
                paymentCards.add(new PaymentCard()
                        .withId(card.getCardID())
                        .withTitle(card.getTitle())
                        .withNumber(card.getPan())
                        .withBrand(card.getBrand()));
            }
        }
        return paymentCards;
    }

    /**
     * The operator as the server has it now, with its payment limits.
     */
    void getActualStatus(String operatorId) {
        // The server's OperatorDatum is mapped to OperatorData by toOperatorData before
        // OperatorDataObserver passes it on.
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getOnlinePaymentStatus(operatorId)
                .map(InvoicesPresenter::toOperatorData)
                .subscribe(new OperatorDataObserver(this));
    }

    /**
     * Copies field by field: id becomes operatorId and description becomes name. The enabled and
     * visibility flags, the minimum Android version and the min and max amounts keep their names.
     * Anything else in OperatorData keeps its default.
     */
    private static OperatorData toOperatorData(OperatorDatum datum) {
        OperatorData operator = new OperatorData();
        operator.setOperatorId(datum.getId());
        operator.setName(datum.getDescription());
        operator.setEnabled(datum.getEnabled());
        operator.setVisibleToMobile(datum.getVisibleToMobile());
        operator.setMinAndroidVersion(datum.getMinAndroidVersion());
        operator.setMinAmount(datum.getMinAmount());
        operator.setMaxAmount(datum.getMaxAmount());
        return operator;
    }

    /**
     * An offline contractor (by its id, the operator's code) together with the fields its payment
     * form asks for.
     */
    void getOfflineActualStatus(String code) {
        // Makes two requests in sequence: first the contractor by code, then the form fields by
        // the contractor's form code. An error in either reaches
        // OfflineOperatorDataObserver.onError, and the view gets one OfflineOperatorData holding
        // both results.
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        // Reused by the lambda below. In that JSON copy, contractor fields that
        // OfflineOperatorData lacks are dropped, and its own unmatched fields keep their defaults.
        final Gson gson = new Gson();
        subscription = PaymentManager.getOfflineInfo(code)
                .flatMap(contractor -> PaymentManager.getOfflineFields(contractor.getFormCode())
                        .map(fields -> {
                            // Same field names on both sides, so the contractor converts as JSON.
                            OfflineOperatorData data = gson.fromJson(gson.toJson(contractor), OfflineOperatorData.class);
                            data.setFields(fields);
                            return data;
                        }))
                .subscribe(new OfflineOperatorDataObserver(this));
    }

    /**
     * Creates the offline invoice for the filled form; the view then pays it.
     */
    void buildOfflinePayment(OfflinePaymentRequest request) {
        // Turns the filled form into an offline invoice. A returned invoice is wrapped in a
        // one-element list for startPayment; otherwise the server's responseInfo message is shown.
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        Gson gson = new Gson();
        OfflinePaymentData data = new OfflinePaymentData();
        // The request item becomes a Contractor through a JSON round trip, so only fields with
        // matching names carry over.
        data.setItem(gson.fromJson(gson.toJson(request.getItem()), Contractor.class));
        data.setFields(request.getFields());
        subscription = PaymentManager.createOfflineInvoice(data)
                .subscribe(new Observer<kz.belviria.features.payment.offline.pojo.OfflineInvoice>() {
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
                    public void onNext(kz.belviria.features.payment.offline.pojo.OfflineInvoice offlineInvoice) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // If neither invoiceData nor responseInfo is present, loading is
                            // hidden and nothing else happens.
                            if (offlineInvoice.getInvoiceData() != null) {
                                List<Invoice> invoices = new ArrayList<>();
                                invoices.add(offlineInvoice.getInvoiceData());
                                getView().startPayment(invoices);
                            } else if (offlineInvoice.getResponseInfo() != null) {
                                getView().showError(offlineInvoice.getResponseInfo().getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Creates a rental invoice; PaymentInvoicesObserver then starts payment with the single
     * invoice returned.
     */
    void createInvoice(RentalPaymentInvoiceRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.createRentalInvoice(request).subscribe(new PaymentInvoicesObserver(this));
    }

    /**
     * Road police fines found by IIN.
     */
    void createPddInvoice(RentalPaymentInvoiceRequest request) {
        // Sends the same request as createFinesInvoice through getInvoices2. Only the observer
        // class differs, and both observers start payment with the returned invoice list.
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getInvoices2(toFineRequest(request)).subscribe(new InvoicesStartPaymentObserver(this));
    }

    /**
     * Tax fines found by IIN.
     */
    void createFinesInvoice(RentalPaymentInvoiceRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getInvoices2(toFineRequest(request)).subscribe(new InvoicesStartPaymentAltObserver(this));
    }

    /**
     * Builds the getInvoices2 request from the form: operatorId and data copy over, login comes
     * from the user profile, and iin falls back to data when the request has none. For example,
     * data "123456789012" with a null iin sends "123456789012" in both fields. An empty iin is
     * kept, since only null falls back.
     */
    private static SubscriptionsDatum toFineRequest(RentalPaymentInvoiceRequest request) {
        SubscriptionsDatum datum = new SubscriptionsDatum();
        datum.setOperatorId(request.getOperatorId());
        datum.setData(request.getData());
        datum.setIin(request.getIin() != null ? request.getIin() : request.getData());
        datum.setLogin(User.getProfile().getLogin());
        return datum;
    }

    /**
     * Asks which mobile operator serves the phone number (without country code).
     */
    void checkOperator(final String phone) {
        // Uses a Retrofit callback instead of the shared subscription, so neither a later request
        // nor onStop cancels it. The view checks in both callbacks keep a late result from
        // reaching a detached view.
        if (getView() != null) {
            getView().showLoading(true);
        }
        CheckOperator checkOperator = new CheckOperator();
        checkOperator.setPhone(phone);
        PaymentManager.checkOperator(checkOperator).enqueue(new Callback<PhoneOperator>() {
            @Override
            public void onResponse(Call<PhoneOperator> call, Response<PhoneOperator> response) {
                if (getView() == null) return;
                getView().showLoading(false);
                // The operator must be present and must differ from "error". For example, a 200
                // response whose operator is "error" shows the ErrorUtils message for code 200.
                if (response.body() != null && response.body().getOperator() != null
                        && !response.body().getOperator().equals("error")) {
                    getView().startMobilePayment(phone, response.body().getOperator());
                } else {
                    getView().showError(ErrorUtils.getMessage(response.code()));
                }
            }

            @Override
            public void onFailure(Call<PhoneOperator> call, Throwable t) {
                if (getView() == null) return;
                getView().showLoading(false);
                getView().showError(ErrorUtils.getMessage(t));
            }
        });
    }

    /**
     * Requests the wallet contracts for WalletObserver without showing loading, which cancels any
     * other pending request.
     */
    void getContracts() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = WalletManager.getContracts().subscribe(new WalletObserver(this));
    }
}
