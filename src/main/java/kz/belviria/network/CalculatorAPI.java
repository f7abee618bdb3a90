/*
 * Declares one endpoint that posts a calculation request and three that fetch static JSON files.
 * Each file is parsed into a map from string keys to StatusMap values.
 */
package kz.belviria.network;

import java.util.Map;

import kz.belviria.features.calculator.CalculatorRequest;
import kz.belviria.features.calculator.CalculatorResponse;
import kz.belviria.features.tracking.pojo.StatusMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface CalculatorAPI {

    /**
     * Each subscription posts the request again and yields a freshly parsed CalculatorResponse.
     */
    @POST("info/calculate")
    Observable<CalculatorResponse> callculate(@Body CalculatorRequest cardRequest);

    @GET("app/static/delivery.json")
    Observable<Map<String, StatusMap>> getDeliveryMap();

    @GET("app/static/mppo.json")
    Observable<Map<String, StatusMap>> mppoMap();

    @GET("app/static/calc.json")
    Observable<Map<String, StatusMap>> calculateMap();
}
