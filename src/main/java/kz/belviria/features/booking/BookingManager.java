/*
 * Gives static Rx access to the booking REST calls, which are spread across several base URLs: one
 * for hierarchy, services, booking and cancelling, one for the queue service, and one for the
 * history records. Each call builds a fresh BookingAPI for its base URL with the current user's
 * authenticated client. It runs the request on the io scheduler and delivers results on the
 * Android main thread, so observers may touch views directly. Nothing is sent until a caller
 * subscribes.
 */
package kz.belviria.features.booking;

import java.util.List;

import kz.belviria.features.auth.User;
import kz.belviria.features.booking.pojo.BookCancel;
import kz.belviria.features.booking.pojo.BookHistory;
import kz.belviria.features.booking.pojo.BookRequest;
import kz.belviria.features.booking.pojo.Booking;
import kz.belviria.features.booking.pojo.Department;
import kz.belviria.features.booking.pojo.Hierarchy;
import kz.belviria.features.booking.pojo.Services;
import kz.belviria.network.BookingAPI;
import kz.belviria.network.RetrofitBuilder;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookingManager {

    /**
     * Nothing is cached between calls, so the credentials are read anew for each request.
     */
    private static BookingAPI getBookingAPI(String url) {
        return RetrofitBuilder.get()
                .baseUrl(url)
                .client(User.getUserClient(User.getCredentials()))
                .build()
                .create(BookingAPI.class);
    }

    static Observable<Hierarchy> getHierarchy() {
        return getBookingAPI("https://booking.example/external-api/").getHierarchy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static Observable<List<Department>> getDepartments() {
        return getBookingAPI("https://api.queue.example/v1/cloudq/").getDepartments()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static Observable<Services> getServices(int branchId) {
        return getBookingAPI("https://api.queue.example/v1/cloudq/").getServices(branchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    static Observable<Services> getServicesNew(int branchId) {
        return getBookingAPI("https://booking.example/external-api/").getServicesNew(branchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static Observable<Booking> book(BookRequest bookRequest) {
        return getBookingAPI("http://api.queue.example/v1/cloudq/").bookNew(bookRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    static Observable<Booking> bookNew(BookRequest bookRequest) {
        return getBookingAPI("https://booking.example/external-api/").bookNew(bookRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Records a completed booking on the history base URL that loadHistory and cancelInHistory
     * also use.
     */
    static Observable<ResponseBody> addBookToHistory(Booking.Data book) {
        return  getBookingAPI("https://booking.example/mail-app/").addBookToHistory(book)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<BookHistory>> loadHistory() {
        return getBookingAPI("https://booking.example/mail-app/").loadHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cancels on the booking service only; cancelInHistory removes the history entry separately.
     */
    public static Observable<ResponseBody> cancel(BookCancel cancel) {
        return  getBookingAPI("https://booking.example/external-api/").cancel(cancel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes the history record with the given id.
     */
    static Observable<ResponseBody> cancelInHistory(int historyId) {
        return  getBookingAPI("https://booking.example/mail-app/").cancelInHistory(historyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
