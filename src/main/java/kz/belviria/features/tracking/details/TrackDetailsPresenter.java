/*
 * Fetches parcel tracking data for one track number and passes it to an attached TrackDetailsView.
 * Calls go out through TrackManager as Retrofit calls or Rx subscriptions, and each callback
 * checks getView() first, because the view may have detached before the reply arrives. The status
 * map is always fetched before the history, so the history is drawn with that map. The presenter
 * can also register a number for notifications and then send a mail through MailProvider. It can
 * look up redirect and price info, department data and a supermarket shelf position.
 */
package kz.belviria.features.tracking.details;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.mail.MailProvider;
import kz.belviria.features.mail.write.pojo.Message;
import kz.belviria.features.tracking.TrackManager;
import kz.belviria.features.tracking.details.pojo.Supermarket;
import kz.belviria.features.tracking.details.pojo.events.Activity;
import kz.belviria.features.tracking.details.pojo.events.Department;
import kz.belviria.features.tracking.details.pojo.events.History;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.pojo.StatusMap;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfo;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfoRequest;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class TrackDetailsPresenter extends MvpBasePresenter<TrackDetailsView> {
    /**
     * Starts as an empty subscription so the field is never null. getTrackDetails uses it, and
     * sendMessage uses mailSubscription, so neither one unsubscribes a pending run of the other.
     */
    private Subscription subscription = Subscriptions.empty();
    private Subscription mailSubscription = Subscriptions.empty();


    /**
     * Entry point for the history screen: it loads the status map first and then chains into
     * getTrackHistory with it, so the history is never shown without the map. Loading is shown
     * here, hidden on reply, and shown again by getTrackHistory.
     */
    public void getStatusMap(String number) {
        if (getView() != null)
            getView().showLoading(true);

        TrackManager.getStatusMapByCall().enqueue(new Callback<Map<String, StatusMap>>() {
            @Override
            public void onResponse(Call<Map<String, StatusMap>> call, Response<Map<String, StatusMap>> response) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // A reply with no body, such as a non-2xx status, stops the chain and shows
                    // the HTTP status message instead of requesting the history.
                    if (response.body() != null)
                        getTrackHistory(number, response.body());
                    else
                        getView().showError(response.message());
                }
            }

            @Override
            public void onFailure(Call<Map<String, StatusMap>> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    private void getTrackHistory(String number, final Map<String, StatusMap> statusMap) {
        if (getView() != null)
            getView().showLoading(true);

        // The number is upper-cased before the lookup, so a null number throws here rather than in
        // a callback.
        TrackManager.getTrackHistoryByCall(number.toUpperCase()).enqueue(new Callback<History>() {
            @Override
            public void onResponse(Call<History> call, Response<History> response) {
                if (getView() != null) {
                    getView().showLoading(false);
                    if (response.body() != null)
                        getView().setTrackHistory(response.body(), statusMap, true);
                    else
                        getView().showError(response.message());
                }
            }

            @Override
            public void onFailure(Call<History> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    public void getTrackDetails(String number) {
        if (getView() != null)
            getView().showLoading(true);

        // Cancels any earlier lookup still in flight, so only the most recent number's details
        // reach the view.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = TrackManager.getTrackDetails(number.toUpperCase())
                .subscribe(new Observer<Details>() {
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
                    public void onNext(Details details) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // "-1000" is the code of a successful lookup
                            if (details.getError().equals("-1000"))
                                getView().setTrackDetails(details);
                            else
                                getView().finishActivity();
                        }
                    }
                });
    }

    public void loadTrack24(String trackNumber) {
        if (getView() != null)
            getView().showLoading(true);

        TrackManager.getTrackingByCallTab24(trackNumber).enqueue(new Callback<Details>() {
            @Override
            public void onResponse(Call<Details> call, Response<Details> response) {
                LogDog.d("loadTrack24 onResponse");
                if (getView() != null) {
                    getView().showLoading(false);
                    if (response.body() != null)
                        getView().setTrackDetails(response.body());
                    else {
                        // A reply without a body closes the screen rather than showing an error.
                        getView().finishActivity();
                    }
                }
            }

            @Override
            public void onFailure(Call<Details> call, Throwable t) {
                LogDog.d("loadTrack24 onFailure");
                LogDog.d("Message response error 1: " + t);
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                    // On failure the error is shown and the screen is closed straight after.
                    getView().finishActivity();
                }
            }
        });

    }

    /**
     * Sends the number as a plain-text body and ignores both the result and any failure.
     */
    public void saveTracking(String number) {
        TrackManager.saveTrackingByCall(RequestBody.create(MediaType.parse("text/plain"), number)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //nothing
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //nothing
            }
        });
    }

    public void saveTrackingToGetNotifications(final String number) {
        TrackManager.saveTrackingByCallToGetNotifications(RequestBody.create(MediaType.parse("text/plain"), number)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The notification mail is sent only when the registration reply has a body. Its
                // subject is the track number, it has one recipient, and its text comes from the
                // track_old_notification string resource.
                if (response.body() != null) {
                    Message message = new Message();
                    message.setSbj(number);
                    ArrayList<String> to = new ArrayList<>();
                    to.add("track@mail.example");
                    message.setTo(to);
                    message.setMsg(AppContext.getAppContext().getResources().getString(R.string.track_old_notification));
                    sendMessage(message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the mail and ignores the outcome; a new call cancels a send that is still pending.
     */
    void sendMessage(Message messageToSend) {
        if (!mailSubscription.isUnsubscribed()) {
            mailSubscription.unsubscribe();
        }

        mailSubscription = MailProvider.sendMessage(messageToSend)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }
                });
    }

    public void getParcelInfo(final ParcelInfoRequest body) {
        TrackManager.getParcelInfoByCall(body).enqueue(new Callback<ParcelInfo>() {
            @Override
            public void onResponse(Call<ParcelInfo> call, Response<ParcelInfo> response) {
                if (getView() != null) {
                    if (response.body() != null) {
                        LogDog.d("Message: parcel: " + response.body().getStatusCode() + " " + response.body().getStatus());
                        // A null status code makes showRedirect ask for its dialog (second
                        // argument true); any non-null code passes false.
                        if (response.body().getStatusCode() == null)
                            getView().showRedirect(body.isPostamat(), true);
                        else
                            getView().showRedirect(body.isPostamat(), false);
                        LogDog.d("SSSW " + response.body().getStoragePayment());
                        try {
                        // Prices and the overdue storage amount are each passed on only when
                        // present, so the view gets neither call for a missing field.
                        if (response.body().getPriceList()!=null){
                            getView().loadPrices(response.body().getPriceList());
                        }} catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        try {
                        if (response.body().getStoragePayment()!=null){
                            getView().showOverdue(response.body().getStoragePayment());
                        }} catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // This getView() check is repeated inside a block that has already checked
                        // it, so it changes nothing here.
                        if (getView() != null)
                            getView().showRedirect(body.isPostamat(), false);
                        // retry once as a regular parcel when the postamat lookup gave nothing
                        if (body.isPostamat()) {
                            // Clears the flag on the same request object before the retry, so the
                            // retry gets isPostamat false and cannot start another one. The
                            // caller's object keeps the cleared flag afterwards.
                            body.setPostamat(false);
                            getParcelInfo(body);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ParcelInfo> call, Throwable t) {
                if (getView() != null)
                    getView().showRedirect(body.isPostamat(), false);
                // A failed call follows the same fallback as an empty reply: redirect without
                // dialog, then one retry as a regular parcel.
                if (body.isPostamat()) {
                    body.setPostamat(false);
                    getParcelInfo(body);
                }
            }
        });
    }

    /**
     * Only the two Rx subscriptions are cancelled; the enqueued Retrofit calls still complete, and
     * their callbacks rely on the getView() checks.
     */
    public void onStop(){
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        if (!mailSubscription.isUnsubscribed())
            mailSubscription.unsubscribe();

    }
    /**
     * The response body goes to the view as is, so setDepartmentInfo can get null on a non-2xx
     * reply. Failures are only logged.
     */
    public void getDepartmentInfo(String code){
        TrackManager.getDepartmentInfo(code).enqueue(new Callback<List<Department>>() {
            @Override
            public void onResponse(Call<List<Department>> call, Response<List<Department>> response) {
                LogDog.d("getDepartmentInfo onResponse");
                if (getView() != null)
                    getView().setDepartmentInfo(response.body());

            }

            @Override
            public void onFailure(Call<List<Department>> call, Throwable t) {
                LogDog.d("getDepartmentInfo onFailure");
                LogDog.d(t.toString());
            }
        });

    }
    /**
     * The lookup uses the track code and the zip of the given activity. activityTime is passed
     * back to the view only when no position is found.
     */
    public void getSupermarketPosition(String trackCode, Activity activity, final String activityTime){
        TrackManager.getSupermarketPositionByCall(trackCode,activity.getZip()).enqueue(new Callback<Supermarket>() {
            @Override
            public void onResponse(Call<Supermarket> call, Response<Supermarket> response) {
                if (getView() != null) {
                    if (response.body() != null){

                        // A position is shown only when both shelf and cell are present; if either
                        // is missing, the view is told nothing was found.
                        if ((response.body().getShelf() == null) || (response.body().getCell() == null)) {
                            getView().setNoSupermarketPositionFound(activityTime);
                        } else {
                            Supermarket supermarket = response.body();
                            LogDog.d("Message supermarket");
                            getView().setSupermarketPosition(supermarket);
                        }
                    }
                    // A 400 or 404 reports "not found" only for activities whose name,
                    // lower-cased, contains the Cyrillic word for supermarket. Other activities
                    // get no view call on these codes.
                    if ((response.code() == 404)||(response.code() == 400))
                        if (activity.getName().toLowerCase().contains("супермаркет")) {
                            LogDog.d("Message supermarket 404");
                            getView().setNoSupermarketPositionFound(activityTime);
                        }
                    LogDog.d("Message supermarket 2: "+response.body()+" "+response.message()+" "+response.code());
                }
            }

            @Override
            public void onFailure(Call<Supermarket> call, Throwable t) {
                LogDog.d("Message supermarket error");

            }
        });
    }

}
