/*
 * Declares the booking endpoints: making a booking, browsing branches, their services and the
 * branch hierarchy, and loading or cancelling booked visits. Paired methods such as book and
 * bookNew, or getServices and getServicesNew, send the same types to different paths. Every method
 * returns an RxJava Observable that sends its request on subscription.
 */
package kz.belviria.network;

import java.util.List;

import kz.belviria.features.booking.pojo.BookCancel;
import kz.belviria.features.booking.pojo.BookHistory;
import kz.belviria.features.booking.pojo.BookRequest;
import kz.belviria.features.booking.pojo.Booking;
import kz.belviria.features.booking.pojo.Department;
import kz.belviria.features.booking.pojo.Hierarchy;
import kz.belviria.features.booking.pojo.Services;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface BookingAPI {

    @POST("book")
    Observable<Booking> book(@Body BookRequest requestData);

    @POST("booking/book")
    Observable<Booking> bookNew(@Body BookRequest requestData);

    /**
     * The id is written into the path, so cancelling booking 42 requests api/booking/cancel/42.
     */
    @GET("api/booking/cancel/{id}")
    Observable<ResponseBody> cancelInHistory(@Path("id") int requestData);

    @POST("api/booking")
    Observable<ResponseBody> addBookToHistory(@Body Booking.Data data);

    @GET("api/v2/booking")
    Observable<List<BookHistory>> loadHistory();

    @GET("booking/hierarchy")
    Observable<Hierarchy> getHierarchy();

    @GET("branch.json/{id}")
    Observable<Services> getServices(@Path("id") int id);

    @GET("booking/branch.json/{id}")
    Observable<Services> getServicesNew(@Path("id") int id);

    @GET("branchesList")
    Observable<List<Department>> getDepartments();

    @POST("booking/booking/cancel")
    Observable<ResponseBody> cancel(@Body BookCancel bookCancel);
}
