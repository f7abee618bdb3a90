/*
 * Shows the user's card details and transaction history, and asks the user to confirm their
 * identity by IIN and SMS code when that is needed. onCreate registers an SMS receiver, asks the
 * presenter to check data, fills a default one-month date range and starts the SMS retriever. The
 * presenter then calls back through the view methods to show the IIN bar, the SMS code area, the
 * cards or an error. Typing a 12-character IIN, typing a 6-character code or picking a date sends
 * a new request, and the reply reaches setData, which fills the card picker and the history list.
 * The receiver registered in onCreate is the one unregistered in onDestroy.
 */
package kz.belviria.features.payment.cardinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

public class CardInfoActivity extends MvpActivity<CardInfoView, CardInfoPresenter> implements CardInfoView {
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.cl_card)
    CoordinatorLayout clCard;
    @BindView(R.id.process_et_card)
    TextInputEditText etCard;
    @BindView(R.id.process_ti_card)
    TextInputLayout tiCard;
    @BindView(R.id.view)
    View divider;
    @BindView(R.id.iin_bar)
    RelativeLayout iinBar;
    @BindView(R.id.et_date_from)
    TextView etDateFrom;
    @BindView(R.id.et_date_to)
    TextView etDateTo;
    @BindView(R.id.text_history)
    TextView textHistory;
    @BindView(R.id.iin_number)
    TextView IINText;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.date_layout)
    LinearLayout datePicker;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.recycler_information)
    RecyclerView recyclerInformation;

    @BindView(R.id.recycler_history)
    RecyclerView recyclerHistory;

    private RendererRecyclerViewAdapter mCardRecycler;
    /**
     * Adapter for the single card currently shown; setData and changeBill replace it rather than
     * update it.
     */
    private ProcessingAdapter adapter;

    private CardHistoryAdapter adapterHistory;
    /**
     * Source of the client id used by both date pickers. It is set by setCheckIIN or by
     * onCodeEntered, and the pickers send no request while its id is null.
     */
    private CheckData responseCheck;
    /**
     * Full card list from the last setData; changeBill picks from it using the index chosen in the
     * card dialog.
     */
    private List<CardInformationData> responseInformation;

    /**
     * Analytics tracker, taken from the application in onCreate and used on every onResume.
     */
    private static Tracker mTracker;
    @BindView(R.id.textViewSMS)
    TextView sendSMSText;

    @BindView(R.id.sms_code_bar)
    RelativeLayout smsCodeBar;
    @BindView(R.id.textViewSMS_repeat)
    TextView repeatSMSText;
    @BindView(R.id.sms_send_request)
    Button resendSMSButton;


    @BindView(R.id.text_sms_not_arrived_layout)
    LinearLayout smsButtonLayout;
    /**
     * Result of the IIN check kept by showSMSArea; onCodeEntered does nothing while it is null.
     */
    private CheckIINData responseIIN;
    @BindView(R.id.sms_rules_layout)
    LinearLayout smsRulesLayout;
    @BindView(R.id.sms_code)
    TextInputEditText etKey;

    private String phone = User.getProfile().getMobileNumber();
    private String iin = User.getProfile().getIin();

    private String dayFromTemp;
    private String monthFromTemp;
    private String yearFromTemp;

    private String dayToTemp;
    private String monthToTemp;
    private String yearToTemp;

    /**
     * The chosen period as dd.MM.yyyy text, matching what the two date fields show.
     */
    private String dateFrom;
    private String dateTo;
    private Calendar c;
    private MaterialDialog pickerDialog;
    /**
     * Card masks in the same order as responseInformation, so a dialog index maps to the same
     * card. setData appends to it and the date pickers clear it before each new request.
     */
    private List <String> bills = new ArrayList<>();
    IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
    /**
     * Kept in a final field so onDestroy unregisters the same instance that onCreate registered.
     */
    private final PostSMSBroadcastReceiver smsReceiver = new PostSMSBroadcastReceiver();
    /**
     * Numeric ends of the period used to bound and seed the date pickers; months are zero-based as
     * in Calendar.MONTH.
     */
    private int dayFrom, monthFrom, yearFrom, dayTo, monthTo, yearTo;
    boolean isExist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before the try block, so it is registered even when setup
        // fails, and onDestroy after finish() still has one to unregister.
        super.onCreate(savedInstanceState);
        // From Android 13 on, a receiver of another app's broadcasts is registered as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        else
            registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null);
        // Any exception during setup ends the screen with RESULT_CANCELED and error=true in the
        // result intent.
        try {
            setContentView(R.layout.activity_card_info);
            ButterKnife.bind(this);
            setSupportActionBar(toolbar);
            CardInfoActivity activity = this;
            mTracker = ((AppContext) activity.getApplication()).getDefaultTracker();
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getResources().getString(R.string.title_card_info));
            }
            // Logs whether the screen was started for a result; it has no other effect.
            if (getCallingActivity() == null)
                LogDog.d("called using startActivity");
            else {
                LogDog.d("called using startForActivity");
                LogDog.d(getCallingActivity().toString());
            }

            smsRulesLayout.setVisibility(View.GONE);
            smsButtonLayout.setVisibility(View.GONE);
            // Starts the flow; the presenter answers through showIINDialog, showSMSArea,
            // showCards, setCheckIIN or setData.
            presenter.checkData();
            setDateOfPeriod();
            // The cancelled result carries error=false by default, while the catch below reports
            // error=true.
            Intent data = new Intent();
            data.putExtra("error", false);
            setResult(RESULT_CANCELED, data);
            // The pull gesture is off, but showLoading can still show the refresh spinner.
            swipe.setEnabled(false);
            swipe.setOnRefreshListener(() -> activity.checkData());

            // Get an instance of the SmsRetriever client.
            SmsRetrieverClient client = SmsRetriever.getClient(this);
// Starts SmsRetriever, which waits for one matching SMS message until timeout.
// The matching SMS message will be sent via a Broadcast Intent with
// action SmsRetriever#SMS_RETRIEVED_ACTION.

            Task<Void> task = client.startSmsRetriever();

// Listen for success/failure of the start Task.
            task.addOnSuccessListener((OnSuccessListener<Void>) result -> {
            });
            task.addOnFailureListener(e -> {
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogDog.d("Ooops! Error! CardInfo!");
            Intent intent = new Intent();
            intent.putExtra("error", true);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Setting screen name: Аккаунт. Мои счета");
        mTracker.setScreenName("Аккаунт. Мои счета");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @OnClick(R.id.sms_send_request)
    public void sendSMS() {

        if (User.getProfile().getIin() != null) {
            checkData(User.getProfile().getIin());
        }
    }

    @NonNull
    @Override
    public CardInfoPresenter createPresenter() {
        return new CardInfoPresenter();
    }

    @Override
    public void showError(String errorMsg) {
        ErrorUtils.showSweetError(this, errorMsg);
    }

    @Override
    public void showLoading(final boolean pullToRefresh) {
        // true posts setRefreshing to the view's message queue so it runs after pending layout
        // work; false stops the spinner at once.
        if (pullToRefresh)
            swipe.post(() -> swipe.setRefreshing(true));
        else
            swipe.setRefreshing(false);
    }

    @Override
    public void setData(final List<CardInformationData> bill) {
        // An empty list only shows the empty placeholder and leaves the other views unchanged.
        if (!bill.isEmpty()) {
            responseInformation = bill;
            // Only the first card is shown at first; the user can pick another from the dialog
            // opened on the card field.
            final List<CardInformationData> shownCards = new ArrayList<>(1);
            shownCards.add(bill.get(0));
            // A list of cards means the identity step is over, so the IIN and SMS controls are
            // hidden.
            iinBar.setVisibility(View.GONE);
            sendSMSText.setVisibility(View.GONE);
            smsCodeBar.setVisibility(View.GONE);
            repeatSMSText.setVisibility(View.GONE);
            resendSMSButton.setVisibility(View.GONE);
            smsButtonLayout.setVisibility(View.GONE);
            // Masks are appended, so bills stays in step with this list only when it was empty
            // before the call.
            for (CardInformationData cardInfo : bill) {
                LogDog.d(cardInfo.getCardMask());
                bills.add(cardInfo.getCardMask());
            }
            textHistory.setVisibility(View.VISIBLE);
            // Only the first card's history decides whether the history list or the no-history
            // text is shown.
            if (!bill.get(0).getHistory().isEmpty()) {
                LogDog.d("SSS " + bill.get(0).getHistory().toString());
                adapterHistory = new CardHistoryAdapter(shownCards.get(0).getHistory());
                textHistory.setText(getResources().getString(R.string.track_history));
                recyclerHistory.setVisibility(View.VISIBLE);
                recyclerHistory.setAdapter(adapterHistory);
            } else {
                textHistory.setText(getResources().getString(R.string.card_info_no_history));
                recyclerHistory.setVisibility(View.GONE);
            }
            adapter = new ProcessingAdapter(shownCards);
            tiCard.setVisibility(View.VISIBLE);
            etCard.setText(bills.get(0));
            recyclerInformation.setVisibility(View.VISIBLE);
            recyclerInformation.setAdapter(adapter);
            datePicker.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position comes from the card dialog and indexes responseInformation; picking the third
     * mask gives position 2 and shows responseInformation.get(2) with its history.
     */
    public void changeBill(final int position) {
        final List<CardInformationData> shownCards = new ArrayList<>();
        shownCards.add(responseInformation.get(position));
        adapter = new ProcessingAdapter(shownCards);
        recyclerInformation.setAdapter(adapter);
        LogDog.d("SSS " + shownCards.get(0).getHistory().isEmpty());
        if (!shownCards.get(0).getHistory().isEmpty()) {
            recyclerHistory.setVisibility(View.VISIBLE);
            textHistory.setText(getResources().getString(R.string.track_history));
            adapterHistory = new CardHistoryAdapter(shownCards.get(0).getHistory());
            recyclerHistory.setAdapter(adapterHistory);
        } else {
            textHistory.setText(getResources().getString(R.string.card_info_no_history));
            recyclerHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the period to the month ending today and writes both ends to the fields and the numeric
     * fields. Calendar.add moves the date back one month and clamps the day, so the 31st after a
     * 30-day month gives the 30th as the start.
     */
    private void setDateOfPeriod() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        Calendar calendar = Calendar.getInstance();

        String date = dateFormat.format(calendar.getTime());
        dateTo = date;
        // The month stays zero-based here because the date pickers expect it that way.
        dayTo = calendar.get(Calendar.DAY_OF_MONTH);
        monthTo = calendar.get(Calendar.MONTH);
        yearTo = calendar.get(Calendar.YEAR);

        etDateTo.setText(date);
        calendar.add(Calendar.MONTH, -1);
        date = dateFormat.format(calendar.getTime());
        dateFrom = date;
        dayFrom = calendar.get(Calendar.DAY_OF_MONTH);
        monthFrom = calendar.get(Calendar.MONTH);
        yearFrom = calendar.get(Calendar.YEAR);

        etDateFrom.setText(date);
    }

    /**
     * Opens a single-choice list of card masks with nothing preselected (-1); it does nothing
     * while no cards have been loaded.
     */
    @OnClick({R.id.process_et_card})
    void chooseTypeOfCard(final TextInputEditText view) {
        if (bills.size() > 0) {
            CardInfoActivity activity = this;
            // The callback returns true to accept the choice; it shows the mask and swaps both
            // adapters through changeBill.
            pickerDialog = new MaterialDialog.Builder(this).title(getString(R.string.processing_choose)).items(bills).itemsCallbackSingleChoice(-1, (dialog, view1, which, text) -> {
                activity.etCard.setText(activity.bills.get(which));
                activity.changeBill(which);
                return true;
            }).show();
        }
    }

    /**
     * Picks the end date. The earliest date allowed is the current start date, and the picker
     * opens on the current end date.
     */
    @OnClick(R.id.et_date_to)
    public void showDialogTo() {
        c = Calendar.getInstance();
        c.set(yearFrom,monthFrom,dayFrom);
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setMinDate(c);
        datePickerDialog.initialize((view, year, monthOfYear, dayOfMonth) -> {
            // The picker gives a zero-based month, so it is raised by one for display: monthOfYear
            // 2 becomes "03". A day of 5 becomes "05".
            monthOfYear++;
            String month;
            String date;
            if (monthOfYear >= 10)
                month = String.valueOf(monthOfYear);
            else
                month = "0" + monthOfYear;
            if (dayOfMonth >= 10)
                date = String.valueOf(dayOfMonth);
            else
                date = "0" + dayOfMonth;
            String dateText = date + "." + month + "." + year;
            // Parsing the padded text back gives plain numbers: "05" gives 5, and "03" minus 1
            // gives 2, which is zero-based again for the next picker.
            dayTo = Integer.valueOf(date);
            monthTo = Integer.valueOf(month) - 1;
            yearTo = year;
            etDateTo.setText(dateText);
            dateTo = dateText;

            // The request reads both dates from the text fields, so both are in dd.MM.yyyy form.
            // bills is cleared first so that setData rebuilds it from the reply alone.
            ProcessingData processingData = new ProcessingData();
            if (responseCheck.getClientId() != null) {
                processingData.setClientId(responseCheck.getClientId());
                processingData.setDateFrom(etDateFrom.getText().toString());
                processingData.setDateTo(etDateTo.getText().toString());
                bills.clear();
                presenter.sendRequest(processingData);
            }
        }, yearTo, monthTo, dayTo);
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Picks the start date, bounded by a fixed earliest date set in code and by the current end
     * date.
     */
    @OnClick(R.id.et_date_from)
    public void showDialogFrom() {
        Calendar startDate = Calendar.getInstance();
        c = Calendar.getInstance();
        c.set(yearTo,monthTo,dayTo);
        startDate.set(2017, Calendar.SEPTEMBER, 1);
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setMaxDate(c);
        datePickerDialog.setMinDate(startDate);
        CardInfoActivity activity = this;
        datePickerDialog.initialize((view, year, monthOfYear, dayOfMonth) -> {
            monthOfYear++;
            String month;
            String date;
            if (monthOfYear >= 10)
                month = String.valueOf(monthOfYear);
            else
                month = "0" + monthOfYear;
            if (dayOfMonth >= 10)
                date = String.valueOf(dayOfMonth);
            else
                date = "0" + dayOfMonth;
            activity.dayFrom = Integer.valueOf(date);
            activity.monthFrom = Integer.valueOf(month)-1;
            activity.yearFrom = year;
            String dateText =  date + "." + month + "." + year;
            etDateFrom.setText(dateText);
            dateFrom = dateText;
            ProcessingData processingData = new ProcessingData();
            // If no check result has arrived yet, responseCheck is null; that NullPointerException
            // is caught and shown as a load error.
            try {
                if (responseCheck.getClientId() != null) {
                    processingData.setClientId(responseCheck.getClientId());
                    processingData.setDateFrom(etDateFrom.getText().toString());
                    processingData.setDateTo(etDateTo.getText().toString());
                    bills.clear();
                    presenter.sendRequest(processingData);
                }
            } catch (NullPointerException e) {
                showError(AppContext.getAppContext().getString(R.string.error_cannot_load_data));
            }
        }, yearFrom, monthFrom, dayFrom);
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Called by the swipe refresh listener; it repeats the presenter's first check.
     */
    @Override
    public void checkData() {
        presenter.checkData();
    }

    @Override
    public void showIINDialog() {
        iinBar.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the check result for onCodeEntered and shows the code entry area. The resend button
     * is disabled and a 60-second timer then enables it and shows a prompt to request the code
     * again.
     */
    @Override
    public void showSMSArea(CheckIINData data) {
        responseIIN = data;
        sendSMSText.setVisibility(View.VISIBLE);
        sendSMSText.setText("На номер " + data.getPhone() + " " + getResources().getString(R.string.card_info_code_was_send));
        smsCodeBar.setVisibility(View.VISIBLE);
        repeatSMSText.setVisibility(View.VISIBLE);
        resendSMSButton.setVisibility(View.VISIBLE);
        resendSMSButton.setEnabled(false);
        smsButtonLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);

        // 60000 ms in total with 1000 ms ticks; the ticks are ignored and only onFinish acts.
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                resendSMSButton.setEnabled(true);
                // An exception while showing the message is only printed, so the button stays
                // enabled.
                try {
                    showError(getResources().getString(R.string.card_info_code_request_sms));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void showCards() {
        recyclerInformation.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        datePicker.setVisibility(View.VISIBLE);
        setDateOfPeriod();
    }

    @Override
    public void checkData(String iin) {
        presenter.checkData(iin);
    }

    @Override
    public void setCheckIIN(CheckData data) {
        // This check result supplies the client id for later date requests.
        responseCheck =data;
    }

    @Override
    public void sendRequest(ProcessingData data) {
        presenter.sendRequest(data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the presenter, then finishes the screen unless the SMS code bar is visible. The screen
     * stays alive while the user switches away during code entry.
     */
    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
        if (smsCodeBar.getVisibility()!=View.VISIBLE)
            finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy(), which pairs with the registration at the start of
        // onCreate.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.d("onActivityResult() of CardsActivity");
    }

    /**
     * Sends a check each time the IIN field reaches exactly 12 characters; a longer or shorter
     * value sends nothing.
     */
    @OnTextChanged(R.id.iin_number)
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (text.length()==12)
            presenter.checkData(String.valueOf(text));

    }
    @OnTextChanged(R.id.sms_code)
    public void onCodeEntered(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Sends the code only when it has exactly 6 characters and an IIN check result exists to
        // give the client id.
        if (text.length()==6&&responseIIN!=null) {
            ProcessingData processingData = new ProcessingData();
            processingData.setClientId(responseIIN.getClientId());
            processingData.setSmsCode(String.valueOf(text));
            // The date pickers read the client id from responseCheck, as after a kept confirmation.
            responseCheck = new CheckData();
            responseCheck.setClientId(responseIIN.getClientId());
            smsRulesLayout.setVisibility(View.GONE);
            presenter.sendRequest(processingData);
        }
    }
    @OnClick({R.id.textViewSMS})
    public void onSmsClick() {

        // Toggles the SMS rules panel: it fades in over 500 ms when hidden and hides at once when
        // shown.
        if (smsRulesLayout.getVisibility() == View.GONE) {
            smsRulesLayout.setVisibility(View.VISIBLE);
            smsRulesLayout.setAlpha(0f);
            smsRulesLayout.animate().setDuration(500).alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The listener is removed at the end so later animations on this view do not
                    // call it again.
                    smsRulesLayout.animate().setListener(null);
                }
            });
        } else {
            smsRulesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Filling the code field fires onCodeEntered, so 6 received digits send the request with no
     * typing.
     */
    public void setCode(String code) {
        etKey.setText(code);
    }

    @Override
    public void loadCards(String cards) {
    }

    /**
     * Returns true without adding any items, so no menu entries appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Inner class, so it can call setCode on the activity that registered it.
     */
    public class PostSMSBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Check whether the intent contains data for this application.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // Only SUCCESS is handled; a timeout or any other status leaves the code field
                // unchanged.
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                        // Removes the fixed string and then every non-digit, so a message "Code:
                        // 482913" gives "482913". Any other digits in the message are kept as
                        // well.
                        setCode(message.replaceAll("28G3GYKwDEh", "").replaceAll("[^0-9]", ""));

                        break;
                }
            }
        }
    }
}
