/*
 * Declares the account endpoints for a Retrofit client. These cover registration and activation,
 * two-step password and login recovery, fetching the signed-in user, logout, profile, phone and
 * address changes, photo upload, and push-token and push-setting calls. Retrofit builds the
 * implementation and converts bodies and replies with its configured converter. Nearly every
 * method returns an RxJava Observable, so no request goes out until it is subscribed, and each
 * subscription sends a new one. The photo upload returns a Call instead.
 */
package kz.belviria.network;

import java.util.Map;

import kz.belviria.features.auth.PushActivationData;
import kz.belviria.features.auth.PushActivationStatus;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.pojo.TelegramIntegration;
import kz.belviria.features.auth.profile.pojo.UserJSON;
import kz.belviria.features.auth.register.pojo.RegisterRequestData;
import kz.belviria.features.auth.restore.pojo.RestoreActivationData;
import kz.belviria.features.auth.restore.pojo.RestoreRequestData;
import kz.belviria.features.payment.credits.FullNameJSON;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.service.TokenBody;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface AuthAPI {

    /**
     * Returns the raw reply body. activatePassword2 posts the same data to the same path but has
     * the converter parse the reply into RestoreActivationData.
     */
    @POST("public/forgot_password_step2")
    Observable<ResponseBody> activatePassword(@Body RestoreActivationData activationData);

    @POST("public/forgot_password_step2")
    Observable<RestoreActivationData> activatePassword2(@Body RestoreActivationData activationData);

    @POST("public/forgot_login_step2")
    Observable<RestoreActivationData> activateLogin(@Body RestoreActivationData activationData);

    /**
     * The fixed device query parameter is written into the annotation, so every registration
     * request carries it.
     */
    @POST("api/register?device=android_2.5.5")
    Observable<ResponseBody> registerUser(@Body RegisterRequestData requestData);

    @GET("api/activate")
    Observable<ResponseBody> activateUser(@Query("login") String login, @Query("key") String key);

    /**
     * A null authType leaves the query parameter out, because Retrofit skips null query values.
     */
    @GET("api/account")
    Observable<User> auth(@Query("authType") String authType);

    @POST("public/forgot_password_step1")
    Observable<ResponseBody> restorePassword(@Body RestoreRequestData restoreRequestData);

    @POST("public/forgot_login_step1")
    Observable<ResponseBody> restoreLogin(@Body RestoreRequestData restoreRequestData);

    @GET("api/account/logout")
    Observable<ResponseBody> logout();

    @GET("api/account/telegram")
    Observable<TelegramIntegration> getTelegramIntegration();

    @GET("api/account/confirm_mobile")
    Observable<ResponseBody> confirmMobile(@Query("key") String privateKey);

    /**
     * Each map entry becomes one multipart part named by its key. Because this returns a Call, it
     * must be executed or enqueued, and a Call runs only once.
     */
    @Multipart
    @POST("api/account/uploadPhoto")
    Call<ResponseBody> updateProfilePhoto(@PartMap Map<String, RequestBody> taskParams);


    /**
     * Uses the same path as sendBodyPushToken, but sends the type and token as query parameters
     * instead of a body.
     */
    @POST("api/account/mobileToken")
    Observable<ResponseBody> sendPushToken(@Query("type") String type, @Query("token") String token);

    @POST("api/account/mobileToken")
    Observable<ResponseBody> sendBodyPushToken(@Body TokenBody tokenBody);

    @POST("api/account/address")
    Observable<ResponseBody> changeAddress(@Body KazpostPlaceFullAddress fullAddress);

    @POST("api/account")
    Observable<ResponseBody> updateOriginProfile(@Body UserJSON user);

    @POST("api/updateIIN")
    Observable<ResponseBody> changeIIN(@Body UserJSON userJSON);

    @POST("api/check/isis")
    Observable<FullNameJSON> checkIsis(@Body FullNameJSON fullName);

    /**
     * The converter writes the boxed Long as the whole body, a bare number rather than an object.
     */
    @POST("api/account/change_mobile")
    Observable<ResponseBody> changeMobile(@Body Long phone);

    @POST("api/account/address/delete")
    Observable<ResponseBody> deleteAddress(@Body int id);

    @POST("api/v2/mail/setSeenFlag")
    Observable<ResponseBody> sendSeenStatus(@Body PushActivationStatus status);

    @GET("api/account/getDisablePush")
    Observable<PushActivationData> checkPush();

    @POST("api/disablePush")
    Observable<ResponseBody> disablePush();

    @POST("api/change-mobile-security")
    Observable<ResponseBody> changeMobileSecurity();
}
