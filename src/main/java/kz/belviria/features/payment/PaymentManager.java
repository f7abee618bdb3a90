/*
 * Turns each payment-related operation into a Retrofit request against one of several API
 * interfaces, returned either as an RxJava Observable or as a raw Call. Every public method first
 * builds a new Retrofit instance and API proxy through one of the private factories, then forwards
 * its arguments unchanged to the matching interface method. Observable methods run the request on
 * the IO scheduler and deliver both results and errors on the Android main thread. Call methods
 * leave execution and threading to the caller. The class keeps no state: credentials are read from
 * User on every call, so a change to them applies to the next request built.
 */
package kz.belviria.features.payment;

import java.util.List;
import java.util.Map;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.pojo.Card;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.card.pojo.DeleteCard;
import kz.belviria.features.payment.card.pojo.OWCardList;
import kz.belviria.features.payment.card.pojo.OWCardRequest;
import kz.belviria.features.payment.card.pojo.OWCardResponse;
import kz.belviria.features.payment.card.pojo.OWCardStatus;
import kz.belviria.features.payment.card.pojo.OpenWayPayment;
import kz.belviria.features.payment.card2card.pojo.TransferCardsInfo;
import kz.belviria.features.payment.credits.BankCreditData;
import kz.belviria.features.payment.credits.CreditPersonData;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.invoice.pojo.Invoices;
import kz.belviria.features.payment.invoice.pojo.PaymentInvoices;
import kz.belviria.features.payment.offline.OfflinePaymentData;
import kz.belviria.features.payment.offline.pojo.Contractor;
import kz.belviria.features.payment.offline.pojo.OfflineField;
import kz.belviria.features.payment.offline.pojo.OfflineInvoice;
import kz.belviria.features.payment.offline.pojo.Region;
import kz.belviria.features.payment.offline.pojo.SocialInvoice;
import kz.belviria.features.payment.pojo.CheckIin;
import kz.belviria.features.payment.pojo.CheckOperator;
import kz.belviria.features.payment.pojo.OperatorDatum;
import kz.belviria.features.payment.pojo.Operators;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.payment.pojo.PaymentHistory;
import kz.belviria.features.payment.pojo.PaymentStart;
import kz.belviria.features.payment.pojo.PaymentStatus;
import kz.belviria.features.payment.pojo.PhoneOperator;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceRequest;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceResponse;
import kz.belviria.features.payment.pojo.SocialPaymentRequest;
import kz.belviria.features.payment.pojo.SubscriptionData;
import kz.belviria.features.payment.pojo.Subscription;
import kz.belviria.features.payment.pojo.Subscriptions;
import kz.belviria.features.payment.pojo.SubscriptionsDatum;
import kz.belviria.features.payment.pojo.USMInvoice;
import kz.belviria.features.payment.pojo.USMPaymentBody;
import kz.belviria.features.payment.pojo.USMResponse;
import kz.belviria.features.payment.salem.online.pojo.BINData;
import kz.belviria.features.payment.salem.online.pojo.IBANInfo;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.features.payment.salem.online.pojo.TransferResponse;
import kz.belviria.features.payment.salem.online.pojo.TransferTemplate;
import kz.belviria.features.transfers.pojo.TransferCard2CardDetails;
import kz.belviria.features.transfers.pojo.TransferCard2CardResponse;
import kz.belviria.material.base.payment.payment_history.module.Card2Cash;
import kz.belviria.material.base.payment.payment_history.module.TransferStatus;
import kz.belviria.material.base.tax.TaxBody;
import kz.belviria.material.base.tax.TaxModel;
import kz.belviria.material.base.tax.Taxes;
import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.material.base.tax.detail.Kbk;
import kz.belviria.material.base.tax.detail.Kno;
import kz.belviria.material.base.tax.detail.Knp;
import kz.belviria.material.base.tax.detail.PaymentTax;
import kz.belviria.material.base.tax.detail.Tax;
import kz.belviria.network.PaymentAPI;
import kz.belviria.network.Print2CardAPI;
import kz.belviria.network.RetrofitBuilder;
import kz.belviria.network.SalemAPI;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every member is static and there are no fields, so the only state the methods see is what
 * RetrofitBuilder and User return when a method runs.
 */
public class PaymentManager {

    /**
     * Builds a new PaymentAPI proxy on every call, with the fixed service base URL and an HTTP
     * client made from the credentials User holds at that moment. Nothing is cached, so each
     * request pays for a new Retrofit instance. No converter or call adapter is added here, so the
     * builder from RetrofitBuilder.get() must supply them for the Observable-returning interface
     * methods to work.
     */
    private static PaymentAPI getPaymentAPI() {
        return RetrofitBuilder.get()
                .baseUrl("https://api.example/mail-app/")
                .client(User.getUserClient(User.getCredentials()))
                .build()
                .create(PaymentAPI.class);
    }

    /**
     * Unlike getPaymentAPI, the base URL and client are parameters. Every caller in this class
     * passes the same base URL as getPaymentAPI and the current user's client, so Salem requests
     * reach the same host with the same client setup.
     */
    private static SalemAPI getSalemAPI(String url, OkHttpClient client) {
        return RetrofitBuilder.get()
                .baseUrl(url)
                .client(client)
                .build()
                .create(SalemAPI.class);
    }

    /**
     * Uses a plain Retrofit.Builder instead of RetrofitBuilder.get(), so it adds the Gson
     * converter and the RxJava call adapter itself. Without the adapter, interface methods
     * returning Observable could not be created. Retrofit rejects a base url whose path does not
     * end in a slash.
     */
    private static Print2CardAPI getPostcodeAPI(String url) {
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(User.getUserClient(User.getCredentials()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Print2CardAPI.class);
    }

    /**
     * Nothing is sent until someone subscribes. subscribeOn moves the blocking network call onto
     * the IO pool, and observeOn hands the result or error to the main thread, so subscribers may
     * update views directly. The same pair of operators gives every Observable method in this
     * class the same threading.
     */
    public static Observable<CardResponseData> getToken(CardRequestData data) {
        return getPaymentAPI().getToken(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns an unexecuted Retrofit Call. The caller must execute() it off the main thread or
     * enqueue() it. A Call runs only once, so a retry needs clone() or a fresh call to this
     * method.
     */
    public static Call<CardResponseData> getTokenByCall(CardRequestData data) {
        return getPaymentAPI().getTokenByCall(data);
    }

    /**
     * Emits the whole List<Card> as one item, not one item per card.
     */
    public static Observable<List<Card>> getCards(CardRequestData data) {
        return getPaymentAPI().getCards(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The token travels as a separate argument beside the request data. startCard, statusCard,
     * confirmCard and cancelCard all share this shape and the CardResponseData result.
     */
    public static Observable<CardResponseData> startCard(String token, CardRequestData data) {
        return getPaymentAPI().startCard(token, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CardResponseData> statusCard(String token, CardRequestData data) {
        return getPaymentAPI().statusCard(token, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Differs from statusCard only in the PaymentAPI method it calls; the arguments and threading
     * are identical.
     */
    public static Observable<CardResponseData> confirmCard(String token, CardRequestData data) {
        return getPaymentAPI().confirmCard(token, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An error in the request reaches onError on the main thread, just like a result would.
     */
    public static Observable<CardResponseData> cancelCard(String token, CardRequestData data) {
        return getPaymentAPI().cancelCard(token, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observable counterpart of getSubscriptionsByCall below.
     */
    public static Observable<Subscriptions> getSubscriptions() {
        return getPaymentAPI().getSubscriptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The overload runs by the static type of the argument: a SubscriptionsDatum goes to this
     * method, an Invoice to the next. Both produce a Subscription.
     */
    public static Observable<Subscription> createSubscription(SubscriptionsDatum subscriptionsDatum) {
        return getPaymentAPI().createSubscription(subscriptionsDatum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A variable typed as SubscriptionsDatum can never reach this overload, even if its runtime
     * object were compatible, because Java picks overloads at compile time.
     */
    public static Observable<Subscription> createSubscription(Invoice invoice) {
        return getPaymentAPI().createSubscription(invoice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The result is a raw ResponseBody with no conversion. The caller must close the body once it
     * has been read, or OkHttp cannot release the connection.
     */
    public static Call<ResponseBody> deleteSubscription(String id) {
        return getPaymentAPI().deleteSubscription(id);
    }

    /**
     * getOperatorsByCall below forwards to the API's Call variant for callers that manage their
     * own threads.
     */
    public static Observable<Operators> getOperators() {
        return getPaymentAPI().getOperators()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Call<Operators> getOperatorsByCall() {
        return getPaymentAPI().getOperatorsByCall();
    }

    public static Call<Subscriptions> getSubscriptionsByCall() {
        return getPaymentAPI().getSubscriptionsByCall();
    }

    /**
     * Returns an unfiltered history. getPaymentHistoryByCallInPeriod is the variant that takes
     * category and dates.
     */
    public static Call<PaymentHistory> getPaymentHistoryByCall() {
        return getPaymentAPI().getPaymentHistoryByCall();
    }

    /**
     * The id is forwarded unchanged. The emitted OperatorDatum is whatever the API maps the status
     * response to.
     */
    public static Observable<OperatorDatum> getOnlinePaymentStatus(String id) {
        return getPaymentAPI().getOnlinePaymentStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looks invoices up by a numeric id. getInvoices2 reaches the same Invoices type from a whole
     * SubscriptionsDatum body instead.
     */
    public static Observable<Invoices> getInvoices(int id) {
        return getPaymentAPI().getInvoices(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Invoices> getInvoices2(SubscriptionsDatum subscriptionsDatum) {
        return getPaymentAPI().getInvoices2(subscriptionsDatum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the TaxBody as given. The caller fills it before subscribing.
     */
    public static Observable<Taxes> getFines(TaxBody taxBody) {
        return getPaymentAPI().getFines(taxBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards to the API method checkIin, which already returns a Call, so no threading is
     * applied here.
     */
    public static Call<CheckIin> checkIinbyCall(String iin) {
        return getPaymentAPI().checkIin(iin);
    }

    /**
     * Forwards to getFioByIin on PaymentAPI. getFioByIinByCall is the unthreaded Call form of that
     * lookup.
     */
    public static Observable<Iin> getFioByData(String iin) {
        return getPaymentAPI().getFioByIin(iin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Call<Iin> getFioByIinByCall(String iin) {
        return getPaymentAPI().getFioByIinByCall(iin);
    }

    /**
     * getKBK, getKNP and getKNO each emit their full list as a single item.
     */
    public static Observable<List<Kbk>> getKBK() {
        return getPaymentAPI().getKBK()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<Knp>> getKNP() {
        return getPaymentAPI().getKNP()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards to paymentTax on PaymentAPI and emits the resulting Tax.
     */
    public static Observable<Tax> getPaymentTax(PaymentTax paymentTax) {
        return getPaymentAPI().paymentTax(paymentTax)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<Kno>> getKNO() {
        return getPaymentAPI().getKNO()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits plain strings, not Kno objects, for the given kbk value.
     */
    public static Observable<List<String>> getKNOByKbk(String kbk) {
        return getPaymentAPI().getKNObyKBK(kbk)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The card-to-cash and card-to-card history calls both parse into Card2Cash, so one model
     * class serves both lists.
     */
    public static Call<Card2Cash> getCard2CashHistoryByCall() {
        return getPaymentAPI().getCard2CashHistoryByCall();
    }

    public static Call<Card2Cash> getCard2CardHistoryByCall() {
        return getPaymentAPI().getCard2CardHistoryByCall();
    }

    /**
     * Each call sends a newly constructed, unfilled Invoice as the second argument, so only the id
     * varies between calls.
     */
    public static Call<TransferStatus> getCard2CashStatusByCall(String id) {
        return getPaymentAPI().getCard2CashStatusByCall(id, new Invoice());
    }

    /**
     * Returns the operator result as an unexecuted Call.
     */
    public static Call<PhoneOperator> checkOperator(CheckOperator checkOperator) {
        return getPaymentAPI().checkOperator(checkOperator);
    }

    /**
     * Sends the person data as given and emits the full list of BankCreditData at once.
     */
    public static Observable<List<BankCreditData>> getCredits(CreditPersonData creditPersonData) {
        return getPaymentAPI().getCredits(creditPersonData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * createPayment, createTaxPayment and createTestPayment all reach a method named createPayment
     * on PaymentAPI. The overload there is chosen by the argument's static type: Invoice here,
     * TaxModel in the next method.
     */
    public static Observable<Payment> createPayment(Invoice invoice) {
        return getPaymentAPI().createPayment(invoice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Though its parameter is named invoice, this method passes a TaxModel, which selects the
     * TaxModel overload of createPayment on PaymentAPI.
     */
    public static Observable<Payment> createTaxPayment(TaxModel invoice) {
        return getPaymentAPI().createPayment(invoice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * urlId and paymentStart are forwarded unchanged. The PaymentStatus comes back through an
     * unexecuted Call.
     */
    public static Call<PaymentStatus> startPayment(String urlId, PaymentStart paymentStart) {
        return getPaymentAPI().startPayment(urlId, paymentStart);
    }

    public static Observable<SocialInvoice> createSocialPayment(SocialPaymentRequest body) {
        return getPaymentAPI().createSocialPayment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The PDF arrives as an unconverted ResponseBody, which the caller must read and then close.
     */
    public static Call<ResponseBody> getPdf(int id) {
        return getPaymentAPI().getPdf(id);
    }

    /**
     * declinePayment, acceptPayment and statusPayment all take the same urlId and CardRequestData.
     * Only acceptPayment emits CardResponseData; the other two emit PaymentStatus.
     */
    public static Observable<PaymentStatus> declinePayment(String urlId, CardRequestData data) {
        return getPaymentAPI().declinePayment(urlId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CardResponseData> acceptPayment(String urlId, CardRequestData data) {
        return getPaymentAPI().acceptPayment(urlId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PaymentStatus> statusPayment(String urlId, CardRequestData data) {
        return getPaymentAPI().statusPayment(urlId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The amount is a string and is forwarded exactly as the caller formats it; for example,
     * "1500.00" arrives unchanged. getCommissionInvoice below calls a different API method, not an
     * Observable form of this one.
     */
    public static Call<CommissionData> getCommission(String operatorId, String amount) {
        return getPaymentAPI().getCommission(operatorId, amount);
    }

    public static Observable<CommissionData> getCommissionInvoice(String operatorId, String amount) {
        return getPaymentAPI().getCommissionInvoice(operatorId, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Salem APIs

    public static Observable<List<TransferTemplate>> getMyTemplates() {
        // Each Salem method builds a new SalemAPI with the shared base URL and a client made from
        // the current credentials, then applies the same IO-to-main-thread threading.
        return getSalemAPI("https://api.example/mail-app/", User.getUserClient(User.getCredentials()))
                .getMyTemplates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<TransferTemplate>> getCompanyTemplates() {
        return getSalemAPI("https://api.example/mail-app/", User.getUserClient(User.getCredentials()))
                .getCompanyTemplates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<TransferTemplate>> getHistory() {
        return getSalemAPI("https://api.example/mail-app/", User.getUserClient(User.getCredentials()))
                .getHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The bin string is forwarded unchanged.
     */
    public static Observable<BINData> getBINData(String bin) {
        return getSalemAPI("https://api.example/mail-app/", User.getUserClient(User.getCredentials()))
                .getBINData(bin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the Salem TransferResponse type that is imported above, not the card-to-card type with
     * the same simple name.
     */
    public static Observable<TransferResponse> transfer(Transfer transfer) {
        return getSalemAPI("https://api.example/mail-app/", User.getUserClient(User.getCredentials()))
                .transfer(transfer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The map is handed to SalemAPI as is. Which keys it must hold is set by that interface and
     * the server.
     */
    public static Observable<IBANInfo> getIIKInfo(Map<String, String> map) {
        return getSalemAPI("https://api.example/mail-app/", User.getUserClient(User.getCredentials()))
                .getIIKInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like getIIKInfo, this method passes its string map straight through and emits a single
     * TransferTemplate.
     */
    public static Observable<TransferTemplate> loadTransferKod(Map<String, String> map) {
        return getSalemAPI("https://api.example/mail-app/", User.getUserClient(User.getCredentials()))
                .loadTransferKod(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * confirm and resendSMS both emit one Boolean from the server's response for the given map.
     */
    public static Observable<Boolean> confirm(Map<String, String> map) {
        return getSalemAPI("https://api.example/mail-app/", User.getUserClient(User.getCredentials()))
                .confirm(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Boolean> resendSMS(Map<String, String> map) {
        return getSalemAPI("https://api.example/mail-app/", User.getUserClient(User.getCredentials()))
                .resendSMS(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the same Payment type as createPayment, so code that handles payments can treat both
     * results alike.
     */
    public static Observable<Payment> createSalemPayment(Map<String, String> map) {
        return getSalemAPI("https://api.example/mail-app/", User.getUserClient(User.getCredentials()))
                .createSalemPayment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Card to Card APIs

    public static Observable<PaymentStatus> statusTransfer(String urlId, CardRequestData data) {
        // Uses the same urlId and CardRequestData shape as statusPayment and statusParcel, but
        // calls statusTransfer on PaymentAPI.
        return getPaymentAPI().statusTransfer(urlId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The return type is written fully qualified because the simple name TransferResponse already
     * refers to the imported Salem class.
     */
    public static Call<kz.belviria.features.payment.card2card.pojo.TransferResponse> cardToCard(String token, TransferCardsInfo info) {
        return getPaymentAPI().cardToCard(token, info);
    }

    /**
     * Emits the same card2card TransferResponse as cardToCard, but as an Observable with the usual
     * threading instead of a raw Call.
     */
    public static Observable<kz.belviria.features.payment.card2card.pojo.TransferResponse> cardToCash(String token, TransferCardsInfo info) {
        return getPaymentAPI().cardToCash(token, info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The category and both dates are forwarded unchanged as strings. Their format is whatever the
     * caller builds.
     */
    public static Call<PaymentHistory> getPaymentHistoryByCallInPeriod(String categoryId, String dateFrom, String dateTo) {
        // Null arguments are passed on as null. What the request does with them depends on how
        // PaymentAPI annotates these parameters.
        return getPaymentAPI().getPaymentHistoryByCallInPeriod(categoryId, dateFrom, dateTo);
    }

    /**
     * Same shape as statusTransfer, sent to the API's statusParcel method.
     */
    public static Observable<PaymentStatus> statusParcel(String urlId, CardRequestData data) {
        return getPaymentAPI().statusParcel(urlId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The token is a separate argument beside the DeleteCard body. The emitted ResponseBody is
     * unconverted, and a subscriber that reads it must close it.
     */
    public static Observable<ResponseBody> deleteCard(String token, DeleteCard deleteCard) {
        return getPaymentAPI().deleteCard(token, deleteCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns an unexecuted Call, so the caller runs it and picks the thread.
     */
    public static Call<USMResponse> getUSMPayment(USMPaymentBody body) {
        return getPaymentAPI().getUSMPayment(body);
    }

    /**
     * Overloads createPayment(Invoice) by parameter type, but returns a raw Call instead of an
     * Observable, so the two must be called differently.
     */
    public static Call<Payment> createPayment(USMInvoice invoice) {
        return getPaymentAPI().createPayment(invoice);
    }

    //Offline payment APIs
    public static Observable<List<Region>> getRegions() {
        // getRegions and getDistricts both emit lists of Region. Districts are looked up under the
        // given id.
        return getPaymentAPI().getRegions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<Region>> getDistricts(String id) {
        return getPaymentAPI().getDistricts(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the category list together with the query text and emits the matching contractors as
     * one list.
     */
    public static Observable<List<Contractor>> startSearch(List<String> categorie, String query) {
        return getPaymentAPI().startSearch(categorie, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the category list with an id instead of a query, and returns the same Contractor list
     * type as startSearch.
     */
    public static Observable<List<Contractor>> loadOfflinesByCategory(List<String> categories, String id) {
        return getPaymentAPI().loadOfflinesByCategory(categories, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Contractor> getOfflineInfo(String id) {
        return getPaymentAPI().getOfflineInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the full OfflineField list for the given id in one item.
     */
    public static Observable<List<OfflineField>> getOfflineFields(String id) {
        return getPaymentAPI().getOfflineFields(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the assembled OfflinePaymentData as given and emits the OfflineInvoice the API
     * returns.
     */
    public static Observable<OfflineInvoice> createOfflineInvoice(OfflinePaymentData body) {
        return getPaymentAPI().createOfflineInvoice(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * checkRentalPayment and createRentalInvoice take the same request type but call different API
     * methods and emit different results.
     */
    public static Observable<RentalPaymentInvoiceResponse> checkRentalPayment(RentalPaymentInvoiceRequest request) {
        return getPaymentAPI().checkRentalPayment(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PaymentInvoices> createRentalInvoice(RentalPaymentInvoiceRequest request) {
        return getPaymentAPI().createRentalInvoice(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //OpenWay cards methods

    public static Observable<OWCardList> getOpenWayCards() {
        // The OpenWay methods all go through PaymentAPI with the usual threading. Apart from the
        // card list and the card status, each emits OWCardResponse.
        return getPaymentAPI().getOpenWayCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<OWCardResponse> addOpenWayCard(OpenWayPayment body) {
        return getPaymentAPI().addOpenWayCard(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes only an id and emits OWCardStatus rather than OWCardResponse.
     */
    public static Observable<OWCardStatus> addOpenWayCardStatus(String id) {
        return getPaymentAPI().addOpenWayCardStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Renaming and deleting a card both send an OWCardRequest. Only the API method called differs.
     */
    public static Observable<OWCardResponse> renameOpenWayCard(OWCardRequest request) {
        return getPaymentAPI().renameOpenWayCard(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<OWCardResponse> deleteOpenWayCard(OWCardRequest request) {
        return getPaymentAPI().deleteOpenWayCard(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<OWCardResponse> createOpenWayPayment(OpenWayPayment body) {
        return getPaymentAPI().createOpenWayPayment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The id and the OpenWayPayment body are both forwarded to getPaymentStatus on PaymentAPI.
     */
    public static Observable<OWCardResponse> getPaymentStatus(String id, OpenWayPayment body) {
        return getPaymentAPI().getPaymentStatus(id, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The url string is forwarded unchanged as the first argument of the API method.
     */
    public static Observable<OWCardResponse> openWayStatusParcel(String url, CardRequestData data) {
        return getPaymentAPI().openWayStatusParcel(url, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Endpoints of the same host that PaymentAPI does not list: saving a subscription and
     * starting a card-to-card transfer on the bank's page.
     */
    interface PaymentExtraAPI {
        /**
         * {id} is filled from the id argument, which Retrofit URL-encodes by default. An id such
         * as "a/b" is therefore sent as a%2Fb and stays one path segment. The subscription data
         * goes out as the PUT body, and the response is parsed as SubscriptionData too.
         */
        @PUT("api/v2/subscriptions/{id}")
        Observable<SubscriptionData> editSubscription(@Path("id") String id, @Body SubscriptionData subscriptionData);

        /**
         * The path has no leading slash, so Retrofit resolves it against the full base URL and
         * keeps the base path. A leading slash would replace that path.
         */
        @POST("api/v2/transfer/card2card")
        Observable<TransferCard2CardResponse> initiateTransfer(@Body TransferCard2CardDetails details);
    }

    /**
     * Mirrors getPaymentAPI but creates the package-private PaymentExtraAPI. Because the base URL
     * is the same, both relative paths resolve under the same prefix as PaymentAPI's endpoints.
     */
    private static PaymentExtraAPI getPaymentExtraAPI() {
        return RetrofitBuilder.get()
                .baseUrl("https://api.example/mail-app/")
                .client(User.getUserClient(User.getCredentials()))
                .build()
                .create(PaymentExtraAPI.class);
    }

    /**
     * Creates the invoice for an operator's data (e.g. "cod" with a track number), the same
     * request as createRentalInvoice.
     */
    public static Observable<PaymentInvoices> createTestInvoice(RentalPaymentInvoiceRequest request) {
        // Sends the request through createRentalInvoice on PaymentAPI, so any change to that
        // interface method affects this one and createRentalInvoice alike.
        return getPaymentAPI().createRentalInvoice(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creates the payment of such an invoice, the same request as createPayment(Invoice).
     */
    public static Observable<Payment> createTestPayment(Invoice invoice) {
        // Shares createPayment(Invoice) on PaymentAPI with the public createPayment above, and
        // applies the same threading.
        return getPaymentAPI().createPayment(invoice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A new PaymentExtraAPI proxy is built for each call. The id and the data are passed straight
     * through to the PUT request.
     */
    public static Observable<SubscriptionData> editSubscription(String id, SubscriptionData subscriptionData) {
        return getPaymentExtraAPI().editSubscription(id, subscriptionData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the transfer details and emits TransferCard2CardResponse on the main thread.
     * Subscribing twice sends the POST twice.
     */
    public static Observable<TransferCard2CardResponse> initiateTransfer(TransferCard2CardDetails details) {
        return getPaymentExtraAPI().initiateTransfer(details)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
