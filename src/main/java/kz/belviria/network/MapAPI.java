/*
 * Declares map-related lookups: finding branches inside a bounding box, by id or by title,
 * geocoding an address and fetching directions between two points. The path prefixes differ
 * between methods, so the host each one reaches depends on the base URL of the Retrofit instance
 * that builds this interface. Every method returns an RxJava Observable that sends its request
 * when subscribed.
 */
package kz.belviria.network;

import java.util.List;

import kz.belviria.features.map.pojo.BodyForId;
import kz.belviria.features.map.pojo.BodyForTitle;
import kz.belviria.features.map.pojo.Geocoding;
import kz.belviria.features.map.pojo.MapObject;
import kz.belviria.features.map.pojo.SearchResult;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MapAPI {

    /**
     * The four doubles become query values. For example, latLow 43.2, lngLow 76.8, latHigh 43.3
     * and lngHigh 77.0 request ?lat1=43.2&lng1=76.8&lat2=43.3&lng2=77.0.
     */
    @GET("api/find_dep_map_v2")
    Observable<List<MapObject>> findDepartments(
            @Query("lat1") double latLow,
            @Query("lng1") double lngLow,
            @Query("lat2") double latHigh,
            @Query("lng2") double lngHigh
    );

    @GET("maps/api/geocode/json")
    Observable<Geocoding> findByGeocoding(@Query("address") String address, @Query("key") String key, @Query("language") String language);

    /**
     * Returns the raw body, leaving the caller to parse the directions reply.
     */
    @GET("maps/api/directions/json")
    Observable<ResponseBody> downloadRoutes(@Query("origin")String origin,
                                                         @Query("destination")String destination,
                                                         @Query("sensor")String sensor,
                                                         @Query("mode")String mode,
                                                         @Query("language") String language);

    @POST("mail-app/api/public/find_dep_id")
    Observable<List<MapObject>> findDepById(@Body BodyForId body);

    @POST("mail-app/api/public/find_dep_title")
    Observable<List<SearchResult>> findDepByTitle(@Body BodyForTitle body);

}
