/*
 * Declares one endpoint that posts a Courier as the request body and exposes the raw reply body.
 */
package kz.belviria.network;

import kz.belviria.features.courier.pojo.Courier;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CourierAPI {

    @POST("info/courier")
    Observable<ResponseBody> callCourier(@Body Courier courier);

}
