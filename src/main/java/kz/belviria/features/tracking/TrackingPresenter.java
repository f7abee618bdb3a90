/*
 * Loads and edits the user's tracking list and fetches one track's details through TrackManager,
 * then hands each outcome to the attached TrackingView. loadData and searchByPhone enqueue
 * Retrofit calls that are never cancelled here, so their callbacks check getView() before use.
 * deleteTracking, editTracking and getTrackDetails share the one rx Subscription field instead:
 * each cancels the previous request before it starts, so only the latest of the three can report
 * back, and onStop cancels whichever is still pending.
 */
package kz.belviria.features.tracking;

import android.app.Activity;
import android.content.res.Resources;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.mikepenz.fastadapter.IItem;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.pojo.HeaderItem;
import kz.belviria.features.tracking.pojo.TrackItem;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class TrackingPresenter extends MvpBasePresenter<TrackingView> {

    /**
     * Starts as an empty subscription that is not yet unsubscribed, so the field is never null and
     * the cancel-before-replace steps below work before any request has been made.
     */
    private Subscription subscription = Subscriptions.empty();
    private Resources resources;

    public TrackingPresenter(Activity activity) {
        this.resources = activity.getResources();
    }

    /**
     * Replaces the view's list. A non-null body (Retrofit gives null for non-success responses)
     * becomes the list, with a history header prepended only when it has items, so an empty body
     * gives an empty list with no header. A null body shows an error chosen by HTTP status code.
     */
    public void loadData() {
        TrackManager.getTrackingByCall().enqueue(new Callback<List<TrackItem>>() {
            @Override
            public void onResponse(Call<List<TrackItem>> call, Response<List<TrackItem>> response) {
                if (getView() != null) {
                    if (response.body() != null) {
                        List<IItem> datas = new ArrayList<>();
                        datas.addAll(response.body());

                        // For example, 3 tracks become 4 entries, with the header at index 0.
                        if (datas.size() != 0)
                            datas.add(0, new HeaderItem().withTitle(resources.getString(R.string.track_history_in_presenter), false));

                        getView().setData(datas);
                    } else {
                        getView().showError(ErrorUtils.getMessage(response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TrackItem>> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Appends results through addData rather than replacing the list. The header is added whenever
     * the body is non-null, even for zero results, and its title uses the stored profile's mobile
     * number, not the phoneNumber argument. On a null body the error is shown and an empty list is
     * still appended.
     */
    void searchByPhone(String phoneNumber) {
        if (getView() != null)
            getView().showLoading(true);

        TrackManager.getTrackingByNumberCall(phoneNumber).enqueue(new Callback<List<TrackItem>>() {
            @Override
            public void onResponse(Call<List<TrackItem>> call, Response<List<TrackItem>> response) {
                if (getView() != null) {
                    getView().showLoading(false);
                    List<IItem> datas = new ArrayList<>();

                    if (response.body() != null) {
                        datas.add(new HeaderItem().withTitle(resources.getString(R.string.track_history_in_presenter_by_number, User.getProfile().getMobileNumber()), true));

                        for (TrackItem item : response.body()) {
                            // Each result gets its barcode copied into its number and is flagged
                            // as coming from the phone search.
                            item.setNumber(item.getBarcode());
                            item.setPhoneSearch(true);
                            datas.add(item);
                        }

                    } else {
                        getView().showError(ErrorUtils.getMessage(response.code()));
                    }

                    getView().addData(datas);
                }
            }

            @Override
            public void onFailure(Call<List<TrackItem>> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Sends the ids of all selected items in one request; on success the same selected list goes
     * to removed, so the view drops exactly those items. An empty selection sends an empty id
     * list.
     */
    void deleteTracking(final List<TrackItem> selected) {
        if (getView() != null)
            getView().showLoading(true);

        // Once the earlier request is cancelled its callbacks no longer fire, so a stale edit or
        // details result cannot reach the view after this one starts.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        List<Long> ids = new ArrayList<>();

        for (TrackItem i : selected) {
            ids.add(i.getId());
        }

        subscription = TrackManager.deleteTracking(ids).subscribe(new Observer<ResponseBody>() {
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
                    getView().showLoading(false);
                    getView().removed(selected);
                }
            }
        });
    }

    void editTracking(Long id, String note) {
        if (getView() != null)
            getView().showLoading(true);

        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        // On success the view is asked to reload the whole list rather than patch the edited note
        // locally.
        subscription = TrackManager.editTracking(id, note).subscribe(new Observer<ResponseBody>() {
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
                    getView().showLoading(false);
                    getView().loadData();
                }
            }
        });
    }

    void getTrackDetails(String barcode) {
        if (getView() != null)
            getView().showLoading(true);

        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        // The barcode is uppercased before the lookup, so "ab12" is sent as "AB12"; a null barcode
        // throws here.
        subscription = TrackManager.getTrackDetails(barcode.toUpperCase()).subscribe(new Observer<Details>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);

                    // Not-found is recognised only by this exact message, which is how Retrofit's
                    // HttpException words a 404 with reason "Not Found"; any other text gets the
                    // generic message.
                    if ("HTTP 404 Not Found".equals(e.getMessage()))
                        getView().showError(resources.getString(R.string.track_error));
                    else
                        getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(Details details) {
                getView().showLoading(false);
                getView().setTrackDetails(details);
            }
        });
    }

    /**
     * Cancels only the shared rx request; calls enqueued by loadData and searchByPhone keep
     * running and rely on their null-view checks.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
