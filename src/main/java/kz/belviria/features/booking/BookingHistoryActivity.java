/*
 * Shows the user's bookings in two lists: current bookings, each with a cancel action, and past
 * bookings, which can be tapped to book the same branch again. The activity is the Mosby view.
 * onCreate wires the adapters and listeners and asks the presenter for the history, and the
 * presenter answers through setHistory, showLoading and showError. A cancel goes from a
 * confirmation dialog to presenter.cancel, whose chain ends in a fresh history load. setHistory
 * rebuilds currentList, and the past-booking click handler reads it to decide whether a new
 * booking is allowed.
 */
package kz.belviria.features.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.booking.pojo.BookCancel;
import kz.belviria.features.booking.pojo.BookHistory;

public class BookingHistoryActivity extends MvpActivity<BookingHistoryView, BookingHistoryPresenter> implements BookingHistoryView {

    @BindView(R.id.root) CoordinatorLayout root;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler) RecyclerView recycler;
    @BindView(R.id.recycler_booking_history) RecyclerView bookingHistoryRecycler;
    @BindView(R.id.empty) RelativeLayout empty;
    @BindView(R.id.previous_booking_layout) LinearLayout previousBookingLayout;

    /**
     * Adapter for current bookings shown in recycler; cancelClickListener below is built from it,
     * so this field must be initialised first.
     */
    FastItemAdapter<BookHistory> adapter = new FastItemAdapter<>();
    /**
     * Adapter for past bookings, attached to bookingHistoryRecycler only once setHistory finds
     * past entries.
     */
    private FastItemAdapter<PreviousBookHistory> oldAdapter = new FastItemAdapter<>();
    ClickListenerHelper<BookHistory> cancelClickListener = new ClickListenerHelper<>(adapter);
    /**
     * Replaced rather than cleared on each setHistory call; empty means the user has no active
     * booking.
     */
    private List<BookHistory> currentList = new ArrayList<>();
    private List<PreviousBookHistory> previousList = new ArrayList<>();

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.title_booking_history));
        }
        recycler.setLayoutManager(new LinearLayoutManager(BookingHistoryActivity.this));
        adapter.withOnCreateViewHolderListener(new FastAdapter.OnCreateViewHolderListener() {
            @Override
            public RecyclerView.ViewHolder onPreCreateViewHolder(ViewGroup parent, int viewType) {
                // Builds the holder from the item type instance for this viewType, so the
                // post-create hook below gets a holder it can attach listeners to.
                return adapter.getTypeInstance(viewType).getViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder onPostCreateViewHolder(RecyclerView.ViewHolder holder) {
                // The cast assumes every holder of this adapter is a BookHistory.ViewHolder, which
                // holds because only BookHistory items are set. The helper supplies the item bound
                // at click time, so the dialog acts on the row that was tapped even after holders
                // are recycled.
                cancelClickListener.listen(holder, ((BookHistory.ViewHolder) holder).llCancelBooking, (v, position, item) -> {
                    new MaterialDialog.Builder(BookingHistoryActivity.this)
                            .title(getResources().getString(R.string.card_text_cancel))
                            .content(getResources().getString(R.string.text_booking_cancel))
                            .positiveText(getResources().getString(R.string.yes))
                            .negativeText(getResources().getString(R.string.no))
                            .onPositive((dialog, which) -> presenter.cancel(new BookCancel(item.getBranchId(), item.getToken()), item.getId()))
                            .show();
                });
                return holder;
            }
        });
        BookingHistoryActivity activity = BookingHistoryActivity.this;
        oldAdapter.withOnClickListener((v, adapter, item, position) -> {
            // Rebooking is offered only while there is no current booking; otherwise a dialog
            // offers to view the history instead.
            if( currentList.isEmpty()){
                Intent i = new Intent(activity,BookingActivity.class);
                i.putExtra("branch_id", String.valueOf(item.getBranchId()));
                i.putExtra("title",String.valueOf(item.getBranchTitle()));
                // The booking screen starts unless both the id and the branch id are null.
                if(item.getId() != null || item.getBranchId() != null)
                activity.startActivity(i );

            }
            else new MaterialDialog.Builder(activity)
                .title(activity.getResources().getString(R.string.map_booking_unavailable))
                .content(activity.getResources().getString(R.string.map_booking_exists))
                .positiveText(activity.getResources().getString(R.string.map_booking_watch))
                .negativeText(activity.getResources().getString(R.string.map_booking_close))
                .onNegative((dialog, which) -> {
            dialog.dismiss();
        })
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    // The positive choice opens a new instance of this same history screen.
                    activity.startActivity(new Intent(activity, BookingHistoryActivity.class));
                })
                .show();
            // Returning false leaves the click unconsumed.
            return false;
        });

        // Pull-to-refresh reloads through the presenter, which stops the spinner with
        // showLoading(false) when the result or an error arrives.
        swipeRefresh.setOnRefreshListener(() -> {
            activity.presenter.loadHistory(true);
        });
        recycler.setAdapter(adapter);
        // Initial load with the spinner shown.
        presenter.loadHistory(true);
    }

    @NonNull
    @Override
    public BookingHistoryPresenter createPresenter() {
        return new BookingHistoryPresenter();
    }

    @Override
    public void setHistory(List<BookHistory> list) {
        // An empty result resets both lists and shows only the empty placeholder.
        if (list.isEmpty()){
            currentList = new ArrayList<>();
            previousList = new ArrayList<>();
            previousBookingLayout.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }
        else {
            currentList = new ArrayList<>();
            previousList = new ArrayList<>();
            // Splits entries by getCurrent(). Current ones keep their BookHistory item, and past
            // ones are copied into PreviousBookHistory with title, time, id and branch id. For
            // example, four entries with one current give currentList 1 item and previousList 3.
            for (BookHistory i : list){
                if (i.getCurrent()) currentList.add(i);
                else {
                    PreviousBookHistory co = new PreviousBookHistory();
                    co.setBranchTitle(i.getBranchTitle());
                    co.setTime(i.getTime());
                    co.setId(i.getId());
                    co.setBranchId(i.getBranchId());
                    co.setBranchTitle(i.getBranchTitle());
                    previousList.add(co);
                }
            }
            if (!currentList.isEmpty()) {
                adapter.set(currentList);
                empty.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
            } else {
                // With no current bookings, the adapter is still set to the empty list so that
                // rows from an earlier load disappear. The visibility of empty and recycler is
                // left as it was.
                adapter.set(currentList);
                adapter.notifyDataSetChanged();
            }
            if (!previousList.isEmpty()) {
                previousBookingLayout.setVisibility(View.VISIBLE);
                oldAdapter.set(previousList);
                // Past entries alone are enough to hide the empty placeholder.
                empty.setVisibility(View.GONE);
                bookingHistoryRecycler.setVisibility(View.VISIBLE);
                bookingHistoryRecycler.setAdapter(oldAdapter);
            }
        }

    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) {
            // Skips the post when the spinner is already running, for example after the user has
            // pulled to refresh.
            if (!swipeRefresh.isRefreshing()) {
                BookingHistoryActivity activity = BookingHistoryActivity.this;
                // setRefreshing is posted to the view's queue, so it runs on a later pass of the
                // UI thread rather than inside the current call.
                swipeRefresh.post(() -> {
                    activity.swipeRefresh.setRefreshing(true);
                });
            }
        } else {
            // false means stop the spinner, not that a load without pull-to-refresh has started.
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showError(String error) {
        Alerter.create(this)
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the in-flight request so that its callbacks no longer reach this screen.
        presenter.onStop();
    }
}
