/*
 * Declares Retrofit endpoints for parcel tracking. They cover a status mapping file, a department
 * list, per-number details and events, saved tracking lists, phone searches, supermarket position,
 * and parcel redirects that return either a String map or a Payment. Many endpoints appear twice,
 * as an Observable that runs when subscribed and as a Call for execute or enqueue. Several read
 * the same URL into different types, so the return type alone decides how a reply is parsed.
 */
package kz.belviria.network;

import java.util.List;
import java.util.Map;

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

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface TrackAPI {

    /**
     * A static JSON file is converted directly into a String-keyed map of StatusMap values.
     */
    @GET("static/new_mappings.json")
    Observable<Map<String, StatusMap>> getStatusMap();

    @GET("static/new_mappings.json")
    Call<Map<String, StatusMap>> getStatusMapByCall();

    /**
     * The index argument is sent as the v_code query parameter on a static JSON path, and a null
     * index omits it.
     */
    @GET("api/fp/jsons/all_dep.json")
    Call<List<Department>> getDepartmentInfo(@Query("v_code") String index);

    /**
     * The whole relative URL is the number, so what this fetches depends entirely on the Retrofit
     * instance's base URL. Retrofit percent-encodes the value, so a slash inside it becomes %2F
     * and stays within one segment.
     */
    @GET("{number}")
    Observable<Details> getTrackDetails(@Path("number") String number);

    @GET("{number}/events")
    Observable<History> getTrackHistory(@Path("number") String number);

    @GET("{number}/events")
    Call<History> getTrackHistoryByCall(@Path("number") String number);

    @GET("api/tracking")
    Observable<List<TrackItem>> getTracking();

    @GET("api/tracking")
    Call<List<TrackItem>> getTrackingByCall();

    /**
     * Three methods hit this search URL. They differ only in return style and in element type,
     * TrackItem or SecondTabModel.
     */
    @GET("api/parcellog/searchByPhone/{phone}")
    Call<List<TrackItem>> getTrackingByNumberCall(@Path("phone") String phone);

    @GET("api/parcellog/searchByPhone/{phone}")
    Observable<List<TrackItem>>  searchByPhone(@Path("phone") String phone);

    /**
     * Same URL as getTracking, with the reply mapped to SecondTabModel elements.
     */
    @GET("api/tracking")
    Call<List<SecondTabModel>> getTrackingByCallTab();

    @GET("api/tracking/v2")
    Call<List<SecondTabModel>> getTrackingWithStatuses();

    @GET("api/parcellog/searchByPhone/{phone}")
    Call<List<SecondTabModel>> getTrackingByNumberCallTab(@Path("phone") String phone);

    @GET("public/tracking/{track}")
    Call<Details> getTrackingByCallTab24(@Path("track") String track);

    @GET("public/supermarket")
    Observable<Supermarket> getSupermarketPosition(@Query("barcode") String track,
                                                   @Query("index") String index);

    @GET("public/supermarket")
    Call<Supermarket> getSupermarketPositionByCall(@Query("barcode") String track,
                                                   @Query("index") String index);

    /**
     * The save methods take a prebuilt RequestBody, so the caller chooses content type and payload
     * and Retrofit passes it through unconverted.
     */
    @POST("api/tracking")
    Observable<ResponseBody> saveTracking(@Body RequestBody requestBody);

    /**
     * The list of ids is serialized by the converter as the request body.
     */
    @POST("api/tracking/delete")
    Observable<ResponseBody> deleteTracking(@Body List<Long> ids);

    @POST("api/tracking")
    Call<ResponseBody> saveTrackingByCall(@Body RequestBody requestBody);

    @POST("api/tracking/subscription")
    Call<ResponseBody> saveTrackingByCallToGetNotifications(@Body RequestBody requestBody);

    @POST("api/v2/parcellog/getPhoneNumber")
    Observable<ParcelInfo> getParcelInfo(@Body ParcelInfoRequest data);

    @POST("api/v2/parcellog/getPhoneNumber")
    Call<ParcelInfo> getParcelInfoByCall(@Body ParcelInfoRequest data);

    @POST("api/byAddress/{keyword}")
    Observable<KazpostGeocoding> getParcelPlaceKazpost(@Path("keyword") String keyword);

    /**
     * Replies are converted to a String-keyed map, which leaves field lookup to the caller.
     */
    @POST("api/parcellog/sendActivationKey")
    Observable<Map<String, String>> sendActivationKey(@Body ParcelKeyRequest data);

    @POST("api/parcellog")
    Observable<Map<String, String>> redirectParcel(@Body ParcelRedirectRequest data);

    @POST("api/v2/parcellog/getPaymentInfoOpenway")
    Observable<Payment> redirectParcelByMoneyToHomeWithOpenWay(@Body ParcelRedirectRequest data);

    @POST("api/parcellog/openway")
    Observable<Payment> redirectParcelWithOpenWay(@Body ParcelRedirectRequest data);

    /**
     * These two redirect variants put a token in the path, unlike the two methods just above. All
     * four post a ParcelRedirectRequest and return Payment.
     */
    @POST("api/v2/parcellog/getPaymentInfoIntervale/{token}")
    Observable<Payment> redirectParcelByMoneyToHome(@Path("token") String token,
                                                    @Body ParcelRedirectRequest data);

    @POST("api/parcellog/intervale/{token}")
    Observable<Payment> redirectParcelByMoney(@Path("token") String token,
                                              @Body ParcelRedirectRequest data);

    /**
     * Sends a form-encoded body with one name field, and the id fills the last path segment. A
     * null name is left out of the form.
     */
    @FormUrlEncoded
    @POST("api/tracking/{id}")
    Observable<ResponseBody> editTracking(@Path("id") Long id, @Field("name") String name);
}
