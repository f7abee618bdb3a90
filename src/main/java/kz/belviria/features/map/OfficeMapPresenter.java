/*
 * Drives the office map screen: each method starts an Rx request through MapManager or
 * BookingManager, subscribes with an Observer and forwards the result or an error message to the
 * attached OfficeMapView, checking getView() for null before touching it because the view may have
 * detached before the response arrives. Error text comes from ErrorUtils.getMessage or a string
 * resource. loadData uses departmentsSubscription, the other requests reuse subscription, and
 * onStop cancels both, so the host should call it when the screen stops to drop pending callbacks.
 */
package kz.belviria.features.map;

import com.google.android.gms.maps.model.LatLngBounds;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kz.belviria.R;
import kz.belviria.features.booking.BookingManager;
import kz.belviria.features.booking.pojo.BookHistory;
import kz.belviria.features.map.pojo.BodyForId;
import kz.belviria.features.map.pojo.BodyForTitle;
import kz.belviria.features.map.pojo.Geocoding;
import kz.belviria.features.map.pojo.MapObject;
import kz.belviria.features.map.pojo.SearchResult;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * The offices in view have a subscription of their own; every other request shares one, so
 * starting one of those cancels whichever of them is still pending.
 */
class OfficeMapPresenter extends MvpBasePresenter<OfficeMapView> {

    /**
     * Starts as Subscriptions.empty() rather than null, so the isUnsubscribed checks and onStop
     * need no null test; unsubscribing that placeholder only flips its flag.
     */
    private Subscription subscription = Subscriptions.empty();
    /**
     * Holds only the visible-area request from loadData, so panning the map replaces it without
     * cancelling a search, route or booking check in progress.
     */
    private Subscription departmentsSubscription = Subscriptions.empty();

    /**
     * Loads departments inside the given map bounds, showing the spinner first and cancelling the
     * previous bounds request so a late result for an old area cannot overwrite the markers for
     * the new one.
     */
    void loadData(LatLngBounds latLngBounds) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!departmentsSubscription.isUnsubscribed()) {
            departmentsSubscription.unsubscribe();
        }

        // Bounds go in as northeast latitude, northeast longitude, southwest latitude, southwest
        // longitude; swapping the pairs would ask for a different box.
        departmentsSubscription = MapManager.findDepartments(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude, latLngBounds.southwest.latitude, latLngBounds.southwest.longitude)
                .subscribe(new Observer<List<MapObject>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            LogDog.d("Message map3:  " + ErrorUtils.getMessage(e) + " " + e);
                            getView().showLoading(false);
                            // The spinner is hidden for any error, but a message appears only for
                            // HTTP errors (server text, no retry) and UnknownHostException
                            // (no-internet string, retry offered); any other exception type shows
                            // nothing.
                            if (e instanceof HttpException) {
                                getView().showError(ErrorUtils.getMessage(e), false);
                            } else if (e instanceof UnknownHostException) {
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.error_no_internet), true);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<MapObject> datas) {
                        LogDog.d("Message map1: " + datas.toString());
                        if (getView() != null) {
                            LogDog.d("Message map2: " + datas.toString());
                            getView().showLoading(false);
                            getView().setData(datas);
                        }
                    }
                });
    }

    /**
     * Runs an address geocoding lookup on the shared subscription, cancelling any search, route or
     * booking check still pending.
     */
    void findByGeocoding(String address) {

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = MapManager.findByGeocoding(address)
                .subscribe(new Observer<Geocoding>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(ErrorUtils.getMessage(e), false);
                        }
                    }

                    @Override
                    public void onNext(Geocoding latLng) {
                        if (getView() != null) {

                        }
                    }
                });
    }

    /**
     * Searches departments by title; the result list goes straight to showSearchResult, and a new
     * call through the shared subscription drops any earlier result still in flight.
     */
    void findDepByTitle(BodyForTitle bodyForTitle) {

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = MapManager.findDepByTitle(bodyForTitle)
                .subscribe(new Observer<List<SearchResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(ErrorUtils.getMessage(e), false);
                        }
                    }

                    @Override
                    public void onNext(List<SearchResult> list) {
                        if (getView() != null) {
                            getView().showSearchResult(list);
                        }
                    }
                });
    }

    /**
     * Looks up a department by id and shows only the first MapObject of the returned list.
     */
    void findDepById(BodyForId bodyForId) {

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = MapManager.findDepById(bodyForId)
                .subscribe(new Observer<List<MapObject>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logging happens before the view check, so errors are recorded even after
                        // the view has detached.
                        LogDog.d("onError");
                        LogDog.d(e.toString());
                        if (getView() != null) {
                            getView().showError(ErrorUtils.getMessage(e), false);
                            LogDog.d("showError");
                        }
                    }

                    @Override
                    public void onNext(List<MapObject> mapObjectList) {
                        LogDog.d("onNext");
                        if (getView() != null) {
                            getView().showDepartment(mapObjectList.get(0));
                            LogDog.d("showDepartment");
                        }
                    }
                });
    }

    /**
     * Requests route data between origin and dest for the given mode and key, then hands the raw
     * JSON text to drawDirections when its status field reads OK.
     */
    void downloadRoutes(String origin, String dest, String mode, String key) {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = MapManager.downloadRoutes(origin, dest, mode, key)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogDog.d("error = " + e.toString());
                        if (getView() != null) {
                            getView().showError(ErrorUtils.getMessage(e), false);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (getView() != null) {
                            // A null body ends the call silently, with neither drawing nor an
                            // error shown.
                            if (responseBody == null) return;
                            try {
                                // The body is read once into bodyString, since an OkHttp
                                // ResponseBody can be consumed only once; the parsing, the
                                // body.string log and drawDirections all use this string.
                                String bodyString = responseBody.string();
                                JSONObject jsonObject = new JSONObject(bodyString);
                                // getString throws JSONException when status is missing, which
                                // lands in the catch below; any status text other than exactly OK
                                // shows the generic load error.
                                if (jsonObject.getString("status").equals("OK")) {
                                    LogDog.d("STATUS is OK");
                                    // This logs the ResponseBody object's toString, not its
                                    // content; the content is logged on the next line.
                                    LogDog.d("body = " + responseBody);
                                    LogDog.d("body.string = " + bodyString);
                                    getView().drawDirections(bodyString);
                                } else {
                                    LogDog.d("STATUS is NOT OK");
                                    getView().showError(AppContext.getAppContext().getResources().getString(R.string.error_cannot_load_data), false);
                                }
                            } catch (JSONException | IOException e) {
                                // Read or parse failures are printed and the view gets the same
                                // generic error with no retry.
                                e.printStackTrace();
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.error_cannot_load_data), false);
                            }
                        }
                    }
                });
    }

    /**
     * Loads booking history and tells the view whether any booking not yet in the past is flagged
     * current; the spinner is hidden on both success and error.
     */
    void checkActiveBookings() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = BookingManager.loadHistory()
                .subscribe(new Observer<List<BookHistory>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e), false);
                        }
                    }

                    @Override
                    public void onNext(List<BookHistory> bookHistories) {
                        // retainAll keeps the entries equal to a BookHistory built with status
                        // BOOKED, and it edits the list received from BookingManager in place.
                        bookHistories.retainAll(Collections.singletonList(new BookHistory().withStatus("BOOKED")));
                        Collections.reverse(bookHistories);
                        if (getView() != null) {
                            // c1 is read once as now, so every booking is compared with the same
                            // instant however long the loop runs.
                            Calendar c1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+6"), Locale.getDefault());
                            // c1 and c2 both read fields in GMT+6, so the field comparison
                            // matches real instants whatever the device zone.
                            Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+6"), Locale.getDefault());

                            // drop bookings whose time is already in the past
                            for (int i = 0; i < bookHistories.size(); i++) {
                                LogDog.d("time = " + bookHistories.get(i).getTime());
                                c2.setTimeInMillis(bookHistories.get(i).getTime());
                                // Fields are compared from year down to second, and a booking is
                                // removed only when now is larger at the first field that differs;
                                // if now is smaller there, no branch fires and the booking stays,
                                // and milliseconds are never compared. Example: now 14:30:00,
                                // booking 14:29:59 the same day gives minute 30 > 29, so it is
                                // dropped; now 14:30:00.900 and booking 14:30:00.200 match in
                                // every field, so it is kept.
                                if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR)) {
                                    LogDog.d("is after");
                                    // Removed by index (BookHistory.equals compares the status
                                    // only), stepping back so the next one is checked too.
                                    bookHistories.remove(i--);
                                } else if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
                                    if (c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH)) {
                                        LogDog.d("is after");
                                        bookHistories.remove(i--);
                                    } else if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
                                        if (c1.get(Calendar.DAY_OF_MONTH) > c2.get(Calendar.DAY_OF_MONTH)) {
                                            LogDog.d("is after");
                                            bookHistories.remove(i--);
                                        } else if (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
                                            if (c1.get(Calendar.HOUR_OF_DAY) > c2.get(Calendar.HOUR_OF_DAY)) {
                                                LogDog.d("is after");
                                                bookHistories.remove(i--);
                                            } else if (c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY)) {
                                                if (c1.get(Calendar.MINUTE) > c2.get(Calendar.MINUTE)) {
                                                    LogDog.d("is after");
                                                    bookHistories.remove(i--);
                                                } else if (c1.get(Calendar.MINUTE) == c2.get(Calendar.MINUTE)) {
                                                    if (c1.get(Calendar.SECOND) > c2.get(Calendar.SECOND)) {
                                                        LogDog.d("is after");
                                                        bookHistories.remove(i--);
                                                    }

                                                }
                                            }
                                        }

                                    }
                                }
                            }

                            // A booking counts as active only if it survived the filter and
                            // getCurrent() is true for it; one such entry is enough to report
                            // true.
                            if (!bookHistories.isEmpty()) {
                                boolean hasCurrentBookings = false;
                                for (BookHistory bookHistory : bookHistories) {
                                    if (bookHistory.getCurrent()) {
                                        hasCurrentBookings = true;
                                    }
                                }
                                getView().hasActiveBooking(hasCurrentBookings);
                            } else {
                                // The list is empty in this branch, so this always passes false.
                                getView().hasActiveBooking(!bookHistories.isEmpty());
                            }
                            getView().showLoading(false);
                        }
                    }
                });
    }

    /**
     * Cancels both the shared request and the bounds request so no callback reaches the view after
     * the screen stops; each is checked first, so calling this twice does no harm.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        if (!departmentsSubscription.isUnsubscribed())
            departmentsSubscription.unsubscribe();
    }
}
