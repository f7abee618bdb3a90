/*
 * Presenter for the booking screen. It loads the services of a category, places a booking and then
 * records it in history, and looks up tracking entries by phone, passing each result or error to
 * the attached BookingView. Service loading, booking and history recording share one Rx
 * subscription, and each call unsubscribes whatever is pending first, so only the latest of these
 * requests reaches the view. Booking is a two-step chain: a successful book response is adjusted
 * and passed to addToHistory, and the view sees success only after that second call returns. The
 * phone lookup uses a Retrofit callback outside the subscription, so onStop does not cancel it.
 */
package kz.belviria.features.booking;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.booking.pojo.BookRequest;
import kz.belviria.features.booking.pojo.Booking;
import kz.belviria.features.booking.pojo.Service;
import kz.belviria.features.booking.pojo.Services;
import kz.belviria.features.tracking.TrackManager;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class BookingPresenter extends MvpBasePresenter<BookingView> {

    /**
     * Statuses accepted from a booking response; in book, any other value, for example 5, is
     * replaced by 0 before the entry goes to history.
     */
    List<Integer> statusList = Arrays.asList(0, 1, 2);

    /**
     * Holds the one request in flight among getServices, book and addToHistory; starting with an
     * empty subscription lets the first call unsubscribe it without a null check.
     */
    private Subscription subscription = Subscriptions.empty();

    public BookingPresenter() {

    }

    void getServices(int categoryId) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Cancels any pending service load, booking or history call, so a stale response cannot
        // overwrite the view.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = BookingManager.getServicesNew(categoryId)
                .subscribe(new Observer<Services>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showLoading(false);
                        getView().showError(ErrorUtils.getMessage(e));
                    }

                    @Override
                    public void onNext(Services services) {
                        getView().showLoading(false);

                        getView().setSchedule(services.getSchedule());

                        // The logging and matching below assume at least one category whose node
                        // list has at least two entries; with fewer, these get calls throw inside
                        // onNext.
                        LogDog.d("SW " + services.getCatlist().get(0).getNodes().get(0).getServices().toString());
                        LogDog.d("SW " + services.getCatlist().get(0).getNodes().get(1).getServices().toString());

                        LogDog.d("SW " + services.getLaneList().size());

                        Services services1 = new Services();
                        List<Service> serviceList = new ArrayList<>();

                        // Collect the lanes whose ids are listed in the first two nodes of the first category
                        for (int i = 0; i < services.getCatlist().get(0).getNodes().get(0).getServices().size(); i++) {
                            LogDog.d("SW " + services.getCatlist().get(0).getNodes().get(0).getServices().get(i).toString());

                            // Each id from node 0 is compared, as a string, with every lane's id,
                            // so serviceList follows the node's order: node ids [3, 1] and lanes
                            // [1, 2, 3] give [lane 3, lane 1], and a lane matching several ids is
                            // added once per match.
                            for (int j = 0; j < services.getLaneList().size(); j++) {
                                if (   services.getLaneList().get(j).getId().equals(   services.getCatlist().get(0).getNodes().get(0).getServices().get(i).toString()  ) ) {
                                    LogDog.d("SW131 " + services.getLaneList().get(j).getId());
                                    serviceList.add( services.getLaneList().get(j) );
                                }
                            }
                        }

                        // Node 1 is appended after node 0 in the same way, so a lane listed in
                        // both nodes appears twice in the result.
                        for (int i = 0; i < services.getCatlist().get(0).getNodes().get(1).getServices().size(); i++) {
                            LogDog.d("SW1 " + services.getCatlist().get(0).getNodes().get(1).getServices().get(i).toString());
                            LogDog.d("SW " + services.getLaneList().size());
                            for (int j = 0; j < services.getLaneList().size(); j++) {
                                if (   services.getLaneList().get(j).getId().equals(   services.getCatlist().get(0).getNodes().get(1).getServices().get(i).toString()  ) ) {
                                    LogDog.d("SW132 " + services.getLaneList().get(j).getId());
                                    serviceList.add( services.getLaneList().get(j) );
                                }
                            }
                        }

                        LogDog.d("SWU " + serviceList.size() );

                        // The matched lanes are wrapped in a new Services only to hand them to the
                        // view; the schedule was already set from the full response.
                        services1.setLaneList(serviceList);

                        getView().setServices(services1.getLaneList());

                    }
                });
    }

    void book(final BookRequest bookRequest,
              String branchTitle, String laneTitle,
              String categoryTitle, String serviceTitle) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Shares the subscription with getServices, so starting a booking cancels a service load
        // that is still in progress.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = BookingManager.bookNew(bookRequest)
                .subscribe(new Observer<Booking>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every booking failure is shown as the wrong-time message, whatever the
                        // cause.
                        getView().showLoading(false);
                        getView().showError(AppContext.getAppContext().getResources().
                                getString(R.string.text_booking_wrong_time));
                    }

                    @Override
                    public void onNext(Booking booking) {
                        LogDog.d("bookRequest.getTime1: " + booking.getData().getTime());

                        // The returned data is changed in place: the server's time is replaced
                        // with the requested time, and the branch and lane titles come from the
                        // arguments, so the history entry carries what the user chose.
                        Booking.Data data = booking.getData();
                        data.setTime(bookRequest.getTime());
                        data.setBranchTitle(branchTitle);
                        data.setLaneTitle(laneTitle);

                        if (!statusList.contains(data.getStatus())) {
                            data.setStatus(0);
                        }

                        // Loading stays visible here; it is cleared only when the history call
                        // finishes.
                        addToHistory(data);
                    }
                });

    }

    /**
     * Sends the finished booking to history and reports success with its token; it takes over the
     * shared subscription, so onStop now cancels this call.
     */
    private void addToHistory(Booking.Data data) {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        LogDog.d("bookRequest.getTime1: " + data.getTime());
        subscription = BookingManager.addBookToHistory(data)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (getView() != null) {
                            LogDog.d("onNext() of addToHistory()");
                            LogDog.d(responseBody.toString());
                            getView().showLoading(false);
                            // string() reads the body only to log it; an IOException is just
                            // printed and does not stop success from being reported.
                            try {
                                LogDog.d("body: ");
                                LogDog.d(responseBody.string());
                                LogDog.d("end");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            getView().success(data.getToken());
                        }
                    }
                });


    }

    /**
     * Looks up tracking entries for a phone number; it is not tracked by the subscription, so each
     * callback checks that a view is still attached.
     */
    public void searchByPhone(String phone) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        TrackManager.getTrackingByNumberCallTab(phone).enqueue(new Callback<List<SecondTabModel>>() {
            @Override
            public void onResponse(Call<List<SecondTabModel>> call, Response<List<SecondTabModel>> response) {
                LogDog.d("searchByPhone onResponse");
                if (getView() != null) {
                    getView().showLoading(false);
                    List<SecondTabModel> data = new ArrayList<>();

                    if (response.body() != null) {
                        // Each entry shows its barcode as both text and subtext and is tagged
                        // by_phone; the list replaces the view's data, with position 0 selected.
                        for (SecondTabModel model: response.body()) {
                            model.setText(model.getBarcode());
                            model.setSubtext(model.getBarcode());
                            model.setItemType("by_phone");

                            data.add(model);
                        }
                        getView().setData(data, 0);
                    }
                    else if (response.code() == 204) {
                        // Retrofit gives no body for 204, so this case shows the not-found message
                        // and clears the list by passing an empty one.
                        getView().showError(AppContext.getAppContext().getResources().
                                getString(R.string.text_booking_track_not_found));
                        getView().setData(data, 0);
                    }
                    else {
                        // Other status codes show a message from ErrorUtils for that code and
                        // leave the displayed list unchanged.
                        getView().showError(ErrorUtils.getMessage(response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SecondTabModel>> call, Throwable t) {
                LogDog.d("searchByPhone onFailure");
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Cancels the pending service, booking or history request; a phone lookup already started
     * keeps running.
     */
    public void onStop(){
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


}
