/*
 * Shows one international tracking number's details: a text summary, a strip of transit stages, a
 * destination line and an event history list. Details come either serialized in the intent's
 * "details" extra or, given a non-empty "track_number" extra, from the presenter through
 * setTrackDetails; with neither, the screen closes. Both routes end in firstStep, which fills the
 * views and may show a dialog naming the carrying service. A "chainId" extra separately triggers a
 * one-off seen-status request on this activity's own subscription. Several TrackDetailsView
 * callbacks do nothing here.
 */
package kz.belviria.features.tracking.details;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.auth.PushActivationStatus;
import kz.belviria.features.auth.User;
import kz.belviria.features.tracking.details.pojo.Supermarket;
import kz.belviria.features.tracking.details.pojo.events.Activity;
import kz.belviria.features.tracking.details.pojo.events.Department;
import kz.belviria.features.tracking.details.pojo.events.Event;
import kz.belviria.features.tracking.details.pojo.events.History;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.pojo.StatusMap;
import kz.belviria.features.tracking.redirect.pojo.PriceInfo;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class Track24DetailsActivity extends MvpActivity<TrackDetailsView, TrackDetailsPresenter>
        implements TrackDetailsView {

    /**
     * Static, but reassigned from the application's default tracker in every onCreate, before
     * onResume uses it to send the screen-view hit.
     */
    private static Tracker mTracker;
    /**
     * Flattened history built by setTrack24Details; firstStep reads its first entry afterwards to
     * decide on the service dialog, so that call has to come first.
     */
    private List<Activity> activities_;
    @BindView(R.id.cl_track_details)
    CoordinatorLayout clTrackDetails;
    @BindView(R.id.text_fast_destination)
    TextView textFastDestination;
    @BindView(R.id.text_title_transit)
    TextView textTitleTransit;
    @BindView(R.id.text_desc_transit)
    TextView textDescTransit;
    @BindView(R.id.text_title_arrived)
    TextView textTitleArrived;
    @BindView(R.id.text_desc_arrived)
    TextView textDescArrived;
    @BindView(R.id.text_title_delivered)
    TextView textTitleDelivered;
    @BindView(R.id.text_desc_delivered)
    TextView textDescDelivered;
    @BindDrawable(R.drawable.line_divider)
    Drawable lineDivider;
    @BindView(R.id.text_track_details)
    TextView textDetails;
    @BindView(R.id.divider_title_history)
    View dividerTitleHistory;
    @BindView(R.id.text_title_history)
    TextView textTitleHistory;
    @BindView(R.id.recycler_track_details_history)
    RecyclerView recyclerHistory;
    @BindView(R.id.tb_track_detail)
    Toolbar toolbar;
    /**
     * Non-cancelable progress dialog that showLoading shows and hides.
     */
    private ProgressDialog dialog;
    /**
     * Current details, from the intent or from setTrackDetails; setTrack24Details reads this field
     * as well as its parameter when it builds the destination line.
     */
    private Details details;
    /**
     * Used only for the seen-status request; it starts empty so the unsubscribe check in
     * sendSeenStatus works on the first call.
     */
    private Subscription subscription = Subscriptions.empty();
    /**
     * Replaced in onCreate by the chainId extra, which is null when the intent lacks it.
     */
    private String seen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tracking_details_24);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        mTracker = ((AppContext) getApplication())
                .getDefaultTracker();

        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading_b));
        dialog.setCancelable(false);

        seen = getIntent().getStringExtra("chainId");

        recyclerHistory.setLayoutManager(new LinearLayoutManager(this));
        recyclerHistory.setNestedScrollingEnabled(false);

        // getStringExtra gives null for a missing extra, so the seen status is sent only when a
        // chainId was passed.
        if (seen != null)
            sendSeenStatus();

        // Serialized details take priority over a track number, and the number path needs a
        // non-empty string; with neither, the activity finishes without showing anything.
        if (getIntent() != null && getIntent().getSerializableExtra("details") != null) {
            LogDog.d("Details are NOT null");
            details = (Details) getIntent().getSerializableExtra("details");
            firstStep();
        } else if (getIntent() != null && getIntent().getStringExtra("track_number") != null && !getIntent().getStringExtra("track_number").isEmpty()) {
            LogDog.d("Details are null. Loading data");
            // The views stay unfilled until the presenter calls setTrackDetails, which runs
            // firstStep.
            presenter.loadTrack24(getIntent().getStringExtra("track_number"));
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Setting screen name: " + "Детали трек-номера по междунар");
        mTracker.setScreenName("Детали трек-номера по междунар");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Order matters here: setTrack24Details rebuilds activities_ before the dialog check reads it,
     * and setTransit runs only when there is at least one event, with the first event's date. The
     * dialog appears only when the first flattened activity has a non-empty service name.
     */
    private void firstStep() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (details.getTrackid() != null)
                actionBar.setTitle(details.getTrackid());
        }

        setTrack24Details(details);
        if (!details.getEvents().isEmpty())
            setTransit(details.getEvents().get(0).getDate());

        if (activities_ != null && !activities_.isEmpty() && activities_.get(0) != null && activities_.get(0).getServiceName() != null && !activities_.get(0).getServiceName().equals("")) {
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(AppContext.getAppContext().getResources().getString(R.string.track_info))
                    .setContentText(AppContext.getAppContext().getResources().getString(R.string.tracking_international_service_message,
                            activities_.get(0).getServiceName()))
                    .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.ok))
                    .show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @NonNull
    @Override
    public TrackDetailsPresenter createPresenter() {
        return new TrackDetailsPresenter();
    }

    /**
     * Entry point for details the presenter loaded; storing them in the field first matters
     * because setTrack24Details reads the field as well as its argument.
     */
    @Override
    public void setTrackDetails(Details details) {
        this.details = details;
        firstStep();
    }

    /**
     * Builds the summary as newline-separated label and value lines, adding each section's label
     * only when there is something to show, then flattens events into activities_ and fills the
     * history and destination views. For example, a track id and a non-empty status with no last
     * event produce the parcel-number label, the id, the status label and the status, each on its
     * own line.
     */
    @SuppressLint("RestrictedApi")
    private void setTrack24Details(Details track24Details) {

        if (track24Details != null) {
            StringBuilder builder = new StringBuilder();

            if (track24Details.getTrackid() != null && !track24Details.getTrackid().equals(""))
                builder.append(getResources().getString(R.string.track_parcel_number) + "\n")
                        .append(track24Details.getTrackid() + "\n");

            // Because && binds tighter than ||, the status label appears when status is non-null,
            // or when the last event and its date are both non-null; a non-null but empty status
            // still adds the label, while the status line below is skipped.
            if (track24Details.getStatus() != null || track24Details.getLast() != null && track24Details.getLast().getDate() != null)
                builder.append(getResources().getString(R.string.track_status) + "\n");

            if (track24Details.getStatus() != null && !track24Details.getStatus().equals(""))
                builder.append(track24Details.getStatus() + "\n");

            if (track24Details.getLast() != null && track24Details.getLast().getDate() != null)
                builder.append(track24Details.getLast().getDate() + "\n");

            // Needs some field that is non-null and, in the second group, some field that is both
            // non-null and not equal to empty.
            if (track24Details.getReceiver() != null && (track24Details.getReceiver().getName() != null || track24Details.getReceiver().getAddress() != null || track24Details.getReceiver().getCountry() != null) && (track24Details.getReceiver().getName() != null && !"".equals(track24Details.getReceiver().getName())
                    || track24Details.getReceiver().getAddress() != null && !"".equals(track24Details.getReceiver().getAddress()) || track24Details.getReceiver().getCountry() != null && !"".equals(track24Details.getReceiver().getCountry())))
                builder.append(getResources().getString(R.string.track_recipient) + "\n");

            if (track24Details.getReceiver() != null && track24Details.getReceiver().getName() != null && !track24Details.getReceiver().getName().equals(""))
                builder.append(track24Details.getReceiver().getName() + "\n");

            if (track24Details.getReceiver() != null && track24Details.getReceiver().getAddress() != null && !track24Details.getReceiver().getAddress().equals(""))
                builder.append(track24Details.getReceiver().getAddress() + "\n");

            if (track24Details.getReceiver() != null && track24Details.getReceiver().getCountry() != null && !track24Details.getReceiver().getCountry().equals(""))
                builder.append(track24Details.getReceiver().getCountry() + "\n");

            // Same two-part test as the recipient header: the sender label appears only if at
            // least one of name, address or country is non-empty.
            if (track24Details.getSender() != null && (track24Details.getSender().getName() != null || track24Details.getSender().getAddress() != null || track24Details.getSender().getCountry() != null) && (track24Details.getSender().getName() != null && !"".equals(track24Details.getSender().getName())
                    || track24Details.getSender().getAddress() != null && !"".equals(track24Details.getSender().getAddress()) || track24Details.getSender().getCountry() != null && !"".equals(track24Details.getSender().getCountry())))
                builder.append(getResources().getString(R.string.track_sender) + "\n");

            if (track24Details.getSender() != null && track24Details.getSender().getName() != null && !track24Details.getSender().getName().equals(""))
                builder.append(track24Details.getSender().getName() + "\n");

            if (track24Details.getSender() != null && track24Details.getSender().getAddress() != null && !track24Details.getSender().getAddress().equals(""))
                builder.append(track24Details.getSender().getAddress() + "\n");

            if (track24Details.getSender() != null && track24Details.getSender().getCountry() != null && !track24Details.getSender().getCountry().equals(""))
                builder.append(track24Details.getSender().getCountry() + "\n");

            // Unlike the sections above, these checks are for null only, so an empty category,
            // type or weight still adds its line; each value is appended right after its label
            // string.
            if (track24Details.getCategory() != null || track24Details.getPackageType() != null || track24Details.getWeight() != null)
                builder.append(getResources().getString(R.string.track_parcel_info) + "\n");

            if (track24Details.getCategory() != null)
                builder.append(getResources().getString(R.string.track_category) + track24Details.getCategory() + "\n");

            if (track24Details.getPackageType() != null)
                builder.append(getResources().getString(R.string.track_type) + track24Details.getPackageType() + "\n");

            if (track24Details.getWeight() != null)
                builder.append(getResources().getString(R.string.track_mass) + track24Details.getWeight() + "\n");

            textDetails.setText(builder);
        }

        // Recreated on each call, so a second setTrackDetails does not append to the earlier
        // history.
        activities_ = new ArrayList<>();
        // Activities are flattened event by event and stamped with their event's date and the
        // first entry of their status list, which must therefore be non-empty. Two events with 3
        // and 1 activities give 4 rows.
        if (!track24Details.getEvents().isEmpty()) {
            for (Event event : track24Details.getEvents()) {
                for (Activity activity : event.getActivity()) {
                    activity.setDate(event.getDate());
                    activity.setStatusName(activity.getStatus().get(0));

                    activities_.add(activity);
                }
            }

            dividerTitleHistory.setVisibility(View.VISIBLE);
            textTitleHistory.setVisibility(View.VISIBLE);
            recyclerHistory.setAdapter(new TrackDetailsEventsAdapter(activities_));

            // Builds "country, first activity name, first status" from the first event and skips
            // empty parts; each part brings its own trailing separator, so a missing status leaves
            // the text ending in ", ".
            if (details != null && details.getReceiver() != null) {
                textFastDestination.setText("");

                if (details.getReceiver().getCountry() != null && !details.getReceiver().getCountry().equals("")) {
                    textFastDestination.append(details.getReceiver().getCountry() + ", ");
                }

                if (!details.getEvents().get(0).getActivity().isEmpty() && details.getEvents().get(0).getActivity().get(0).getName() != null && !details.getEvents().get(0).getActivity().get(0).getName().equals("")) {
                    textFastDestination.append(details.getEvents().get(0).getActivity().get(0).getName() + ", ");
                }

                if (!details.getEvents().get(0).getActivity().isEmpty() && details.getEvents().get(0).getActivity().get(0).getStatus().get(0) != null && !details.getEvents().get(0).getActivity().get(0).getStatus().get(0).equals("")) {
                    textFastDestination.append(details.getEvents().get(0).getActivity().get(0).getStatus().get(0));
                }
            }
            // setTransit, called right after this in firstStep under the same non-empty-events
            // condition, replaces this blue pin with the orange one.
            textFastDestination.setCompoundDrawablesWithIntrinsicBounds(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_place_blue), null, null, null);
        }
    }

    /**
     * Hiding cancels the dialog only if it is showing, so a false call with nothing on screen does
     * nothing.
     */
    @Override
    public void showLoading(boolean show) {
        if (show)
            dialog.show();
        else if (dialog.isShowing())
            dialog.cancel();
    }

    /**
     * These empty TrackDetailsView callbacks have no effect on this screen.
     */
    @Override
    public void setSupermarketPosition(Supermarket supermarket) {

    }

    @Override
    public void setDepartmentInfo(List<Department> departments) {

    }

    @Override
    public void setNoSupermarketPositionFound(String error) {

    }

    @Override
    public void loadPrices(PriceInfo priceInfo) {

    }

    @Override
    public void showRedirect(boolean btnVisible, boolean cardVisible) {

    }

    @Override
    public void showOverdue(String msg) {

    }

    @Override
    public void setTrackHistory(History history, Map<String, StatusMap> statuses, boolean clicked) {

    }

    /**
     * Errors appear as an Alerter banner with the app's primary colour and an info icon.
     */
    @Override
    public void showError(String error) {
        Alerter.create(this)
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The up arrow enabled in firstStep goes through onBackPressed, and returning true marks it
     * handled; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Marks the first of three stages active: transit gets the orange title, the given date and
     * the active background, while arrived and delivered are greyed out with empty text and
     * inactive backgrounds.
     */
    @SuppressLint("RestrictedApi")
    private void setTransit(String date) {
        textTitleTransit.setTextColor(ContextCompat.getColor(this, R.color.tracking_orange));
        textTitleArrived.setTextColor(ContextCompat.getColor(this, R.color.tracking_grey));
        textTitleDelivered.setTextColor(ContextCompat.getColor(this, R.color.tracking_grey));

        textDescTransit.setText(date);
        textDescTransit.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_transit_active));

        textDescArrived.setText("");
        textDescArrived.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_arrived_inactive));

        textDescDelivered.setText("");
        textDescDelivered.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_delivered_inactive));

        textFastDestination.setCompoundDrawablesWithIntrinsicBounds(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_place_orange), null, null, null);
    }

    /**
     * Reads the chainId extra again and sends a one-element seen report with seen set to "true",
     * cancelling any earlier report first. The result is ignored apart from a debug log on
     * success, and errors are dropped without notice.
     */
    public void sendSeenStatus() {
        if (getIntent().getStringExtra("chainId") != null) {
            if (!subscription.isUnsubscribed())
                subscription.unsubscribe();

            PushActivationStatus status = new PushActivationStatus();
            status.setSeen("true");

            List<String> list = new ArrayList<>();
            list.add(getIntent().getStringExtra("chainId"));
            status.setChainIds(list);

            subscription = User.sendSeenStatus(status).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    LogDog.d("SSSS" + getIntent().getStringExtra("chainId"));
                }
            });
        }
    }
}
