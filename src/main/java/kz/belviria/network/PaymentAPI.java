/*
 * Declares the payment service's HTTP endpoints as a Retrofit interface. A Retrofit instance built
 * elsewhere turns each method into a request resolved against its base URL and converts the reply
 * into the declared type. Methods returning an RxJava Observable send nothing until subscribed,
 * while those returning Call run through execute or enqueue, and one Call instance can run only
 * once. Several endpoints appear more than once, with one variant per return style or per request
 * body type. Card registration, card payment and status methods each take a token as a path
 * segment alongside a request body.
 */
package kz.belviria.network;

import java.util.List;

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
import kz.belviria.features.payment.card2card.pojo.TransferResponse;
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
import kz.belviria.features.payment.pojo.Subscription;
import kz.belviria.features.payment.pojo.Subscriptions;
import kz.belviria.features.payment.pojo.SubscriptionsDatum;
import kz.belviria.features.payment.pojo.USMInvoice;
import kz.belviria.features.payment.pojo.USMPaymentBody;
import kz.belviria.features.payment.pojo.USMResponse;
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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface PaymentAPI {

    /**
     * Posts the rental request and maps the reply to PaymentInvoices, while checkRentalPayment
     * further down posts the same request type to a different URL and gets
     * RentalPaymentInvoiceResponse back.
     */
    @POST("api/public/v2/invoices/create")
    Observable<PaymentInvoices> createRentalInvoice(@Body RentalPaymentInvoiceRequest rentalPaymentInvoiceRequest);

    /**
     * The three createPayment overloads post to one URL and differ only in body type. Java picks
     * the overload at compile time from the argument's static type, and the configured converter
     * serializes whichever object is passed. The device query parameter is written into the path
     * string, so it is sent without any method argument.
     */
    @POST("api/v2/payments/create?device=android_2.5.5")
    Observable<Payment> createPayment(@Body Invoice invoice);

    /**
     * This overload returns a Call instead of an Observable, so the caller runs it with execute on
     * a background thread or with enqueue and a callback.
     */
    @POST("api/v2/payments/create?device=android_2.5.5")
    Call<Payment> createPayment(@Body USMInvoice invoice);

    /**
     * The reply is returned as a raw ResponseBody with no conversion. The int paymentId becomes
     * its decimal text in the path, for example 42 gives api/payment/getkvit/42. The caller must
     * read and close the body stream.
     */
    @GET("api/payment/getkvit/{paymentId}")
    Call<ResponseBody> getPdf(@Path("paymentId") int paymentId);

    @POST("api/v2/payments/create?device=android_2.5.5")
    Observable<Payment> createPayment(@Body TaxModel taxModel);

    /**
     * Both query values are strings, so the caller formats the amount itself. A null argument
     * drops that parameter from the URL instead of sending it empty.
     */
    @GET("api/public/commission")
    Call<CommissionData> getCommission(@Query("operatorId") String operatorId, @Query("amount") String amount);

    @POST("api/public/v2/getAdditionalInfo")
    Observable<RentalPaymentInvoiceResponse> checkRentalPayment(@Body RentalPaymentInvoiceRequest rentalPaymentRequest);

    /**
     * Same URL and parameters as getCommission, exposed as an Observable for reactive callers.
     */
    @GET("api/public/commission")
    Observable<CommissionData> getCommissionInvoice(@Query("operatorId") String operatorId, @Query("amount") String amount);

    @GET("api/v2/subscriptions")
    Call<Subscriptions> getSubscriptionsByCall();

    /**
     * The id is percent-encoded into the path, and the unconverted reply body must be closed by
     * the caller.
     */
    @DELETE("api/v2/subscriptions/{id}")
    Call<ResponseBody> deleteSubscription(@Path("id") String id);

    @GET("api/v2/payments/history/login")
    Call<PaymentHistory> getPaymentHistoryByCall();

    /**
     * The three query strings are sent exactly as given, so the date format must match what the
     * server parses. Any null value is omitted from the URL.
     */
    @GET("api/v2/payments/history/login/category/date")
    Call<PaymentHistory> getPaymentHistoryByCallInPeriod(@Query("categoryId") String categoryId,
                                                         @Query("dateFrom") String dateFrom,
                                                         @Query("dateTo") String dateTo);

    /**
     * The iin fills the last path segment and is percent-encoded. getFioByIinByCall below requests
     * the same URL but returns a Call.
     */
    @GET("api/public/transfer/loadName/{iin}")
    Observable<Iin> getFioByIin(@Path("iin") String iin);

    @GET("api/public/transfer/loadName/{iin}")
    Call<Iin> getFioByIinByCall(@Path("iin") String iin);

    @GET("api/v2/operators")
    Observable<Operators> getOperators();

    @GET("api/v2/operators")
    Call<Operators> getOperatorsByCall();

    /**
     * The two createSubscription overloads share the URL and differ only in which body type the
     * converter serializes.
     */
    @POST("api/v2/subscriptions")
    Observable<Subscription> createSubscription(@Body Invoice invoice);

    @POST("api/v2/subscriptions")
    Observable<Subscription> createSubscription(@Body SubscriptionsDatum datum);

    @GET("api/v2/subscriptions")
    Observable<Subscriptions> getSubscriptions();

    /**
     * The card list is fetched with a POST whose body carries CardRequestData, not with a GET.
     */
    @POST("api/intervale/card?device=android_2.5.5")
    Observable<List<Card>> getCards(@Body CardRequestData cardRequestData);

    @POST("api/intervale/token?device=android_2.5.5")
    Observable<CardResponseData> getToken(@Body CardRequestData cardRequestData);

    @POST("api/intervale/token?device=android_2.5.5")
    Call<CardResponseData> getTokenByCall(@Body CardRequestData cardRequestData);

    /**
     * The registration steps start, confirm, status and cancel each put a token into the path and
     * post a CardRequestData body, and each returns CardResponseData.
     */
    @POST("api/intervale/card/registration/start/{token}?device=android_2.5.5")
    Observable<CardResponseData> startCard(@Path("token") String token,
                                           @Body CardRequestData cardRequestData);

    @POST("api/intervale/card/registration/confirm/{token}?device=android_2.5.5")
    Observable<CardResponseData> confirmCard(@Path("token") String token,
                                             @Body CardRequestData cardRequestData);

    @POST("api/intervale/card/registration/status/{token}?device=android_2.5.5")
    Observable<CardResponseData> statusCard(@Path("token") String token,
                                            @Body CardRequestData cardRequestData);

    @POST("api/intervale/card/registration/cancel/{token}?device=android_2.5.5")
    Observable<CardResponseData> cancelCard(@Path("token") String token,
                                            @Body CardRequestData cardRequestData);

    /**
     * The card id goes into the path while the DeleteCard body carries the remaining data. The
     * reply comes back unconverted.
     */
    @POST("api/intervale/card/{id}/delete?device=android_2.5.5")
    Observable<ResponseBody> deleteCard(@Path("id") String id,
                                        @Body DeleteCard deleteCardRequestData);

    /**
     * startPayment returns a Call, while the status, accept and decline methods for the same token
     * path return Observables. Callers therefore use both styles on these endpoints.
     */
    @POST("api/intervale/payment/start/{token}?device=android_2.5.5")
    Call<PaymentStatus> startPayment(@Path("token") String token,
                                     @Body PaymentStart paymentStart);

    @POST("api/intervale/payment/status/{token}?device=android_2.5.5")
    Observable<PaymentStatus> statusPayment(@Path("token") String token,
                                            @Body CardRequestData cardRequestData);

    @POST("api/intervale/payment/accept/{token}?device=android_2.5.5")
    Observable<CardResponseData> acceptPayment(@Path("token") String token,
                                               @Body CardRequestData cardRequestData);

    @POST("api/intervale/payment/decline/{token}?device=android_2.5.5")
    Observable<PaymentStatus> declinePayment(@Path("token") String token,
                                             @Body CardRequestData cardRequestData);

    /**
     * getDistricts passes parentId as a query parameter. A null parentId leaves the parameter out.
     */
    @GET("api/public/geo-object/parent/all")
    Observable<List<Region>> getRegions();

    @GET("api/public/geo-object")
    Observable<List<Region>> getDistricts(@Query("parentId") String parentId);

    /**
     * Unlike most paths here, this one has no api prefix, so it resolves directly under the base
     * URL's path.
     */
    @POST("public/check/operator")
    Call<PhoneOperator> checkOperator(@Body CheckOperator checkOperator);

    @GET("api/public/organizations/colvir/{iin}")
    Call<CheckIin> checkIin(@Path("iin") String iin);

    @POST("api/public/credit/report")
    Observable<List<BankCreditData>> getCredits(@Body CreditPersonData creditPersonData);

    @POST("api/v2/invoices/university/payment/create")
    Call<USMResponse> getUSMPayment(@Body USMPaymentBody bodyUSM);

    /**
     * Categories come back as a raw ResponseBody, so parsing and closing it are left to the
     * caller.
     */
    @GET("api/v2/categories")
    Observable<ResponseBody> getCategories();

    /**
     * This group of card methods uses its own path prefix and its own request and response types,
     * separate from the token-based card registration methods above.
     */
    @GET("api/openway/card?device=android_2.5.5")
    Observable<OWCardList> getOpenWayCards();

    @POST("api/openway/card/add?device=android_2.5.5")
    Observable<OWCardResponse> addOpenWayCard(@Body OpenWayPayment openWayPayment);

    /**
     * Add-card status is read with a GET keyed by token. The other card group reads status with a
     * POST and a body.
     */
    @GET("api/openway/card/add/status/{token}?device=android_2.5.5")
    Observable<OWCardStatus> addOpenWayCardStatus(@Path("token") String token);

    @POST("api/openway/card/rename?device=android_2.5.5")
    Observable<OWCardResponse> renameOpenWayCard(@Body OWCardRequest owCardRequest);

    @POST("api/openway/card/delete?device=android_2.5.5")
    Observable<OWCardResponse> deleteOpenWayCard(@Body OWCardRequest owCardRequest);

    @POST("api/openway/payment?device=android_2.5.5")
    Observable<OWCardResponse> createOpenWayPayment(@Body OpenWayPayment openWayPayment);

    /**
     * The status argument fills the segment after payment/status/ and is sent together with an
     * OpenWayPayment body.
     */
    @POST("api/openway/payment/status/{status}?device=android_2.5.5")
    Observable<OWCardResponse> getPaymentStatus(@Path("status") String status,
                                                @Body OpenWayPayment owCardRequest);

    /**
     * getInvoices2 and getFines post to the same URL with different body types. Their declared
     * return types alone decide whether the reply is mapped to Invoices or to Taxes.
     */
    @POST("api/v2/invoices/fine/create")
    Observable<Invoices> getInvoices2(@Body SubscriptionsDatum datum);

    @GET("api/v2/subscriptions/{id}/invoices")
    Observable<Invoices> getInvoices(@Path("id") int id);

    /**
     * The kbk code is percent-encoded into the path. This endpoint returns plain strings, while
     * getKNO returns Kno objects.
     */
    @GET("api/public/v2/knosbykbk/{kbk}")
    Observable<List<String>> getKNObyKBK(@Path("kbk") String kbkCode);

    @GET("api/public/v2/kbks")
    Observable<List<Kbk>> getKBK();

    @GET("api/public/v2/knos")
    Observable<List<Kno>> getKNO();

    @GET("api/public/v2/newknps")
    Observable<List<Knp>> getKNP();

    @POST("api/v2/invoices/tax/payment/create")
    Observable<Tax> paymentTax(@Body PaymentTax paymentTax);

    @POST("api/v2/invoices/fine/create")
    Observable<Taxes> getFines(@Body TaxBody taxBody);

    /**
     * The parcel and transfer status endpoints share the token path argument and the
     * CardRequestData body with statusPayment but use their own URLs.
     */
    @POST("api/intervale/payment/v2/parcellog/status/{token}?device=android_2.5.5")
    Observable<PaymentStatus> statusParcel(@Path("token") String token,
                                           @Body CardRequestData cardRequestData);

    @POST("api/intervale/payment/transfer/status/{token}?device=android_2.5.5")
    Observable<PaymentStatus> statusTransfer(@Path("token") String token,
                                             @Body CardRequestData cardRequestData);

    @POST("api/openway/payment/v2/parcellog/status/{token}?device=android_2.5.5")
    Observable<OWCardResponse> openWayStatusParcel(@Path("token") String token,
                                                   @Body CardRequestData cardRequestData);

    @GET("api/public/v3/payments/online-operator")
    Observable<OperatorDatum> getOnlinePaymentStatus(@Query("id") String id);

    @POST("api/v2/invoices/psf/create?device=android_2.5.5")
    Observable<SocialInvoice> createSocialPayment(@Body SocialPaymentRequest socialPaymentRequest);

    /**
     * A List query parameter expands into one depCodes pair per element, so [a, b] gives
     * depCodes=a&depCodes=b. A null search value is omitted.
     */
    @GET("api/public/offline/payments")
    Observable<List<Contractor>> startSearch(@Query("depCodes") List<String> depCodes,
                                             @Query("search") String search);

    @GET("api/public/offline/subcategory/payments")
    Observable<List<Contractor>> loadOfflinesByCategory(@Query("depCodes") List<String> depCodes,
                                                        @Query("subcategory") String subcategory);

    @GET("api/public/offline/payment/additional/{formCode}")
    Observable<List<OfflineField>> getOfflineFields(@Path("formCode") String formCode);

    @GET("api/public/offline/payments/{id}")
    Observable<Contractor> getOfflineInfo(@Path("id") String id);

    @POST("api/public/v2/invoices/offline/create")
    Observable<OfflineInvoice> createOfflineInvoice(@Body OfflinePaymentData paymentData);

    /**
     * Unlike most paths in this interface, the transfer, history and transfer-status URLs from
     * here on carry no device query parameter.
     */
    @POST("api/intervale/transfer/card2card/start/{token}")
    Call<TransferResponse> cardToCard(@Path("token") String token,
                                           @Body TransferCardsInfo transferCardsInfo);

    @POST("api/intervale/transfer/card2cash/start/{token}")
    Observable<TransferResponse> cardToCash(@Path("token") String token,
                                      @Body TransferCardsInfo transferCardsInfo);

    /**
     * These history endpoints are POSTs with no body parameter, so Retrofit sends an empty request
     * body.
     */
    @POST("api/intervale/history/CARD_TO_CASH")
    Call<Card2Cash> getCard2CashHistoryByCall();

    @POST("api/intervale/history/CARD_TO_CARD")
    Call<Card2Cash> getCard2CardHistoryByCall();

    /**
     * Uses the same path pattern as statusPayment but posts an Invoice body and maps the reply to
     * TransferStatus.
     */
    @POST("api/intervale/payment/status/{token}")
    Call<TransferStatus> getCard2CashStatusByCall(@Path("token") String token,
                                                  @Body Invoice invoice);
}
