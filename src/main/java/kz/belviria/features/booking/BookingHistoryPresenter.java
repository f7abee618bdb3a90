/*
 * Loads the booking history and cancels bookings for BookingHistoryView, keeping the latest
 * request in subscription. A cancel runs as a chain: cancel on the booking service, then
 * cancelInHistory to remove the history record, then loadHistory to refresh the list. Each new
 * request unsubscribes the previous one, so starting a load during the chain ends that chain. The
 * activity calls onStop when it stops, to drop the pending request.
 */
package kz.belviria.features.booking;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.Collections;
import java.util.List;

import kz.belviria.features.booking.pojo.BookCancel;
import kz.belviria.features.booking.pojo.BookHistory;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class BookingHistoryPresenter extends MvpBasePresenter<BookingHistoryView> {

    /**
     * Never null, so the isUnsubscribed checks need no null test; it always holds the most
     * recently started request.
     */
    private Subscription subscription = Subscriptions.empty();

    void loadHistory(boolean pullToRefresh) {
        if (getView() != null) {
            getView().showLoading(pullToRefresh);
        }
        // Unsubscribing stops an older request from delivering into the view after a newer one has
        // started.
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
                                   getView().showLoading(false);
                                   getView().showError(ErrorUtils.getMessage(e));
                               }

                               @Override
                               public void onNext(List<BookHistory> list) {
                                   // retainAll keeps only the entries that equals() the probe
                                   // built with status BOOKED, so which fields are compared
                                   // depends on BookHistory.equals. The list must be mutable for
                                   // this call and for reverse below.
                                   list.retainAll(Collections.singletonList(new BookHistory().withStatus("BOOKED")));
                                   // Reverses the server order in place before display.
                                   Collections.reverse(list);
                                   getView().showLoading(false);
                                   getView().setHistory(list);
                               }
                           }
                );
    }

    void cancel(BookCancel cancel, int historyId) {
        if (getView() != null) {
            // The spinner stays on for the whole chain. loadHistory's result turns it off, and
            // each step's onError turns it off on failure.
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = BookingManager.cancel(cancel)
                .subscribe(new Observer<ResponseBody>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   getView().showLoading(false);
                                   getView().showError(ErrorUtils.getMessage(e));
                               }

                               @Override
                               public void onNext(ResponseBody result) {
                                   // The history entry is removed only after the booking service
                                   // has accepted the cancel.
                                   cancelInHistory(historyId);
                               }
                           }
                );
    }

    private void cancelInHistory(int id) {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Replaces subscription from inside the onNext of the cancel request it held.
        subscription = BookingManager.cancelInHistory(id)
                .subscribe(new Observer<ResponseBody>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   getView().showLoading(false);
                                   getView().showError(ErrorUtils.getMessage(e));
                               }

                               @Override
                               public void onNext(ResponseBody result) {
                                   // Reloads with the spinner flag set; since the spinner is
                                   // already running, showLoading does not post again.
                                   loadHistory(true);
                               }
                           }
                );
    }

    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
