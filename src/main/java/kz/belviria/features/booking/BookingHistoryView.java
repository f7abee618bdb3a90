/*
 * Callbacks the presenter uses to hand over the history list, toggle the spinner and report
 * errors.
 */
package kz.belviria.features.booking;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.booking.pojo.BookHistory;

interface BookingHistoryView extends MvpView {

    void setHistory(List<BookHistory> list);

    void showLoading(boolean pullToRefresh);

    void showError(String error);

}
