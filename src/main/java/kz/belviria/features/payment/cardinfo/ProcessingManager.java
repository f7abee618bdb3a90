/*
 * Static gateway to the processing host. Each public method gets a Retrofit API object configured
 * with the current user's credentials, makes one call and returns an Observable. That Observable
 * does the network work on the io scheduler and delivers results on the Android main thread. The
 * first three calls use ProcessingAPI with the RxJava call adapter. The card service calls use the
 * nested CardServiceAPI through the onMain helper. Nothing is cached between calls, so each
 * request uses whatever credentials are current when its method is invoked.
 */
package kz.belviria.features.payment.cardinfo;

import java.util.List;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.cardinfo.tabs.ProcessingCardLimitStatusInformation;
import kz.belviria.features.payment.cardinfo.tabs.ProcessingCardSettingsStatus;
import kz.belviria.network.ProcessingAPI;
import kz.belviria.network.RetrofitBuilder;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProcessingManager {
    /**
     * Builds a new Retrofit instance per call, with the client from User.getUserClient for the
     * credentials read at that moment. A login change therefore applies to the next request.
     */
    private static ProcessingAPI getProcessingAPI(String url) {
        return RetrofitBuilder.get()
                .baseUrl(url)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(User.getUserClient(User.getCredentials()))
                .build()
                .create(ProcessingAPI.class);
    }

    /**
     * subscribeOn keeps the request off the main thread, and observeOn hands results and errors
     * back to it, so subscribers may update views directly.
     */
    public static Observable<CheckData> checkProcessing() {
        return getProcessingAPI("https://processing.example/api/").checkProcessing()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CheckIINData> checkProcessingIIN(String iin) {
        return getProcessingAPI("https://processing.example/api/").checkProcessingIIN(iin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<CardInformationData>> successInformation(ProcessingData data) {
        return getProcessingAPI("https://processing.example/api/").successInformation(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Card service endpoints of the processing host (history, limits, SMS notifications, 3-D
     * Secure, blocking). They sit beside ProcessingAPI's and resolve against the same base URL.
     */
    interface CardServiceAPI {
        /**
         * The paths have no leading slash, so Retrofit appends them after the base URL's trailing
         * api/ segment. A leading slash would drop that segment.
         */
        @POST("api/processing/card/transactions")
        Observable<List<ProcessingCardTransaction>> getCardTransactionHistory(@Body ProcessingCardRequest request);

        @POST("api/processing/card/limits")
        Observable<List<ProcessingCardLimitStatusInformation>> getCardLimits(@Body ProcessingCardRequest request);

        @POST("api/processing/card/limits/setup")
        Observable<Integer> setupLimit(@Body ProcessingCardRequest request);

        @POST("api/processing/card/sms/info")
        Observable<ProcessingCardSettingsStatus> getActivateSMSEventInfo(@Body ProcessingCardRequest request);

        @POST("api/processing/card/sms/activate")
        Observable<Integer> activateSms(@Body ProcessingCardRequest request);

        @POST("api/processing/card/sms/status")
        Observable<Integer> changeSmsStatus(@Body ProcessingCardRequest request);

        @POST("api/processing/card/3ds/info")
        Observable<ProcessingCardSettingsStatus> get3DSecureInfo(@Body ProcessingCardRequest request);

        @POST("api/processing/card/3ds/enable")
        Observable<ProcessingCardSettingsStatus> enable3DSecure(@Body ProcessingCardRequest request);

        @POST("api/processing/card/3ds/disable")
        Observable<ProcessingCardSettingsStatus> disable3DSecure(@Body ProcessingCardRequest request);

        @POST("api/processing/card/block")
        Observable<ProcessingCardSettingsStatus> blockCard(@Body ProcessingCardRequest request);

        /**
         * The only GET here and the only call that sends no request body.
         */
        @GET("api/processing/card/phone")
        Observable<ProcessingCardSettingsStatus> getCardPhoneNumber();
    }

    /**
     * Same base URL and client as getProcessingAPI, but this builder adds no RxJava call adapter.
     * The Observable return types depend on what RetrofitBuilder.get() already sets up.
     */
    private static CardServiceAPI getCardServiceAPI() {
        return RetrofitBuilder.get()
                .baseUrl("https://processing.example/api/")
                .client(User.getUserClient(User.getCredentials()))
                .build()
                .create(CardServiceAPI.class);
    }

    /**
     * Shared by every card service method. subscribeOn moves the request to the io scheduler
     * wherever it sits in the chain. observeOn moves delivery to the main thread, so operators the
     * caller chains afterwards also run there.
     */
    private static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each call builds a fresh CardServiceAPI, and the request object is sent as the JSON body
     * without changes.
     */
    public static Observable<List<ProcessingCardTransaction>> getCardTransactionHistory(ProcessingCardRequest request) {
        return onMain(getCardServiceAPI().getCardTransactionHistory(request));
    }

    public static Observable<List<ProcessingCardLimitStatusInformation>> getCardLimits(ProcessingCardRequest request) {
        return onMain(getCardServiceAPI().getCardLimits(request));
    }

    /**
     * Replies with a bare Integer rather than a status object, as activateSms and changeSmsStatus
     * also do.
     */
    public static Observable<Integer> setupLimit(ProcessingCardRequest request) {
        return onMain(getCardServiceAPI().setupLimit(request));
    }

    public static Observable<ProcessingCardSettingsStatus> getActivateSMSEventInfo(ProcessingCardRequest request) {
        return onMain(getCardServiceAPI().getActivateSMSEventInfo(request));
    }

    public static Observable<Integer> activateSms(ProcessingCardRequest request) {
        return onMain(getCardServiceAPI().activateSms(request));
    }

    /**
     * request.status is "EN_NOTIF_C" to turn notifications on and "DIS_NOTIF_C" to turn them off.
     */
    public static Observable<Integer> changeSmsStatus(ProcessingCardRequest request) {
        return onMain(getCardServiceAPI().changeSmsStatus(request));
    }

    public static Observable<ProcessingCardSettingsStatus> get3DSecureInfo(ProcessingCardRequest request) {
        return onMain(getCardServiceAPI().get3DSecureInfo(request));
    }

    public static Observable<ProcessingCardSettingsStatus> enable3DSecure(ProcessingCardRequest request) {
        return onMain(getCardServiceAPI().enable3DSecure(request));
    }

    public static Observable<ProcessingCardSettingsStatus> disable3DSecure(ProcessingCardRequest request) {
        return onMain(getCardServiceAPI().disable3DSecure(request));
    }

    public static Observable<ProcessingCardSettingsStatus> blockCard(ProcessingCardRequest request) {
        return onMain(getCardServiceAPI().blockCard(request));
    }

    /**
     * The phone number the bank has for the user's card, used for SMS and 3-D Secure codes.
     */
    public static Observable<ProcessingCardSettingsStatus> getCardPhoneNumber() {
        return onMain(getCardServiceAPI().getCardPhoneNumber());
    }
}
