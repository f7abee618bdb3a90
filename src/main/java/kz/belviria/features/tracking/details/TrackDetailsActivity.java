/*
 * Shows one parcel's tracking state: a text summary, a three-stage strip (in transit, arrived,
 * delivered), a destination block, a history list, and buttons for redirecting the parcel and
 * opening the office map. The activity starts either from a Details object passed in the intent or
 * from a track number that TrackDetailsPresenter loads. firstStep then fills the summary and asks
 * the presenter for the status map. setTrackHistory classifies the latest status into a stage and
 * a red_position code, which later callbacks (redirect availability, department, shelf position,
 * prices, debt) and the redirect button all read. The same method also counts loads through User
 * to decide when the rating dialog appears.
 */
package kz.belviria.features.tracking.details;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.auth.PushActivationStatus;
import kz.belviria.features.auth.User;
import kz.belviria.features.map.OfficeMapActivity;
import kz.belviria.features.print2card.detail.SmileRating;
import kz.belviria.features.tracking.details.pojo.Supermarket;
import kz.belviria.features.tracking.details.pojo.events.Activity;
import kz.belviria.features.tracking.details.pojo.events.Department;
import kz.belviria.features.tracking.details.pojo.events.Event;
import kz.belviria.features.tracking.details.pojo.events.History;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.pojo.StatusMap;
import kz.belviria.features.tracking.redirect.RedirectType;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfoRequest;
import kz.belviria.features.tracking.redirect.pojo.PriceInfo;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

// TODO: Рефактор класса, унифицировать названия данных

/**
 * "Основной" экран отслеживания посылок
 */
public class TrackDetailsActivity extends MvpActivity<TrackDetailsView, TrackDetailsPresenter> implements TrackDetailsView {

    private String[] ptype = AppContext.getAppContext().getResources().getStringArray(R.array.place_types);
    /**
     * Static, so it is shared by every instance; onCreate sets it from the application before
     * onResume sends the first screen view.
     */
    private static Tracker mTracker;
    private static String[] noRedirectStatuses = {"S_BOXISS", "S_DPAY", "S_ISSPAY", "S_ISSSC", "S_BOXISS_I", "S_BOXISS_O", "S_DPAY_I", "S_DPAY_O", "S_ISSPAY_I", "S_ISSPAY_O", "S_ISSSC_I", "S_ISSSC_O", "S_ISS"};
    /**
     * Status codes of the latest activity that put the parcel in the delivered stage. This list is
     * checked before arrivedArr, so a code found in both would count as delivered.
     */
    private static String[] deliveredArr = { "EMI", "EMI_O", "DPAY", "ISSPAY", "ISSSC", "Handed", "BOXISS", "BOXISS_I", "BOXISS_O", "DLV_POBOX_I", "DLV_POBOX_O", "DPAY_I", "DPAY_O", "ISSPAY_I", "ISSPAY_O", "ISSSC_I", "ISSSC_O" };
    /**
     * Codes for the arrived stage. Any first status code that is in neither this list nor
     * deliveredArr makes setTrackHistory choose the in-transit stage.
     */
    private static String[] arrivedArr = {"DLV", "DLV_POBOX", "EDG", "EDH", "EMG", "NONDLV", "NONDLV_S", "NONDLV_Z", "STRPST", "STRSC_I", "STRSC_O", "STR_I", "TRNRPO", "TRNPST", "STRSC", "Delivered", "SM_STR", "STR", "RETSCSTR_I", "RETSCSTR_O", "EDF"};
    private static String[] allowedToRedirectPackageType;

    static {
        // Loaded once per class from resources. setTrackHistory lowercases the package type before
        // the lookup, so only lowercase entries can ever match.
        allowedToRedirectPackageType = AppContext.getAppContext().getResources().getStringArray(R.array.allowed_to_redirect_package_type);
    }

    /**
     * Its background turns accent or grey in showRedirect to show whether a redirect is possible.
     * Taps go to redirect().
     */
    @BindView(R.id.bt_redirecting)
    Button btRedirecting;
    /**
     * Shown only for an arrived parcel with a department code. setDepartmentInfo turns its
     * background to accent when coordinates exist.
     */
    @BindView(R.id.bt_map)
    Button btOpenMap;
    /**
     * Destination block. setInfoText replaces its text, and later callbacks append the department
     * address, the shelf row and cell, or a sorting note to whatever is already there.
     */
    @BindView(R.id.text_fast_destination)
    TextView textFastDestination;
    @BindView(R.id.ll_fast_titles)
    LinearLayout llFastTitles;
    @BindView(R.id.ll_fast_desc)
    LinearLayout llFastDesc;
    @BindView(R.id.text_track_details)
    TextView textDetails;
    @BindView(R.id.recycler_track_details_history)
    RecyclerView recyclerHistory;
    @BindView(R.id.tb_track_detail)
    Toolbar toolbar;
    @BindView(R.id.text_title_arrived)
    TextView textTitleArrived;
    @BindView(R.id.text_title_transit)
    TextView textTitleTransit;
    @BindView(R.id.text_title_delivered)
    TextView textTitleDelivered;
    @BindView(R.id.text_desc_transit)
    TextView textDescTransit;
    @BindView(R.id.text_desc_arrived)
    TextView textDescArrived;
    @BindView(R.id.text_desc_delivered)
    TextView textDescDelivered;
    /**
     * Holds the redirect messages: checking, unavailable, dispatched or already given.
     */
    @BindView(R.id.attention_text)
    TextView attention_text;

    @BindView(R.id.text_title_history)
    TextView textTitleHistory;
    @BindView(R.id.divider_title_history)
    View dividerTitleHistory;

    @BindView(R.id.cl_track_details)
    CoordinatorLayout clTrackDetails;

    @BindDrawable(R.drawable.line_divider)
    Drawable lineDivider;

    @BindView(R.id.progress_bar)
    CrystalPreloader progressBar;
    /**
     * redirecting mirrors the last showRedirect result and is cleared for the blocked track-number
     * form. goOrNot is set by the chosen smiley. isArrived is set once the arrived stage is chosen
     * and gates the map button.
     */
    private boolean redirecting = false, goOrNot = false, isArrived = false;
    /**
     * 0 means no redirect is possible, 1 means in transit, 2 means a redirect check is pending or
     * passed, and 3 means delivered. redirect() picks its message from this value, and
     * setDepartmentInfo skips the address for 3.
     */
    private int red_position = 0;
    /**
     * These four prices stay 0 until loadPrices runs. They are forwarded unchanged to
     * RedirectType, and parcelStoragePerDay also appears in the overdue message.
     */
    private int parcelStoragePerDay;
    private int parcelHome;
    private int parcelPostamat;
    private int parcelSupermarket;
    /**
     * debt arrives from showOverdue and is passed on only when non-null. lastCityIndex holds the
     * zip of the latest activity, or stays empty when it has none.
     */
    private String address, debt, lastCityIndex = "";
    private Details details;
    private Department department;
    private ProgressDialog dialog;

    private MaterialDialog dialoger;
    private SmileRating smileRating;
    private TrackDetailsEventsAdapter adapter;
    /**
     * Starts as an empty subscription, so onDestroy can unsubscribe even when no seen status was
     * ever sent.
     */
    private Subscription subscription = Subscriptions.empty();
    private boolean redirectPostamat = false, redirectHome = false;

    /**
     * chainId extra from the intent. Null means there is no push chain to mark as seen.
     */
    private String seen="";
    /**
     * Kept from the last setTrackHistory call so loadFullHistory can rebuild the list without a
     * new request.
     */
    private History history;
    private Map<String, StatusMap> statusMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_details);
        // Binding must follow setContentView so the annotated views exist in the layout.
        ButterKnife.bind(this);

        // Инициализация тулбара и лейаута
        setSupportActionBar(toolbar);
        mTracker = ((AppContext)this.getApplication()).getDefaultTracker();

        // Настройка диалога ожидания
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading_b));
        // Not cancelable, so the user cannot dismiss the dialog while a request runs. Only
        // showLoading(false) closes it.
        dialog.setCancelable(false);
LogDog.d("SSSS"+ getIntent().getStringExtra("chainId"));
seen  = getIntent().getStringExtra("chainId");
        // Настройка листа истории движения
        recyclerHistory.setLayoutManager(new LinearLayoutManager(this));
        // Disables the list's own nested scrolling, so its scrolling is left to the enclosing
        // layout.
        recyclerHistory.setNestedScrollingEnabled(false);

        if(seen!=null) {
           // Sent before the intent is checked for details, so the push is marked seen even if the
           // activity then finishes.
           sendSeenStatus();
        }

        // TODO: Refactor this !!!
        // Если не получено экстрасов, закрываем активность
        if (getIntent() != null && getIntent().getSerializableExtra("details") != null) {
            LogDog.d("Details are NOT null");
            // Детали переданы готовыми
            details = (Details) getIntent().getSerializableExtra("details");
            firstStep();
        } else if (getIntent() != null && getIntent().getStringExtra("track_number") != null && !getIntent().getStringExtra("track_number").isEmpty()) {
            LogDog.d("Details are null. Loading data");
            // Передан только трек-номер, запрашиваем детали
            presenter.getTrackDetails(getIntent().getStringExtra("track_number"));
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Setting screen name: " + "Детали трек-номера по КЗ");
        // The name is set before the hit is built, so the hit carries it. The hit is sent on every
        // resume, including returns from the redirect and map screens.
        mTracker.setScreenName("Детали трек-номера по КЗ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }



    /**
     * Первый этап загрузки
     */
    private void firstStep() {
        // Any exception in this block shows the track_find error and closes the screen. That
        // includes null details and missing summary fields thrown from setTrackInfo.
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(details.getTrackid());
            }
            // The status map is requested first. The history stage is not set here; it comes later
            // through setTrackHistory.
            presenter.getStatusMap(details.getTrackid());
            presenter.saveTracking(details.getTrackid());
            setTrackInfo(details);
        } catch (Exception e) {
            showError(getString(R.string.track_find));
            finishActivity();
        }
    }

    /**
     * Устанавливает данные в TextView
     *
     * @param details объект
     */
    private void setTrackInfo(Details details) {
        // Resets the three stage descriptions before a stage is chosen. Title colours and the
        // place icon are left as they are.
        this.setDefault();

        // The receiver may be null and is replaced by empty strings. The sender and the last
        // activity must be present, or this throws into the catch in firstStep.
        textDetails.setText(Html.fromHtml(getString(R.string.track_details,
                details.getTrackid(),
                details.getStatus(),
                details.getLast().getDate(),
                details.getReceiver() != null ? details.getReceiver().getName() : "",
                details.getReceiver() != null ? details.getReceiver().getAddress() : "",
                details.getReceiver() != null ? details.getReceiver().getCountry() : "",
                details.getSender().getName(),
                details.getSender().getAddress(),
                details.getSender().getCountry(),
                details.getCategory(),
                details.getPackageType(),
                details.getDeliveryMethod(),
                details.getWeight()
        )));
        // address is updated only when a receiver exists; otherwise it keeps its earlier value.
        if (details.getReceiver() != null) {
            address = details.getReceiver().getAddress();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the pending seen-status call so its observer is not invoked after the activity is
        // gone.
        subscription.unsubscribe();
        super.onDestroy();
    }

    @NonNull
    @Override
    public TrackDetailsPresenter createPresenter() {
        // Mosby's MvpActivity takes the presenter from here, so each activity instance gets a
        // fresh one.
        return new TrackDetailsPresenter();
    }

    @Override
    public void setTrackDetails(Details details) {
        // Replaces any earlier details, then repeats the whole firstStep sequence with the new
        // data.
        this.details = details;
        firstStep();
    }

    @Override
    public void setTrackHistory(History history, Map<String, StatusMap> statusMap, boolean isSeamless) {
        this.history = history; this.statusMap = statusMap;
        List<Activity> activities = new ArrayList<>();
        List<Event> events = history.getEvents();
        try {
            // The first event is treated as the latest. An empty events list throws here, and the
            // catch at the end leaves the screen with no stage, no history and no rating count.
            List<Activity> lastActivities = events.get(0).getActivity();
            // Only the first status code of the first activity decides the stage. An activity with
            // no status codes leaves the stage unset.
            if (!lastActivities.isEmpty() && lastActivities.get(0) != null && !lastActivities.get(0).getStatus().isEmpty()) {
                String not_localized_status = lastActivities.get(0).getStatus().get(0);
                LogDog.d(not_localized_status + "STAT");
                // For example, "DPAY" gives the delivered stage and red_position 3, and "STR"
                // gives the arrived stage. A code in neither list gives the in-transit stage and
                // red_position 1.
                if (Arrays.asList(deliveredArr).contains(not_localized_status)) {
                    // ВРУЧЕНО
                    setDelivered(events.get(0).getDate());
                    red_position = 3;
                    // The delivered stage shows a fixed message instead of the place built by
                    // setInfoText(Activity), so lastCityIndex is not updated here.
                    setInfoText(getResources().getString(R.string.track_given));
                } else if (Arrays.asList(arrivedArr).contains(not_localized_status)) {
                    // ПРИБЫЛА В ПУНКТ ПРИЗНАЧЕНИЯ, СКОРО БУДЕТ ВРУЧЕНА
                    isArrived = true;
                    // The arrived stage is shown even when the redirect conditions below fail.
                    setArrived(events.get(0).getDate());
                    setInfoText(lastActivities.get(0));

                    // A redirect is checked only for an undamaged parcel whose package type,
                    // lowercased, is in allowed_to_redirect_package_type, whose delivery postindex
                    // is longer than three characters, and whose department code does not start
                    // with "FR" or "FG". A missing department code rules out a redirect.
                    if (details != null
                            && details.getDamage() == null
                            && details.getPackageType() != null
                            && details.getDelivery().getPostindex() != null
                            && details.getDelivery().getPostindex().length() > 3
                            && Arrays.asList(allowedToRedirectPackageType).contains(details.getPackageType().toLowerCase())
                            && details.getTrackid() != null
                            && lastActivities.get(0).getDepCode() != null
                            && !lastActivities.get(0).getDepCode().startsWith("FR")
                            && !lastActivities.get(0).getDepCode().startsWith("FG")
                            ) {
                        // Посылка подлежит редиректу
                        progressBar.setVisibility(View.VISIBLE);
                        // The progress bar stays visible until showRedirect hides it. Meanwhile
                        // red_position 2 makes the redirect button show no message.
                        attention_text.setText(getString(R.string.redirect));
                        presenter.getParcelInfo(new ParcelInfoRequest(true, details.getTrackid()));
                        red_position = 2;
                    } else {
                        // Посылка не подлежит редиректу
                        red_position = 0;
                    }
                } else {
                    // В ПУТИ
                    red_position = 1;
                    setTransit(events.get(0).getDate());
                    setInfoText(lastActivities.get(0));
                }



                // The department is requested for every stage that has a code, but
                // setDepartmentInfo ignores the address for a delivered parcel. The map button
                // itself appears only in the arrived stage.
                if (lastActivities.get(0).getDepCode() != null && !lastActivities.get(0).getDepCode().isEmpty()) {
                    presenter.getDepartmentInfo(lastActivities.get(0).getDepCode());
                    if (isArrived) {
                        btOpenMap.setVisibility(View.VISIBLE);
                    }
                }
            }
            LogDog.d("red_position = " + red_position);

            // With isSeamless, only activities whose status map entry has show equal to 1 are
            // listed, each with its mapped name. Without it, every activity is listed. For
            // example, zips A, A, B within one event yield three rows, and the B row has no mapped
            // name.
            if (!events.isEmpty()) {
                for (int i = 0; i < events.size(); i++) {
                    List<Activity> act = events.get(i).getActivity();

                    for (int j = 0; j < act.size(); j++) {
                        act.get(j).setDate(events.get(i).getDate());
                        // An activity without a status code maps to nothing.
                        StatusMap map = act.get(j).getStatus().isEmpty() ? null : statusMap.get(act.get(j).getStatus().get(0));
                        // The status map must contain the code, and show must equal 1. Otherwise
                        // the activity is left out in the seamless case.
                        if (map != null && map.getShow() != null && map.getShow().equals(1) && isSeamless) {
                            act.get(j).setStatusName(map.getMapping());
                            activities.add(act.get(j));
                        }
                        if (!isSeamless) {
                            LogDog.d("Message status show: " + "1");
                            // Название статуса подставляется только для событий с тем же индексом, что у первого
                            if (!act.get(0).getZip().equals(act.get(j).getZip())) {
                                LogDog.d("Message status show: " + "2");
                            } else if (map != null && map.getShow() != null && map.getShow().equals(1)) {
                                LogDog.d("Message status show: " + "3");
                                act.get(j).setStatusName(map.getMapping());

                            }
                            activities.add(act.get(j));
                        }
                    }
                }
                dividerTitleHistory.setVisibility(View.VISIBLE);
                textTitleHistory.setVisibility(View.VISIBLE);
                // A new adapter replaces the previous one, so repeated history loads do not stack
                // rows.
                adapter = new TrackDetailsEventsAdapter(activities);
                recyclerHistory.setAdapter(adapter);

                // Запрос места на полке, если посылка не в пути и не вручена
                if ((red_position == 2 || red_position == 0) && isSeamless && !lastActivities.isEmpty()
                        && lastActivities.get(0) != null
                        && lastActivities.get(0).getZip() != null
                        && !lastActivities.get(0).getZip().isEmpty()) {
                    presenter.getSupermarketPosition(details.getTrackid(), lastActivities.get(0), events.get(0).getDate());
                }
            }

            // A stored count is shown as the rating dialog once it reads 7; otherwise it is
            // incremented and stored. If User.isTimeToShowRating returns what setCountToShowRating
            // stored, a start at 0 shows the dialog on the eighth load, and -14 shows it on the
            // twenty-second.
            if (!User.isShow()) {
                int count = User.isTimeToShowRating();
                if (count == 7) {
                    showRatingDialog();
                } else {
                    count++;
                    User.setCountToShowRating(count);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void showLoading(boolean loading) {
        // Cancels only a dialog that is showing, so an extra false call does nothing.
        if (loading) {
            dialog.show();
        } else if (dialog.isShowing()) {
            dialog.cancel();
        }
    }


    @Override
    public void showError(String errorMessage) {
        Alerter.create(this)
                .setText(errorMessage)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showRedirect(boolean show, boolean redirect) {
        // The show flag selects which field keeps the result, home or parcel terminal. The last
        // call alone sets redirecting and the button colour.
        if (show) {
            this.redirectPostamat = redirect;
        } else {
            this.redirectHome = redirect;
        }
        progressBar.setVisibility(View.GONE);
        redirecting = redirect;
        if (redirect) {
            btRedirecting.setBackgroundResource(R.color.accent);
            attention_text.setText("");
        } else {
            btRedirecting.setBackgroundResource(R.color.md_grey_500);
            attention_text.setText(getString(R.string.no_redirect));
            // A negative result also moves red_position from 2 to 0, so a later tap on the
            // redirect button shows the no-redirect message.
            red_position = 0;
        }
    }

    @Override
    public void setDepartmentInfo(List<Department> departments) {
        // Only the first department is used, and its address is appended. A second call appends it
        // again.
        if (red_position != 3 && departments != null && departments.size() > 0) {
            textFastDestination.setText(textFastDestination.getText().toString() + "\n" + departments.get(0).getAddress());
            department = departments.get(0);
        }
        // Either coordinate is enough to turn the button accent, but openMap needs both, so an
        // accent button can still report missing map data.
        if (department != null &&
                ((department.getLatitude() != null && !department.getLatitude().isEmpty())
                        || (department.getLongitude() != null && !department.getLongitude().isEmpty()))) {
            btOpenMap.setBackgroundResource(R.color.accent);
        }
    }

    @Override
    public void setSupermarketPosition(Supermarket supermarket) {
        // Row and cell are appended only when a shelf value is present.
        if (
                supermarket.getShelf() != null && !supermarket.getShelf().isEmpty()
                        && supermarket.getShelf() != null && !supermarket.getShelf().isEmpty()
                ) {
            textFastDestination.setText(textFastDestination.getText().toString()
                    + "\n\n" + getResources().getString(R.string.track_row) + supermarket.getShelf()
                    + getResources().getString(R.string.track_cell) + supermarket.getCell());
        }
    }

    @Override
    public void setNoSupermarketPositionFound(String date) {
        // Without a shelf place, the stage goes back to in transit with the given date. The
        // current adapter is marked as sorting, and the map button is hidden.
        setTransit(date);
        adapter.setOnSorting();
        btOpenMap.setVisibility(View.GONE);
        textFastDestination.setText(textFastDestination.getText().toString() + "\n\n" + getResources().getString(R.string.track_sort));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showOverdue(String debt) {
        // The debt is kept for the redirect screen. The message reads parcelStoragePerDay, which
        // is still 0 if loadPrices has not yet run.
        this.debt = debt;
        String message = getString(R.string.tracking_overdue_p1) + " " + parcelStoragePerDay + " " + getString(R.string.tracking_overdue_p2) + " " + debt + " " + getString(R.string.tracking_overdue_p3);
        new MaterialDialog.Builder(this)
                .title(R.string.track_info)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }

    @Override
    public void loadPrices(PriceInfo priceInfo) {
        // These values overwrite the four price fields that redirect() later passes to
        // RedirectType.
        parcelStoragePerDay = priceInfo.getParcelStoragePerDay();
        parcelHome = priceInfo.getParcelHome();
        parcelPostamat = priceInfo.getParcelPostamat();
        parcelSupermarket = priceInfo.getParcelSupermarket();
    }

    @OnClick(R.id.bt_redirecting)
    void redirect() {
        // A 13-character track number starting "av" and ending "kz" (substring(11) is its last two
        // characters, case ignored) cannot be redirected. The code clears redirecting and shows a
        // warning. For example, "AV123456789KZ" is blocked.
        if (details != null) {
            LogDog.d("SSEE" + details.getTrackid().length());
            if (details.getTrackid().length() == 13) {
                LogDog.d("SSER" + details.getTrackid().toLowerCase().substring(11));
                if (details.getTrackid().toLowerCase().substring(0, 2).equals("av") && details.getTrackid().toLowerCase().substring(11).equals("kz")) {
                    redirecting = false;
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.avon_unvailable))
                            .setContentText(getString(R.string.avon_sorry))
                            .setConfirmText(getString(R.string.ok))
                            .show();
                }
            }
        }

        if (getIntent() != null) {
            // The same rule is applied to the track_number extra, which covers screens opened
            // without a Details extra.
            if (getIntent().getStringExtra("track_number") != null && !getIntent().getStringExtra("track_number").isEmpty()
                    && getIntent().getStringExtra("track_number").length() == 13
                    && getIntent().getStringExtra("track_number").toLowerCase().substring(0, 2).equals("av") && getIntent().getStringExtra("track_number").toLowerCase().substring(11).equals("kz")) {
                redirecting = false;
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.avon_unvailable))
                        .setContentText(getString(R.string.avon_sorry))
                        .setConfirmText(getString(R.string.ok))
                        .show();
            }
        }

        // A redirect opens RedirectType only when showRedirect last allowed it and neither check
        // above cleared it. Otherwise the message depends on red_position, and 2 shows nothing
        // while the check is pending.
        if (redirecting) {
            Intent intent = new Intent(TrackDetailsActivity.this, RedirectType.class);
            if(debt != null) {
                intent.putExtra("debt", debt);
            }
            intent.putExtra("parcelStoragePerDay", parcelStoragePerDay);
            intent.putExtra("parcelHome", parcelHome);
            intent.putExtra("parcelPostamat", parcelPostamat);
            intent.putExtra("parcelSupermarket", parcelSupermarket);
            intent.putExtra("barcode", details.getTrackid());
            intent.putExtra("last_city_index", lastCityIndex);
            startActivity(intent);
        } else if (red_position == 0) {
            attention_text.setText(getString(R.string.no_redirect));
        } else if (red_position == 1) {
            attention_text.setText(getString(R.string.redirect_dispatched));
        } else if (red_position == 3) {
            attention_text.setText(getString(R.string.redirect_given));
        }
    }

    @OnClick(R.id.bt_map)
    void openMap() {
        if (department != null) {
            // Both coordinates must be non-empty before the map opens. Type 2 is passed unchanged
            // to OfficeMapActivity.
            if (department.getLatitude() != null && !department.getLatitude().isEmpty()
                    && department.getLongitude() != null && !department.getLongitude().isEmpty()
                    ) {
                Intent intent = new Intent(TrackDetailsActivity.this, OfficeMapActivity.class);
                intent.putExtra("department", department);
                intent.putExtra("type", 2);
                startActivity(intent);
            } else {
                btOpenMap.setBackgroundResource(R.color.md_grey_500);
                showError(getApplication().getApplicationContext().getString(R.string.empty_map_data));
            }
        } else {
            btOpenMap.setBackgroundResource(R.color.md_grey_500);
            showError(getApplication().getApplicationContext().getString(R.string.empty_map_data));
        }
    }

    /**
     * Suppresses the lint warning because AppCompatDrawableManager is a restricted AppCompat API.
     */
    @android.annotation.SuppressLint("RestrictedApi")
    private void setTransit(String date) {

        // Makes the in-transit stage active: its title is orange and only its description shows
        // the date. The place icon matches the orange colour.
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

    @android.annotation.SuppressLint("RestrictedApi")
    private void setArrived(String date) {
        // Makes the arrived stage active in green. The in-transit description gets its past
        // background.
        textTitleArrived.setTextColor(ContextCompat.getColor(this, R.color.tracking_green));
        textTitleTransit.setTextColor(ContextCompat.getColor(this, R.color.tracking_grey));
        textTitleDelivered.setTextColor(ContextCompat.getColor(this, R.color.tracking_grey));

        textDescTransit.setText("");
        textDescTransit.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_transit_past));

        textDescArrived.setText(date);
        textDescArrived.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_arrived_active));

        textDescDelivered.setText("");
        textDescDelivered.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_delivered_inactive));
        textFastDestination.setCompoundDrawablesWithIntrinsicBounds(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_place_green), null, null, null);
    }

    @android.annotation.SuppressLint("RestrictedApi")
    private void setDelivered(String date) {
        // Makes the delivered stage active in blue. Both earlier stages get their past
        // backgrounds.
        textTitleDelivered.setTextColor(ContextCompat.getColor(this, R.color.tracking_blue));
        textTitleTransit.setTextColor(ContextCompat.getColor(this, R.color.tracking_grey));
        textTitleArrived.setTextColor(ContextCompat.getColor(this, R.color.tracking_grey));

        textDescTransit.setText("");
        textDescTransit.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_transit_past));

        textDescArrived.setText("");
        textDescArrived.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_arrived_past));

        textDescDelivered.setText(date);
        textDescDelivered.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_delivered_active));
        textFastDestination.setCompoundDrawablesWithIntrinsicBounds(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_place_blue), null, null, null);
    }

    @android.annotation.SuppressLint("RestrictedApi")
    private void setDefault() {
        textDescTransit.setText("");
        textDescTransit.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_transit_past));

        textDescArrived.setText("");
        textDescArrived.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_arrived_past));

        textDescDelivered.setText("");
        textDescDelivered.setBackground(AppCompatDrawableManager.get().getDrawable(this, R.drawable.tracking_delivered_inactive));
    }

    private void setInfoText(String text) {
        // Replaces the whole destination text, discarding anything appended earlier.
        textFastDestination.setText(text);
    }

    private void setInfoText(Activity activity) {
        // Builds "city, zip" on one line and the place name on the next, skipping empty parts. For
        // example, city X, zip 12345 and name Y give "X, 12345\nY".
        StringBuilder builder = new StringBuilder();
        if (activity.getCity() != null && !activity.getCity().isEmpty()) {
            builder.append(activity.getCity());
            builder.append(", ");
        }
        if (activity.getZip() != null && !activity.getZip().isEmpty()) {
            builder.append(activity.getZip());
            builder.append("\n");
            // Only a non-empty zip updates lastCityIndex, which redirect() passes on as
            // last_city_index.
            lastCityIndex = activity.getZip();
        }
        if (activity.getName() != null && !activity.getName().isEmpty()) {
            builder.append(activity.getName());
        }
        textFastDestination.setText(builder.toString());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showRatingDialog() {
        // Cancelling the dialog or pressing the negative button postpones it through setTimeCount.
        // The positive button opens the store only after a Good or Great smiley, and otherwise
        // also postpones.
        dialoger = new MaterialDialog.Builder(this)
                .title(R.string.rate)
                .customView(R.layout.item_rating, true)
                .positiveText(R.string.send)
                .negativeText(R.string.cancel)
                .cancelListener(d -> setTimeCount())
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (goOrNot) {
                            User.setShow(true);
                            moveToGooglePlay();
                        } else {
                            setTimeCount();
                        }
                        Toast.makeText(TrackDetailsActivity.this, getResources().getString(R.string.thank), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        setTimeCount();
                    }
                })
                .show();

        // The smiley view comes from the dialog's custom layout, so it can be looked up only after
        // the dialog is built.
        smileRating = (SmileRating) dialoger.findViewById(R.id.smile_rating);

        // Переход в Google Play предлагается только при оценках "Good" и "Great"
        smileRating.setOnSmileySelectionListener((smiley, reselected) -> {
            // Smiley indices run from 0 to 4. goOrNot starts false, so pressing send without
            // choosing a smiley counts like a low rating.
            switch (smiley) {
                case 0:
                    goOrNot = false;
                    LogDog.d("Terrible");
                    break;
                case 1:
                    goOrNot = false;
                    LogDog.d("Bad");
                    break;
                case 2:
                    goOrNot = false;
                    LogDog.d("Okay");
                    break;
                case 3:
                    LogDog.d("Good");
                    goOrNot = true;
                    break;
                case 4:
                    LogDog.d("Great");
                    goOrNot = true;
                    break;
            }
        });
    }

    private void setTimeCount() {
        // The first postponement stores -14 and the second stores -114, which delays the dialog by
        // more loads each time. A third sets User.setShow(true), so setTrackHistory stops
        // counting.
        int count = User.timeOfCancelDialog();
        if (count==0) {
            ++count;
            User.setTimeOfCancelDialog(count);
            User.setCountToShowRating(-14);
        } else if (count == 1) {
            ++count;
            User.setTimeOfCancelDialog(count);
            User.setCountToShowRating(-114);
        } else if (count==2) {
            User.setShow(true);
        }
    }

    private void moveToGooglePlay() {
        String appPackageName = getPackageName(); // Имя пакета
        try {
            // Tries the market scheme first, which opens the installed store app. When no app
            // handles it, the store web page opens in a browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    public void sendSeenStatus() {

        // The extra is read again here, so calling this without a chainId does nothing.
        if(getIntent().getStringExtra("chainId")!=null) {
        // Drops any earlier seen-status request, so only the latest one is active.
        if(!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        LogDog.d("SSSS" + getIntent().getStringExtra("chainId"));

        // Marks a single push chain, the one from the intent, as seen. Errors and responses are
        // ignored apart from a log line.
        PushActivationStatus activationStatus = new PushActivationStatus();
        activationStatus.setSeen("true");
        List<String> list = new ArrayList<>();
        list.add(getIntent().getStringExtra("chainId"));

        activationStatus.setChainIds(list);
        subscription = User.sendSeenStatus(activationStatus).subscribe(new Observer<ResponseBody>() {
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

    /**
     * Shows or hides the full text summary of the parcel.
     */
    void expandInfo() {
        // Any state other than VISIBLE, such as GONE or INVISIBLE, switches the summary to
        // VISIBLE.
        textDetails.setVisibility(textDetails.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Lists every activity of the last loaded history, not only those whose status is shown, each
     * with its event date and, where the status map knows it, its mapped name.
     */
    void loadFullHistory() {
        // Does nothing until setTrackHistory has stored a history.
        if (history == null || history.getEvents() == null) return;
        List<Activity> activities = new ArrayList<>();
        for (Event event : history.getEvents()) {
            for (Activity activity : event.getActivity()) {
                activity.setDate(event.getDate());
                // Unlike setTrackHistory, this ignores the show flag and the zip. An activity gets
                // a mapped name whenever its first status code is in the map.
                StatusMap map = statusMap != null && activity.getStatus() != null && !activity.getStatus().isEmpty() ? statusMap.get(activity.getStatus().get(0)) : null;
                if (map != null) activity.setStatusName(map.getMapping());
                activities.add(activity);
            }
        }
        // A new adapter is created, so a sorting mark set on the previous adapter by
        // setNoSupermarketPositionFound is not carried over.
        adapter = new TrackDetailsEventsAdapter(activities);
        recyclerHistory.setAdapter(adapter);
    }

    /**
     * Shares a link whose 14-character path is the track number, the form SplashActivity opens as
     * parcel details.
     */
    void shareLink() {
        // Without a track number there is nothing to share.
        if (details == null || details.getTrackid() == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the track number, then " — status" when a status exists, then on a new line
        // a link that ends with the track number.
        intent.putExtra(Intent.EXTRA_TEXT, details.getTrackid() + (details.getStatus() != null ? " — " + details.getStatus() : "") + "\nhttps://belviria.kz/" + details.getTrackid());
        // The chooser is titled with the track number.
        startActivity(Intent.createChooser(intent, details.getTrackid()));
    }

    /**
     * Shares the store page of the app.
     */
    void shareServices() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Uses the same store web address as the fallback in moveToGooglePlay, built from this
        // app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }
}
