/*
 * Static entry points for parcel tracking, redirect, payment, geocoding and department requests.
 * Each one builds a fresh Retrofit TrackAPI for the given base URL. getTrackAPI attaches the
 * client built from the stored user credentials and getPublicTrackAPI attaches the public client,
 * so the helper a method calls decides whether its request carries the user's credentials. Methods
 * returning Observable subscribe on the io scheduler and deliver on the Android main thread, so
 * subscribers may touch views. Methods returning Call leave execution to the caller, who chooses
 * execute or enqueue.
 */
package kz.belviria.features.tracking;

import java.util.List;
import java.util.Map;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.cod.pojo.CodPaymentDetails;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.tracking.details.pojo.Supermarket;
import kz.belviria.features.tracking.details.pojo.events.Department;
import kz.belviria.features.tracking.details.pojo.events.History;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.pojo.StatusMap;
import kz.belviria.features.tracking.pojo.TrackItem;
import kz.belviria.features.tracking.redirect.pojo.KazpostGeocoding;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfo;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfoRequest;
import kz.belviria.features.tracking.redirect.pojo.ParcelKeyRequest;
import kz.belviria.features.tracking.redirect.pojo.ParcelRedirectRequest;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.network.RetrofitBuilder;
import kz.belviria.network.TrackAPI;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackManager {
    /**
     * Credentials are read on every call, so a request built after login or logout uses the
     * current ones. Retrofit rejects a base URL that does not end in a slash, and every base used
     * here ends in one.
     */
    private static TrackAPI getTrackAPI(String url) {
        return RetrofitBuilder.get()
                .baseUrl(url)
                .client(User.getUserClient(User.getCredentials()))
                .build().create(TrackAPI.class);
    }

    /**
     * Same builder with the public client, used for track details, track history, supermarket
     * positions and department info.
     */
    private static TrackAPI getPublicTrackAPI(String url) {
        return RetrofitBuilder.get()
                .baseUrl(url)
                .client(User.getPublicClient())
                .build().create(TrackAPI.class);
    }

    /**
     * Uses the site root as its base rather than the mail-app base, with the authenticated client.
     */
    public static Observable<Map<String, StatusMap>> getStatusMap() {
        return getTrackAPI("https://belviria.kz/")
                .getStatusMap()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Details and history use the public tracking v2 base and client, so they need no stored
     * credentials.
     */
    public static Observable<Details> getTrackDetails(String trackNumber) {
        return getPublicTrackAPI("https://belviria.kz/external-api/tracking/api/v2/")
                .getTrackDetails(trackNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<History> getTrackHistory(String trackNumber) {
        return getPublicTrackAPI("https://belviria.kz/external-api/tracking/api/v2/")
                .getTrackHistory(trackNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Package-private, so only classes in the tracking package can search by phone.
     */
    static Observable<List<TrackItem>> searchByPhone(String phone) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .searchByPhone(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the signed-in user's saved tracks, which is why it goes through the authenticated
     * helper.
     */
    public static Observable<List<TrackItem>> getTracking() {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .getTracking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * These Observables are cold: nothing is sent until subscribe, and each new subscribe sends
     * the request again.
     */
    public static Observable<ResponseBody> saveTracking(RequestBody requestBody) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .saveTracking(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ids is handed to TrackAPI unchanged. How the list is encoded in the request is set by that
     * method's declaration.
     */
    public static Observable<ResponseBody> deleteTracking(List<Long> ids) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .deleteTracking(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> editTracking(Long id, String name) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .editTracking(id, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ParcelInfo> getParcelInfo(ParcelInfoRequest parcelInfoRequest) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .getParcelInfo(parcelInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses a different host, api.belviria.kz, still with the authenticated client.
     */
    public static Observable<KazpostGeocoding> findByGeocoding(String address) {
        return getTrackAPI("https://api.belviria.kz/")
                .getParcelPlaceKazpost(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Server replies for activation and redirect are read as a plain string map rather than a
     * typed object.
     */
    public static Observable<Map<String,String>> sendActivationKey(ParcelKeyRequest p) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .sendActivationKey(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Map<String,String>> redirectParcel(ParcelRedirectRequest p) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .redirectParcel(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * locale is passed as its own argument ahead of the request, unlike the OpenWay variants
     * further down, which take only the request.
     */
    public static Observable<Payment> redirectParcelByMoney(String locale, ParcelRedirectRequest p) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .redirectParcelByMoney(locale,p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Payment> redirectParcelByMoneyToHome(String locale, ParcelRedirectRequest p) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .redirectParcelByMoneyToHome(locale,p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * On the mail-app base but with the public client, unlike the other mail-app calls in this
     * class except its Call form.
     */
    public static Observable<Supermarket> getSupermarketPosition(String shopID, String positionID) {
        return getPublicTrackAPI("https://belviria.kz/mail-app/")
                .getSupermarketPosition(shopID, positionID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //-------------------------------callTab----------------------------------

    public static Call<List<SecondTabModel>> getTrackingByCallTab() {
        // Returns an unexecuted Retrofit Call. A Call can run only once, so clone it to retry.
        return getTrackAPI("https://belviria.kz/mail-app/")
                .getTrackingByCallTab();
    }

    public static Call<List<SecondTabModel>> getTrackingWithStatuses() {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .getTrackingWithStatuses();
    }

    /**
     * Unlike its list-returning neighbours, this returns one Details object for the given track.
     */
    public static Call<Details> getTrackingByCallTab24(String track) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .getTrackingByCallTab24(track);
    }

    public static Call<List<SecondTabModel>> getTrackingByNumberCallTab(String number) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .getTrackingByNumberCallTab(number);
    }

    /**
     * Call form returning TrackItem lists, alongside the callTab methods above that return
     * SecondTabModel lists.
     */
    public static Call<List<TrackItem>> getTrackingByCall() {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .getTrackingByCall();
    }

    public static Call<List<TrackItem>> getTrackingByNumberCall(String number) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .getTrackingByNumberCall(number);
    }

    public static Call<Supermarket> getSupermarketPositionByCall(String shopID, String positionID) {
        return getPublicTrackAPI("https://belviria.kz/mail-app/")
                .getSupermarketPositionByCall(shopID, positionID);
    }

    /**
     * Call counterpart of getStatusMap, with the same root base and authenticated client.
     */
    public static Call<Map<String, StatusMap>> getStatusMapByCall() {
        return getTrackAPI("https://belviria.kz/")
                .getStatusMapByCall();
    }

    /**
     * Call counterpart of getTrackHistory, also on the public tracking v2 base and client.
     */
    public static Call<History> getTrackHistoryByCall(String trackNumber) {
        return getPublicTrackAPI("https://belviria.kz/external-api/tracking/api/v2/")
                .getTrackHistoryByCall(trackNumber);
    }

    /**
     * Call counterpart of saveTracking. The notifications variant below takes the same RequestBody
     * but calls a separate TrackAPI method.
     */
    public static Call<ResponseBody> saveTrackingByCall(RequestBody requestBody) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .saveTrackingByCall(requestBody);
    }

    public static Call<ResponseBody> saveTrackingByCallToGetNotifications(RequestBody requestBody) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .saveTrackingByCallToGetNotifications(requestBody);
    }

    public static Call<ParcelInfo> getParcelInfoByCall(ParcelInfoRequest parcelInfoRequest) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .getParcelInfoByCall(parcelInfoRequest);
    }

    /**
     * Department info comes from bot.belviria.kz without user credentials.
     */
    public static Call<List<Department>> getDepartmentInfo(String departmentId) {
        return getPublicTrackAPI("https://bot.belviria.kz/")
                .getDepartmentInfo(departmentId);
    }

    /**
     * Same authenticated mail-app base as redirectParcelByMoney; only the TrackAPI method called
     * differs.
     */
    public static Observable<Payment> redirectParcelWithOpenWay(ParcelRedirectRequest p) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .redirectParcelWithOpenWay(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Payment> redirectParcelByMoneyToHomeWithOpenWay(ParcelRedirectRequest p) {
        return getTrackAPI("https://belviria.kz/mail-app/")
                .redirectParcelByMoneyToHomeWithOpenWay(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cash-on-delivery details of a scanned 13-character barcode. TrackAPI has no such endpoint,
     * so the request is declared in CodAPI below, on the authenticated mail-app base.
     */
    public static Observable<CodPaymentDetails> getTrackCodInformation(String barcode) {
        // Repeats getTrackAPI's builder steps because that helper always creates a TrackAPI. The
        // base URL and client match it.
        return RetrofitBuilder.get()
                .baseUrl("https://belviria.kz/mail-app/")
                .client(User.getUserClient(User.getCredentials()))
                .build().create(CodAPI.class)
                .getTrackCodInformation(barcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Retrofit generates the implementation at runtime. The relative path is joined to the
     * mail-app base, so barcode "AB123456789KZ" requests api/parcellog/cod/AB123456789KZ under
     * that base.
     */
    interface CodAPI {
        @GET("api/parcellog/cod/{barcode}")
        Observable<CodPaymentDetails> getTrackCodInformation(@Path("barcode") String barcode);
    }
}
