/*
 * Shows one payment category as a screen. It filters the payment catalogue passed in the launching
 * intent down to the requested category and shows it as a provider list, or as a phone entry bar
 * or card-number bar for some categories, next to the user's payment history and saved
 * subscriptions for that category. Tapping a provider opens a per-category input dialog that
 * checks the entered account, phone, IIN or vehicle data, asks PaymentManager to create a
 * subscription, and then opens InvoicesActivity with the id that comes back. The presenter reloads
 * history and subscriptions on each resume and hands results back through the PaymentHistoryView
 * methods, which rebuild the adapters. These paths share the category id, the operator id list
 * built in onCreate, the chosen date range, and the IIN and FIO fields captured while a dialog is
 * set up.
 */
package kz.belviria.material.base.payment;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card2card.Card2CardWebViewActivity;
import kz.belviria.features.payment.invoice.InvoicesActivity;
import kz.belviria.features.payment.item.SubscriptionItem;
import kz.belviria.features.payment.offline.SearchOfflineActivity;
import kz.belviria.features.payment.pojo.CheckIin;
import kz.belviria.features.payment.pojo.CheckOperator;
import kz.belviria.features.payment.pojo.PhoneOperator;
import kz.belviria.features.payment.pojo.Subscription;
import kz.belviria.features.payment.pojo.SubscriptionsDatum;
import kz.belviria.features.payment.salem.online.SalemOnlineActivity;
import kz.belviria.features.payment.salem.online.SalemOnlineActivity2;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.material.base.header.HeaderModel;
import kz.belviria.material.base.header.HeaderViewRenderer;
import kz.belviria.material.base.payment.payment_history.PaymentHistoryRenderer;
import kz.belviria.material.base.payment.payment_history.module.Card2CashHistory;
import kz.belviria.material.base.payment.payment_history.module.Card2CashViewRenderer;
import kz.belviria.material.base.payment.payment_subscriptions.PaymentSubscriptionsRenderer;
import kz.belviria.material.base.tax.TaxActivity;
import kz.belviria.material.base.third.ItemsSerializableArray;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

/**
 * Mosby MVP activity that implements PaymentHistoryView. Its view methods further down are where
 * data requested from the presenter gets applied: setData, setPaymentData, setSubscriptions,
 * setResult, setFio, confirmSubscriptionDeleted, showLoading and showError. The presenter itself
 * comes from createPresenter, and the activity reaches it through the inherited presenter field.
 */
public class PaymentNewActivity extends MvpActivity<PaymentHistoryView, PaymentHistoryPresenter> implements PaymentHistoryView
{

    /**
     * Provider list for the category. For "mobiles" it is hidden, because the phone bar replaces
     * it. checkOperator shows it again when the operator lookup fails, so the user can pick a
     * provider by hand.
     */
    @BindView(R.id.recycler)
    RecyclerView   recyclerView;
    /**
     * Serves two modes, decided by the adapter registered in onCreate. For "transfers" it shows
     * card transfer entries (Card2CashHistory rows). For every other category it shows
     * PaymentModel history for the chosen date range.
     */
    @BindView(R.id.recycler_history)
    RecyclerView   recyclerViewHistory;
    @BindView(R.id.recycler_subscriptions)
    RecyclerView   recyclerSubscriptions;
    @BindView(R.id.toolbar)
    Toolbar        toolbar;
    /**
     * Tapping it opens showDialogFrom. Its text is the dd.MM.yyyy start date that is sent to the
     * presenter as dateFrom.
     */
    @BindView(R.id.et_date_from)
    TextView       etDateFrom;
    /**
     * Tapping it opens showDialogTo. It holds the end date of the history range, which defaults to
     * today.
     */
    @BindView(R.id.et_date_to)
    TextView       etDateTo;
    /**
     * The single progress indicator, switched by showLoading. Overlapping requests share it, so
     * whichever request finishes first hides it.
     */
    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;
    /**
     * Shown by setPaymentData when no history entry belongs to this screen's operators.
     */
    @BindView(R.id.text_no_history)
    TextView       tvNoHistory;
    /**
     * Shown by setSubscriptions and confirmSubscriptionDeleted when no saved subscription is left
     * for this screen.
     */
    @BindView(R.id.text_no_subscriptions)
    TextView       tvNoSubscriptions;
    /**
     * Date range row. It is visible for every category except "transfers", whose history is not
     * filtered by date.
     */
    @BindView(R.id.date_layout)
    LinearLayout   dateLayout;
    /**
     * Saved subscriptions section. It is hidden for "transfers", together with the date row.
     */
    @BindView(R.id.subscriptions_layout)
    LinearLayout   subscriptionsLayout;

    /**
     * Card entry bar, shown only for the "tickets" category. Its execute button calls
     * setOnaiPayment with the fixed operator id "onai".
     */
    @BindView(R.id.onai_bar)
    RelativeLayout onai_bar;
    @BindView(R.id.onai_number)
    TextInputEditText onai_number;
    @BindView(R.id.phone_bar)
    RelativeLayout phone_bar;
    /**
     * Phone input for "mobiles". Two listeners act on it: the formatting watcher added in
     * onCreate, and the ButterKnife OnTextChanged handler, which starts the operator lookup once
     * the number is complete.
     */
    @BindView(R.id.phone_number)
    TextInputEditText phone_number;

    /**
     * Opens the contact picker through chooseContact. It is made visible only in the "mobiles"
     * layout.
     */
    @BindView(R.id.choose_contact) TextView chooseContact;


    /**
     * Adapter for the provider list. It holds list_ in every category except "tickets", where no
     * items are ever set.
     */
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Created in onCreate in both modes. setData and setPaymentData write into it, so their
     * results must arrive after onCreate has built it.
     */
    private RendererRecyclerViewAdapter mRecyclerViewAdapterHistory;
    /**
     * Created only when the category is not "transfers". setSubscriptions and
     * confirmSubscriptionDeleted use it, so they depend on that branch having run.
     */
    private RendererRecyclerViewAdapter mRecyclerViewAdapterSubscriptions;

    private String[] firstTitles;
    private String[] subTitles;
    private TypedArray firstIcons;
    /**
     * Static analytics tracker taken from the Application in onCreate. onResume uses it to send
     * one screen-view hit named after the category.
     */
    private static Tracker mTracker;

    /**
     * Payment models shown for this category, built once in onCreate. checkOperator looks for the
     * returned operator here, and setSubscriptions copies each provider's enabled flag and minimum
     * version from it.
     */
    private List<PaymentModel> list_ = new ArrayList<>();
    /**
     * Backing list for the history adapter. setPaymentData clears and refills it, while setData
     * appends to it and sorts it. In transfers mode the comparator casts every entry to
     * Card2CashHistory, so there it must hold only that type.
     */
    private List<BaseItemModel> history_list_ = new ArrayList<>();
    /**
     * Operator ids of list_, in the same order and with any repeats. History entries and
     * subscriptions from the server are kept only when their operator id appears in this list.
     */
    private List<String> operator_list = new ArrayList<>();

    /**
     * Comes from the "categoryId" intent extra and must be present. The code calls equals on it in
     * onCreate and onResume without a null check.
     */
    private String categoryId;
    /**
     * dd.MM.yyyy strings sent to getHistoryPayment. setDateOfPeriod sets them first, and the two
     * date pickers update them.
     */
    private String dateFrom, dateTo;
    /**
     * Calendar parts of the start date, with the month 0-based as Calendar uses it. They open the
     * start picker and set the minimum of the end picker.
     */
    private int dayFrom, monthFrom, yearFrom;
    /**
     * Calendar parts of the end date, with the month 0-based. They open the end picker and set the
     * maximum of the start picker.
     */
    private int dayTo, monthTo, yearTo;

    /**
     * Plate format of three digits, three letters and two digits, for example 123ABC01. It is used
     * with find(), so it also matches inside longer input such as "X123ABC01Y".
     */
    private static final Pattern gosPattern_1 = Pattern.compile("([0-9]{3}[A-Za-z]{3}[0-9]{2})");
    /**
     * Plate format of one letter, three digits and three letters, for example A123BCD. It is also
     * used with find(), so extra characters around it still pass.
     */
    private static final Pattern gosPattern_2 = Pattern.compile("([A-Za-z]{1}[0-9]{3}[A-Za-z]{3})");
    /**
     * Two letters followed by eight digits, for example AB12345678, checked with find() on the
     * certificate field. A failed match shows the wrong_tech error.
     */
    private static final Pattern techPattern = Pattern.compile("([A-Za-z]{2}[0-9]{8})");
    /**
     * Any run of twelve digits. Because it is used with find(), "a123456789012b" passes too, while
     * an eleven-digit entry fails.
     */
    private static final Pattern iinPattern = Pattern.compile("([0-9]{12})");
    /**
     * Subscriptions currently shown. setSubscriptions replaces it and confirmSubscriptionDeleted
     * removes rows from it.
     */
    private List<PaymentModel> sortedItems = new ArrayList<>();

    /**
     * Last character of the phone field, captured before each edit. It lets the dash-inserting
     * watcher tell a deletion over a dash apart from normal typing.
     */
    private String lastChar = " ";
    /**
     * Fields captured while an IIN/FIO dialog is built. fioField is where setFio writes the name
     * found for a 12-digit IIN, and it is assigned only when the profile has an IIN.
     */
    EditText iinField, fioField;

    /**
     * Handles a tap on a provider. A disabled provider gets a warning dialog. An enabled provider
     * passes the version gate below and then goes to startPaymentAction.
     */
    private final PaymentViewRenderer.Listener mListener = model ->
    {
        if(model.getEnabled())
        {
            if(model.getMinAndroidVersion() != null)
            {
                // The app version literal "2.5.5" becomes 255 and is compared with
                // minAndroidVersion parsed as an integer. A minimum of "260" gives 255 < 260, so
                // the obsolete-version dialog appears; "250" or "255" lets the payment start. The
                // minimum must be a plain integer string, or Integer.valueOf throws.
                if(Integer.valueOf("2.5.5".replace(".","")) < Integer.valueOf(model.getMinAndroidVersion()))
                {
                    ErrorUtils.showVersionObsoleteDialog(this);
                }
                else
                {
                    startPaymentAction(model);
                }
            }
            else
            {
                // An enabled provider with no minimum version always proceeds.
                startPaymentAction(model);
            }
        }
        else
        {
            // Disabled providers stay listed but only produce this warning. No request is made.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.service_unvailable))
                    .setContentText(getString(R.string.sorry))
                    .setConfirmText(getString(R.string.ok))
                    .show();
        }
    };
    /**
     * Tapping a history row opens its receipt through UrlIntentChooser.
     */
    private final PaymentHistoryRenderer.Listener hListener = this::UrlIntentChooser;
    /**
     * Handlers for subscription rows. A tap reopens the input dialog for the saved provider; a
     * long press asks whether to delete the subscription.
     */
    private final PaymentSubscriptionsRenderer.Listener sListener = new PaymentSubscriptionsRenderer.Listener()
    {
        @Override
        public void onClick(PaymentModel model)
        {
            // Uses the model's category, which setSubscriptions sets to this screen's categoryId.
            // The same dialog therefore opens as for a tap on that provider, so for "mobiles" the
            // current phone field is used.
            createDialog(PaymentNewActivity.this, model.getCategoryId(), model.getOperatorId(), model.getText());
        }

        @Override
        public void onLongClick(PaymentModel model)
        {

            // Confirmation dialog that quotes the subscription title. The cancel button only
            // closes it; nothing is deleted.
            new SweetAlertDialog(PaymentNewActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setTitleText(getString(R.string.payment_subscription_delete_title))
                    .setContentText(getResources().getString(R.string.payment_subscription_delete_question) + " \n" + model.getText())
                    .setConfirmText(getString(R.string.yes))
                    .setCancelText(getString(R.string.no))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog)
                        {
                            sweetAlertDialog.cancel();
                            // The dialog closes before the request is made. The result comes back
                            // through confirmSubscriptionDeleted, which removes the row only when
                            // the response status is DELETED.
                            presenter.deleteSubscription(model);
                        }
                    })
                    .show();

        }
    };
    /**
     * Handles a tap on a transfer history row. Only two payment ids are handled; a row with any
     * other id does nothing.
     */
    private final Card2CashViewRenderer.Listener lListener = new Card2CashViewRenderer.Listener()
    {
        @Override
        public void OnClick(Card2CashHistory history)
        {
            LogDog.d("Card2CashViewRenderer OnClick");
            LogDog.d(history.getPaymentId());
            // Cash transfer branch. A refundable entry asks the presenter for its current status.
            // Otherwise the stored order status or the refund amount picks the dialog, and an
            // entry that is neither received nor refunded shows nothing.
            if(history.getPaymentId().equals("MoneyTransfer_KazPost_Card2Cash"))
            {
                if(history.getRefundable())
                {
                    // The status lookup runs in the presenter with the entry's token, and no
                    // dialog is shown here.
                    presenter.getCard2CashStatus(history.getToken());
                }
                else
                {
                    // The null check comes first, so an entry without an order status goes on to
                    // the refund test instead of failing on equals.
                    if(history.getResult().getOrderStatus() != null && history.getResult().getOrderStatus().equals("received"))
                    {
                        // Success-style dialog saying the cash has been handed out.
                        new SweetAlertDialog(PaymentNewActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getString(R.string.payment_status_title))
                                .setContentText(getString(R.string.payment_status_given))
                                .setConfirmText(getString(R.string.ok))
                                .show();
                    }
                    else if(history.getRefundAmount() != 0)
                    {
                        // A non-zero refund amount on a non-refundable entry is reported as a
                        // cancelled transfer.
                        new SweetAlertDialog(PaymentNewActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.payment_status_title))
                                .setContentText(getString(R.string.payment_status_cancel))
                                .setConfirmText(getString(R.string.ok))
                                .show();
                    }
                }
            }else if(history.getPaymentId().equals("MoneyTransfer_KazPost_Card2Card"))
            {
                // Card-to-card branch. Status "success" builds a receipt, "fail" shows a warning,
                // and any other status shows nothing.
                if(history.getResult().getStatus().equals("success"))
                {

                    // Both formatters use the device's default time zone (its id is looked up and
                    // then resolved again), so the receipt shows local date and time.
                    String timeZone = Calendar.getInstance().getTimeZone().getID();
                    SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
                    SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
                    formatDate.setTimeZone(TimeZone.getTimeZone(timeZone));
                    formatTime.setTimeZone(TimeZone.getTimeZone(timeZone));

                    // amounts come in minor units, the last two digits are cut off
                    String amount = String.valueOf(history.getAmount());
                    // The commission is cut the same way. The total is summed before cutting:
                    // amount 150000 and commission 1500 give a total of 151500, shown as 1515,
                    // which matches 1500 plus 15.
                    String commission = String.valueOf(history.getCommission());
                    String total = String.valueOf(history.getAmount()+history.getCommission());
                    // finishedAt is passed as a number, so SimpleDateFormat reads it as epoch
                    // milliseconds. Card numbers, transaction id and RRN are shown exactly as the
                    // history entry returns them.
                    String c2cMessage =
                            getResources().getString(R.string.payment_bill_number)+ history.getResult().getTrxId()+"\n"+
                            getResources().getString(R.string.payment_bill_date)+formatDate.format(history.getFinishedAt())+"\n"+
                            getResources().getString(R.string.payment_bill_time)+formatTime.format(history.getFinishedAt())+"\n"+
                            getResources().getString(R.string.payment_bill_RRN)+history.getResult().getRrn()+"\n"+
                            getResources().getString(R.string.payment_bill_sender_card)+history.getSrc().getPan()+"\n"+
                            getResources().getString(R.string.payment_bill_recipient_card)+history.getDst().getPan()+"\n"+
                            getResources().getString(R.string.payment_bill_amount)+cutMinorUnits(amount)+ " "+history.getCurrency()+"\n"+
                            getResources().getString(R.string.payment_bill_commission)+cutMinorUnits(commission)+ " "+history.getCurrency()+"\n"+
                            getResources().getString(R.string.payment_bill_total)+cutMinorUnits(total)+ " "+history.getCurrency()+"\n\n"+
                            getResources().getString(R.string.payment_bill_thanks)+"\n"+
                            getResources().getString(R.string.payment_bill_call_center);

                    new SweetAlertDialog(PaymentNewActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.payment_status_title))
                            .setContentText(c2cMessage)
                            .setConfirmText(getString(R.string.ok))
                            .show();

                }else if(history.getResult().getStatus().equals("fail"))
                {
                    // A failed card-to-card transfer gets a warning with no receipt.
                    new SweetAlertDialog(PaymentNewActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.payment_status_title))
                            .setContentText(getString(R.string.payment_status_fail))
                            .setConfirmText(getString(R.string.ok))
                            .show();
                }
            }
        }
    };
    /**
     * Builds the screen from the intent's "list" catalogue, "categoryId" and "title". It filters
     * the catalogue, picks the layout variant by category (phone bar for "mobiles", card bar for
     * "tickets", transfer history for "transfers") and wires the adapters. Subscriptions and
     * date-ranged history for the other categories load in onResume, not here.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Mosby creates the presenter during super.onCreate, which is why the transfers branch
        // below can already call it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newpayment);
        ButterKnife.bind(this);
        LogDog.d("PaymentNewActivity: onCreate");
        // The Application must be AppContext, or this cast throws.
        mTracker = ((AppContext) getApplication()).getDefaultTracker();

        setSupportActionBar(toolbar);

        firstTitles = getResources().getStringArray(R.array.firstTabItemsTitle);
        subTitles = getResources().getStringArray(R.array.firstTabItemsSubTitle);
        firstIcons = getResources().obtainTypedArray(R.array.firstTabItemsIcons);

        // The "list" extra is required; getItemList is called on it below without a null check.
        ItemsSerializableArray serializableArray = (ItemsSerializableArray) getIntent().getSerializableExtra("list");
        categoryId = getIntent().getStringExtra("categoryId");
        LogDog.d("CategoryId = " + categoryId);
        // The title comes from the "title" extra, and the home button is enabled so
        // onOptionsItemSelected can handle the up arrow.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(getIntent().getStringExtra("title"));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        List<PaymentModel> items = serializableArray.getItemList();
        for (int i = 0; i < items.size(); i++)
        {
            // Keeps items of this category except the "transfer" operator. operator_list receives
            // the same ids in the same order.
            if (items.get(i).getCategoryId().equals(categoryId) && (!(items.get(i).getOperatorId().equals("transfer"))))
            {
                list_.add(items.get(i));
                operator_list.add(items.get(i).getOperatorId());
                LogDog.d("operatorId: " + items.get(i).getOperatorId() + " " + categoryId);
                LogDog.d("operatorId1: " + items.get(i).getMinAndroidVersion() + " " + items.get(i).getOperatorId());
            }
        }
        for (int i = 0; i < items.size(); i++)
        {
            // For "utilities", items from the "offline" category are appended after the utility
            // providers. They appear at the end of the list and their ids join operator_list, so
            // offline history and subscriptions show on this screen too.
            if (items.get(i).getCategoryId().equals("offline") && categoryId.equals("utilities"))
            {
                list_.add(items.get(i));
                operator_list.add(items.get(i).getOperatorId());
                LogDog.d("operatorId: " + items.get(i).getOperatorId() + " " + categoryId);
            }
        }

        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // A single renderer handles PaymentModel rows, and its taps go to mListener.
        mRecyclerViewAdapter.registerRenderer(new PaymentViewRenderer(
                PaymentModel.TYPE,
                this,
                mListener,
                categoryId));
        recyclerView.setAdapter(mRecyclerViewAdapter);
        // For "tickets" the provider list stays empty and the card bar takes its place.
        if(!categoryId.equals("tickets"))
        {
            mRecyclerViewAdapter.setItems(list_);
            // For mobiles the provider list is hidden because the operator is worked out from the
            // number. The list comes back only when that lookup fails in checkOperator.
            if (categoryId.equals("mobiles"))
            {
                phone_bar.setVisibility(View.VISIBLE);
                chooseContact.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // The hint shows the intended shape; the watcher below builds the same shape with
                // dashes instead of brackets and spaces.
                phone_number.setHint("+7 (XXX) XXX-XX-XX");
                // When the field gains focus, an empty field gets "+7-" and the cursor moves to
                // the end, so typing always continues after the prefix.
                phone_number.setOnFocusChangeListener((v, hasFocus) ->
                {
                    int length = phone_number.getText().toString().length();
                    LogDog.d("SSSE " + length);
                    if (hasFocus)
                    {
                        if (length == 0)
                        {
                            phone_number.setText("+7-");
                        }
                        phone_number.setSelection(phone_number.getText().length());
                    }
                });
                // keeps the "+7-" prefix and inserts dashes into the phone number while typing
                phone_number.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                        // Records the last character before the edit. With one character or fewer
                        // it keeps the previous value.
                        int length = phone_number.getText().toString().length();
                        if(length > 1)
                        {
                            lastChar = phone_number.getText().toString().substring(length - 1);
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        int length = phone_number.getText().toString().length();

                        Log.d("LENGTH", length + "");
                        // Deleting into the prefix (fewer than three characters) restores "+7-".
                        // setText runs this watcher again, which does no harm because the restored
                        // text has length 3.
                        if(length < 3)
                        {
                            phone_number.setText("+7-");
                            phone_number.setSelection(phone_number.getText().length());
                        }
                        // Dashes are added at lengths 6 and 10: "+7-777" becomes "+7-777-" and
                        // "+7-777-123" becomes "+7-777-123-", ending at "+7-777-123-4567" with 15
                        // characters. Deleting back from "+7-777-" to "+7-777" leaves lastChar as
                        // "-", so no dash is re-added and the deletion can continue.
                        if (!lastChar.equals("-") && (length == 6 || length == 10))
                        {
                            phone_number.append("-");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {

                    }
                });
            }
        }else
        {
            // For tickets only the card bar is shown. The date range and subscriptions below still
            // apply, because "tickets" is not "transfers".
            onai_bar.setVisibility(View.VISIBLE);
        }
        // Every category except transfers gets the date range, the subscriptions list and
        // PaymentModel history renderers, with the range defaulting to the last seven days.
        if (!categoryId.equals("transfers"))
        {
            LogDog.d("categoryId != transfers");
            setDateOfPeriod();
            dateLayout.setVisibility(View.VISIBLE);
            subscriptionsLayout.setVisibility(View.VISIBLE);
            mRecyclerViewAdapterHistory = new RendererRecyclerViewAdapter();
            // The header renderer is registered so that HeaderModel rows in the history list can
            // be drawn next to the payment rows.
            mRecyclerViewAdapterHistory.registerRenderer(new HeaderViewRenderer(
                    HeaderModel.TYPE,
                    this,
                    null,
                    0));
            mRecyclerViewAdapterHistory.registerRenderer(new PaymentHistoryRenderer(
                    PaymentModel.TYPE,
                    this,
                    hListener,
                    ""));
            recyclerViewHistory.setAdapter(mRecyclerViewAdapterHistory);
            mRecyclerViewAdapterSubscriptions = new RendererRecyclerViewAdapter();
            // Subscription rows use sListener, so a tap reopens the provider dialog and a long
            // press offers deletion.
            mRecyclerViewAdapterSubscriptions.registerRenderer(new PaymentSubscriptionsRenderer(
                    PaymentModel.TYPE,
                    this,
                    sListener));
            recyclerSubscriptions.setAdapter(mRecyclerViewAdapterSubscriptions);
        }
        else if (categoryId.equals("transfers"))
        {
            LogDog.d("categoryId == transfers");
            dateLayout.setVisibility(View.GONE);
            subscriptionsLayout.setVisibility(View.GONE);
            // setData writes into mRecyclerViewAdapterHistory, which is only created on the next
            // line, so this result has to arrive asynchronously.
            presenter.getCard2CashHistory();
            mRecyclerViewAdapterHistory = new RendererRecyclerViewAdapter();
            mRecyclerViewAdapterHistory.registerRenderer(new HeaderViewRenderer(
                    HeaderModel.TYPE,
                    this,
                    null,
                    0));
            // Rows are drawn by Card2CashViewRenderer and taps go to lListener.
            mRecyclerViewAdapterHistory.registerRenderer(new Card2CashViewRenderer(
                    Card2CashHistory.TYPE,
                    this,
                    lListener,
                    ""));
            recyclerViewHistory.setAdapter(mRecyclerViewAdapterHistory);
        }
    }

    /**
     * Sends a screen-view hit named after the category; other categories send none. Outside
     * transfers it then reloads subscriptions and the history for the current range, so returning
     * from an invoice shows fresh data.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        LogDog.d("PaymentNewActivity: onResume");
        if (categoryId.equals("mobiles"))
        {
            LogDog.d("Setting screen name: Пополнить мобильный");
            mTracker.setScreenName("Пополнить мобильный");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        else if (categoryId.equals("utilities"))
        {
            LogDog.d("Setting screen name: Коммунальные платежи");
            mTracker.setScreenName("Коммунальные платежи");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        else if (categoryId.equals("transfers"))
        {
            LogDog.d("Setting screen name: Перевести деньги");
            mTracker.setScreenName("Перевести деньги");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        else if (categoryId.equals("fines"))
        {
            LogDog.d("Setting screen name: Оплата задолженностей");
            mTracker.setScreenName("Оплата задолженностей");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        else if (categoryId.equals("tickets"))
        {
            LogDog.d("Setting screen name: Пополнить Онай");
            mTracker.setScreenName("Пополнить Онай");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        // Transfers are skipped because their history came from getCard2CashHistory in onCreate,
        // and they have no subscriptions adapter.
        if (!categoryId.equals("transfers"))
        {
            presenter.getSubscriptions();
            // setDateOfPeriod sets both dates in onCreate for these categories, so in practice the
            // history request is always made here.
            if(dateFrom != null && dateTo != null)
            {
                presenter.getHistoryPayment(categoryId, dateFrom, dateTo);
            }
        }
    }

    /**
     * Sets the range from seven days ago to today. The loop steps the calendar back one day seven
     * times, so if today is the 15th the start is the 8th; Calendar takes care of crossing into
     * the previous month or year. Both the strings and the int parts are set, because requests use
     * the strings and the pickers use the ints.
     */
    private void setDateOfPeriod()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        Calendar c = Calendar.getInstance();

        String currentData = sdf.format(c.getTime());
        dateTo = currentData;
        dayTo = c.get(Calendar.DATE);
        monthTo = c.get(Calendar.MONTH);
        yearTo = c.get(Calendar.YEAR);
        etDateTo.setText(currentData);
        for (int i = 0; i < 7; i++)
        {
            c.add(Calendar.DATE, -1);
            currentData = sdf.format(c.getTime());
        }
        // Only the last formatted value counts; the earlier ones in the loop are overwritten.
        dateFrom = currentData;
        dayFrom = c.get(Calendar.DATE);
        monthFrom = c.get(Calendar.MONTH);
        yearFrom = c.get(Calendar.YEAR);
        etDateFrom.setText(currentData);
    }

    /**
     * Mosby calls this to build a fresh presenter for this activity.
     */
    @NonNull
    @Override
    public PaymentHistoryPresenter createPresenter()
    {
        return new PaymentHistoryPresenter();
    }

    /**
     * Routes a provider by operator id. "transfer" opens the transfer screen, "card2card" its web
     * view, and "card2cash" only shows an error. "communal" and "other" open the online transfer
     * screen with a Transfer carrying that payment type, "merchant" does nothing, and every other
     * id goes to createDialog.
     */
    private void startPaymentAction(PaymentModel model)
    {
        switch (model.getOperatorId())
        {
            case "transfer":
                startSalemActivity(PaymentNewActivity.this);
                break;

            case "merchant":
                break;
            case "card2card":
                startActivity(new Intent(PaymentNewActivity.this, Card2CardWebViewActivity.class));
                break;
            case "card2cash":
                ErrorUtils.showCard2CashObsoleteError(PaymentNewActivity.this , getString(R.string.rework_postkz));
                break;
            case "communal":
            case "other":
                // The Transfer carries only the payment type, taken from the operator id, and is
                // passed as the "transfer" extra.
                Transfer transfer = new Transfer();
                transfer.setPaymentType(model.getOperatorId());
                Intent intent = new Intent(PaymentNewActivity.this, SalemOnlineActivity2.class);
                intent.putExtra("transfer", transfer);
                startActivity(intent);
                break;
            default:
                // The default case covers all regular providers; the input dialog depends on the
                // provider's category, not on this screen's category.
                createDialog(this, model.getCategoryId(), model.getOperatorId(), model.getText());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow behaves like back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Chooses the input flow for a category. "mobiles" uses the number already typed in
     * phone_number, "utilities" opens the IIN-and-FIO dialog, and "cosmetics" its own dialog.
     * "offline" opens search only on supported devices, while "tickets" and unknown categories do
     * nothing.
     */
    public void createDialog(Context context, String category, String operatorId, String name)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("TITLE");
        builder.setMessage("MESSAGE");
        switch (category)
        {
            case "mobiles":
                setMobilePayment(operatorId);
                break;
            case "utilities":
                setCommunalPayment4(operatorId);
                break;
            case "fines":
                // Fines split by operator: "pddIin" and "pddIinWf" ask for an IIN, "taxFine" opens
                // the tax screen titled with the provider name, and anything else asks for plate,
                // certificate and IIN.
                if (operatorId.equals("pddIin") || operatorId.equals("pddIinWf"))
                {
                    setPddIin(operatorId);
                }
                else if(operatorId.equals("taxFine"))
                {
                    Intent taxIntent = new Intent(PaymentNewActivity.this, TaxActivity.class);
                    taxIntent.putExtra("title", name);
                    startActivity(taxIntent);
                }
                else
                {
                    setPddGosAndTech(operatorId);
                    LogDog.d("Message operator id: " + operatorId);
                }
                break;
            case "offline":
                // Offline search opens only when AppContext reports the device as supported;
                // otherwise the not-supported error is shown.
                if(AppContext.checkDeviceForSupport())
                {
                    Intent intent = new Intent(PaymentNewActivity.this, SearchOfflineActivity.class);
                    startActivity(intent);
                }
                else
                {
                    ErrorUtils.showNotSupportError(PaymentNewActivity.this);
                }
                break;
            case "tickets":
                break;
            case "cosmetics":
                setCosmeticsPayment(operatorId);
                break;
        }
    }
    /**
     * Checks the card field before paying. An empty field gets fill_field and any length other
     * than 19 gets onai_text. Exactly 19 characters, counted as entered with separators included,
     * creates a subscription and opens its invoice.
     */
    private void setOnaiPayment(final String operatorId)
    {
        if (onai_number.getText() != null && onai_number.getText().toString().length() != 0)
        {
            if (onai_number.getText().toString().length() == 19)
            {
                showLoading(true);
                SubscriptionsDatum subscriptionsDatum = new SubscriptionsDatum();
                subscriptionsDatum.setData(onai_number.getText().toString());
                subscriptionsDatum.setOperatorId(operatorId);
                PaymentManager.createSubscription(subscriptionsDatum).subscribe(new Observer<kz.belviria.features.payment.pojo.Subscription>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        // The server's message is shown and loading is hidden; the field keeps its
                        // text so the user can retry.
                        showError(ErrorUtils.getMessage(e));
                        showLoading(false);
                    }

                    @Override
                    public void onNext(kz.belviria.features.payment.pojo.Subscription subscription)
                    {
                        showLoading(false);
                        startInvoiceActivity(PaymentNewActivity.this, subscription.getSubscriptionsData().getId());
                    }

                });
            }
            else
            {
                onai_number.setError(getString(R.string.onai_text));
            }
        }
        else
        {
            onai_number.setError(getString(R.string.fill_field));
        }
    }
    /**
     * Pays from the formatted phone field. "+7-777-123-4567" is stripped of "+", "-" and spaces to
     * "77771234567" and sent with the chosen operator id.
     */
    private void setMobilePayment(String operatorId)
    {
        if (phone_number.getText().toString().isEmpty())
        {
            // The empty check only flags the field; the next block runs only when it is not empty.
            phone_number.setError(getString(R.string.fill_field));
        }
        if (!phone_number.getText().toString().isEmpty())
        {
            String phone = phone_number.getText().toString();
            showLoading(true);
            SubscriptionsDatum subscriptionsDatum = new SubscriptionsDatum();
            subscriptionsDatum.setData(phone.replace("+", "").replace("-", "").replaceAll("\\s+",""));
            subscriptionsDatum.setOperatorId(operatorId);
            PaymentManager.createSubscription(subscriptionsDatum).subscribe(new Observer<Subscription>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {
                    e.printStackTrace();
                    showLoading(false);
                    // Every failure is reported as an incorrect phone number, whatever the server
                    // replied.
                    showError(getResources().getString(R.string.payment_phone_incorrect));
                }

                @Override
                public void onNext(Subscription subscription)
                {
                    showLoading(false);
                    startInvoiceActivity(PaymentNewActivity.this, subscription.getSubscriptionsData().getId());
                }

            });
        }
    }
    /**
     * Dialog with phone, IIN and FIO fields. autoDismiss is off, so the dialog stays open while
     * field errors show and closes only on valid input or cancel. After it is built, the IIN field
     * is prefilled from the profile and watched, so a 12-character IIN asks the presenter for the
     * matching name.
     */
    private void setCosmeticsPayment(final String operatorId)
    {
        MaterialDialog dialog = new MaterialDialog.Builder(PaymentNewActivity.this)
                .title(getString(R.string.cosmetics_payment))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .customView(R.layout.item_communal_payment_with_iin_and_fio, true)
                .cancelable(true)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);

                        TextInputEditText editPhoneNumber = (TextInputEditText) dialog.findViewById(R.id.editTextCommunal);
                        TextInputEditText editIinNumber = (TextInputEditText) dialog.findViewById(R.id.editTextIin);
                        TextInputEditText editFioNumber = (TextInputEditText) dialog.findViewById(R.id.editTextFio);
                        // Each empty field is flagged on its own, so the user sees every error at
                        // once. The combined check below then decides whether to submit.
                        if(editPhoneNumber.getText().toString().isEmpty())
                        {
                            editPhoneNumber.setError(getString(R.string.fill_field));
                        }
                        if(editIinNumber.getText().toString().isEmpty())
                        {
                            editIinNumber.setError(getString(R.string.fill_field));
                        }
                        if(editFioNumber.getText().toString().isEmpty())
                        {
                            editFioNumber.setError(getString(R.string.fill_field));
                        }
                        // The FIO must also differ from the terror_error text, so a field that
                        // holds that message is not accepted as a name.
                        if(!editPhoneNumber.getText().toString().isEmpty() &&
                                !editIinNumber.getText().toString().isEmpty() &&
                                !editFioNumber.getText().toString().isEmpty() &&
                                !editFioNumber.getText().toString().equals(getResources().getString(R.string.terror_error)))
                        {
                            String phone = editPhoneNumber.getText().toString();
                            String iin = editIinNumber.getText().toString();
                            String fio = editFioNumber.getText().toString();
                            // The values are read before cancel, so the request no longer depends
                            // on the dialog's fields.
                            dialog.cancel();
                            showLoading(true);
                            SubscriptionsDatum subscriptionsDatum = new SubscriptionsDatum();
                            // The phone is sent without "+", "-" and spaces, while IIN and name go
                            // in their own fields of the request.
                            subscriptionsDatum.setData(phone.replace("+", "").replace("-", "").replaceAll("\\s+",""));
                            subscriptionsDatum.setOperatorId(operatorId);
                            subscriptionsDatum.setIin(iin);
                            subscriptionsDatum.setName(fio);
                            PaymentManager.createSubscription(subscriptionsDatum).subscribe(new Observer<Subscription>()
                            {
                                @Override
                                public void onCompleted()
                                {

                                }

                                @Override
                                public void onError(Throwable e)
                                {
                                    e.printStackTrace();
                                    showLoading(false);
                                    showError(ErrorUtils.getMessage(e));
                                }

                                @Override
                                public void onNext(Subscription subscription)
                                {
                                    showLoading(false);
                                    startInvoiceActivity(PaymentNewActivity.this, subscription.getSubscriptionsData().getId());
                                }

                            });
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog)
                    {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }
                }).build();
        // Only direct children of the custom view's root LinearLayout are checked, so the prefill
        // and lookup work only when the fields sit directly inside it.
        LinearLayout main = (LinearLayout) dialog.getCustomView();
        int size = main.getChildCount();
        for (int i = 0; i < size; i++)
        {
            View inner = main.getChildAt(i);
            if (inner instanceof TextInputEditText)
            {
                TextInputEditText editItem = (TextInputEditText) inner;

                if (editItem.getId() == R.id.editTextIin)
                {
                    User user = User.getProfile();
                    if (null != user.getIin() && !user.getIin().isEmpty())
                    {
                        iinField = editItem;
                    }
                    // The watcher is added before setText below, so putting the profile IIN into
                    // the field triggers it: a 12-digit profile IIN starts presenter.loadUserData
                    // straight away.
                    editItem.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            // Exactly 12 characters starts the lookup. This happens every time the
                            // length reaches 12, for example after deleting and retyping a digit.
                            if (s.length() == 12)
                            {
                                presenter.loadUserData(s.toString());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s)
                        {
                        }
                    });
                    // Runs even when the profile has no IIN; the field is then filled with that
                    // empty or null value.
                    editItem.setText(user.getIin());
                }
                if (editItem.getId() == R.id.editTextFio)
                {
                    User user = User.getProfile();
                    // The FIO field is locked only when the profile has an IIN, because its text
                    // then comes from setFio. Otherwise the user types the name.
                    if (null != user.getIin() && !user.getIin().isEmpty())
                    {
                        fioField = editItem;
                        fioField.setEnabled(false);
                    }
                }
            }
        }
        dialog.show();
    }
    /**
     * Variant with phone/account and IIN only. The IIN is prefilled from the profile without a
     * lookup, and on success it is passed to the invoice screen instead of being sent in the
     * subscription request.
     */
    private void setCommunalPayment3(final String operatorId)
    {
        MaterialDialog dialog = new MaterialDialog.Builder(PaymentNewActivity.this)
                .iconRes(R.drawable.fin_2a)
                .title(getString(R.string.communal))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .customView(R.layout.item_communal_payment_with_iin, true)
                .cancelable(true)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);

                        TextInputEditText editPhoneNumber = (TextInputEditText) dialog.findViewById(R.id.editTextCommunal);
                        TextInputEditText editIinNumber = (TextInputEditText) dialog.findViewById(R.id.editTextIin);
                        if(editPhoneNumber.getText().toString().isEmpty())
                        {
                            editPhoneNumber.setError(getString(R.string.fill_field));
                        }
                        if(editIinNumber.getText().toString().isEmpty())
                        {
                            editIinNumber.setError(getString(R.string.fill_field));
                        }
                        // Both fields must be non-empty; there is no pattern check on the IIN
                        // here.
                        if(!editPhoneNumber.getText().toString().isEmpty() && !editIinNumber.getText().toString().isEmpty())
                        {
                            String phone = editPhoneNumber.getText().toString();
                            final String iin = editIinNumber.getText().toString();
                            dialog.cancel();
                            showLoading(true);
                            SubscriptionsDatum subscriptionsDatum = new SubscriptionsDatum();
                            subscriptionsDatum.setData(phone.replace("+", "").replace("-", "").replaceAll("\\s+",""));
                            subscriptionsDatum.setOperatorId(operatorId);
                            PaymentManager.createSubscription(subscriptionsDatum).subscribe(new Observer<Subscription>()
                            {
                                @Override
                                public void onCompleted()
                                {

                                }

                                @Override
                                public void onError(Throwable e)
                                {
                                    e.printStackTrace();
                                    showLoading(false);
                                    showError(ErrorUtils.getMessage(e));
                                }

                                @Override
                                public void onNext(Subscription subscription)
                                {
                                    showLoading(false);
                                    // The IIN reaches the invoice screen only as an "iin" extra.
                                    startInvoiceActivity(PaymentNewActivity.this, subscription.getSubscriptionsData().getId(), iin);
                                }

                            });
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog)
                    {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }
                }).build();
        LinearLayout main = (LinearLayout) dialog.getCustomView();
        LogDog.d("VVV "+main.toString());
        int size = main.getChildCount();
        for (int i = 0; i < size; i++)
        {
            View inner = main.getChildAt(i);
            if (inner instanceof TextInputEditText)
            {
                TextInputEditText editItem = (TextInputEditText) inner;

                if (editItem.getId() == R.id.editTextIin)
                {
                    User user = User.getProfile();
                    if (null != user.getIin() && !user.getIin().isEmpty())
                    {
                        // Unlike the IIN-and-FIO dialogs, the field is filled only when the
                        // profile has a non-empty IIN.
                        editItem.setText(user.getIin());
                    }
                }
            }
        }
        dialog.show();
    }
    /**
     * Dialog used for "utilities". It has the same fields and checks as the cosmetics dialog, but
     * on success it opens the invoice with both IIN and FIO as extras, in addition to sending them
     * in the request.
     */
    private void setCommunalPayment4(final String operatorId)
    {
        MaterialDialog dialog = new MaterialDialog.Builder(PaymentNewActivity.this)
                .iconRes(R.drawable.fin_2a)
                .title(getString(R.string.communal))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .customView(R.layout.item_communal_payment_with_iin_and_fio, true)
                .cancelable(true)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);

                        TextInputEditText editPhoneNumber = (TextInputEditText) dialog.findViewById(R.id.editTextCommunal);
                        TextInputEditText editIinNumber = (TextInputEditText) dialog.findViewById(R.id.editTextIin);
                        TextInputEditText editFioNumber = (TextInputEditText) dialog.findViewById(R.id.editTextFio);
                        if(editPhoneNumber.getText().toString().isEmpty())
                        {
                            editPhoneNumber.setError(getString(R.string.fill_field));
                        }
                        if(editIinNumber.getText().toString().isEmpty())
                        {
                            editIinNumber.setError(getString(R.string.fill_field));
                        }
                        if(editFioNumber.getText().toString().isEmpty())
                        {
                            editFioNumber.setError(getString(R.string.fill_field));
                        }
                        if(!editPhoneNumber.getText().toString().isEmpty() &&
                                !editIinNumber.getText().toString().isEmpty() &&
                                !editFioNumber.getText().toString().isEmpty() &&
                                !editFioNumber.getText().toString().equals(getResources().getString(R.string.terror_error)))
                        {
                            String phone = editPhoneNumber.getText().toString();
                            final String iin = editIinNumber.getText().toString();
                            // IIN and FIO are final because the observer passes them on to the
                            // invoice screen.
                            final String fio = editFioNumber.getText().toString();
                            dialog.cancel();
                            showLoading(true);
                            SubscriptionsDatum subscriptionsDatum = new SubscriptionsDatum();
                            subscriptionsDatum.setData(phone.replace("+", "").replace("-", "").replaceAll("\\s+",""));
                            subscriptionsDatum.setOperatorId(operatorId);
                            subscriptionsDatum.setIin(iin);
                            subscriptionsDatum.setName(fio);
                            PaymentManager.createSubscription(subscriptionsDatum).subscribe(new Observer<Subscription>()
                            {
                                @Override
                                public void onCompleted()
                                {

                                }

                                @Override
                                public void onError(Throwable e)
                                {
                                    e.printStackTrace();
                                    showLoading(false);
                                    showError(ErrorUtils.getMessage(e));
                                }

                                @Override
                                public void onNext(Subscription subscription)
                                {
                                    showLoading(false);
                                    // The three-argument-plus-FIO overload adds "iin" and "fio"
                                    // extras next to the invoice id.
                                    startInvoiceActivity(PaymentNewActivity.this, subscription.getSubscriptionsData().getId(), iin, fio);
                                }

                            });
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog)
                    {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }
                }).build();
        LinearLayout main = (LinearLayout) dialog.getCustomView();
        LogDog.d("VVV "+main.toString());
        int size = main.getChildCount();
        for (int i = 0; i < size; i++)
        {
            View inner = main.getChildAt(i);
            if (inner instanceof TextInputEditText)
            {
                TextInputEditText editItem = (TextInputEditText) inner;

                if (editItem.getId() == R.id.editTextIin)
                {
                    User user = User.getProfile();
                    if (null != user.getIin() && !user.getIin().isEmpty())
                    {
                        iinField = editItem;
                    }
                    editItem.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            if (s.length() == 12)
                            {
                                presenter.loadUserData(s.toString());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s)
                        {
                        }
                    });
                    // As in the cosmetics dialog, this setText comes after the watcher, so a
                    // 12-digit profile IIN starts the name lookup right away.
                    editItem.setText(user.getIin());
                }
                if (editItem.getId() == R.id.editTextFio)
                {
                    User user = User.getProfile();
                    if (null != user.getIin() && !user.getIin().isEmpty())
                    {
                        fioField = editItem;
                        fioField.setEnabled(false);
                    }
                }
            }
        }
        dialog.show();
    }
    /**
     * Makes no network call. It passes the unsent SubscriptionsDatum to InvoicesActivity with
     * invoice_id -100, and shows and hides loading around startActivity.
     */
    private void setCommunalPayment2(final String operatorId)
    {
        new MaterialDialog.Builder(PaymentNewActivity.this)
                .iconRes(R.drawable.fin_2a)
                .title(getString(R.string.communal))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .customView(R.layout.item_comunal_payment, true)
                .cancelable(true)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);

                        TextInputEditText editPhoneNumber = (TextInputEditText) dialog.findViewById(R.id.editTextCommunal);
                        if(editPhoneNumber.getText().toString().isEmpty())
                        {
                            editPhoneNumber.setError(getString(R.string.fill_field));
                        }
                        if(!editPhoneNumber.getText().toString().isEmpty())
                        {
                            String phone = editPhoneNumber.getText().toString();
                            dialog.cancel();
                            showLoading(true);
                            SubscriptionsDatum subscriptionsDatum = new SubscriptionsDatum();
                            subscriptionsDatum.setData(phone.replace("+", "").replace("-", "").replaceAll("\\s+",""));
                            subscriptionsDatum.setOperatorId(operatorId);
                            Intent intent = new Intent(PaymentNewActivity.this, InvoicesActivity.class);
                            // -100 stands in the invoice id extra because no subscription was
                            // created, and the datum itself travels as "invoice".
                            intent.putExtra("invoice_id", -100);
                            intent.putExtra("invoice", subscriptionsDatum);
                            startActivity(intent);
                            showLoading(false);

                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog)
                    {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }
                }).show();
    }
    /**
     * Account-only variant. It strips "+", "-" and spaces from the entry and creates the
     * subscription directly.
     */
    private void setCommunalPayment(final String operatorId)
    {
        new MaterialDialog.Builder(PaymentNewActivity.this)
                .iconRes(R.drawable.fin_2a)
                .title(getString(R.string.communal))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .customView(R.layout.item_comunal_payment, true)
                .cancelable(true)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);

                        TextInputEditText editPhoneNumber = (TextInputEditText) dialog.findViewById(R.id.editTextCommunal);
                        if(editPhoneNumber.getText().toString().isEmpty())
                        {
                            editPhoneNumber.setError(getString(R.string.fill_field));
                        }
                        if(!editPhoneNumber.getText().toString().isEmpty())
                        {
                            String phone = editPhoneNumber.getText().toString();
                            dialog.cancel();
                            showLoading(true);
                            SubscriptionsDatum subscriptionsDatum = new SubscriptionsDatum();
                            subscriptionsDatum.setData(phone.replace("+", "").replace("-", "").replaceAll("\\s+",""));
                            subscriptionsDatum.setOperatorId(operatorId);
                            PaymentManager.createSubscription(subscriptionsDatum).subscribe(new Observer<Subscription>()
                            {
                                @Override
                                public void onCompleted()
                                {

                                }

                                @Override
                                public void onError(Throwable e)
                                {
                                    e.printStackTrace();
                                    showLoading(false);
                                    showError(ErrorUtils.getMessage(e));
                                }

                                @Override
                                public void onNext(Subscription subscription)
                                {
                                    showLoading(false);
                                    startInvoiceActivity(PaymentNewActivity.this, subscription.getSubscriptionsData().getId());
                                }

                            });
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog)
                    {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }
                }).show();
    }
    /**
     * IIN-only fines lookup that skips the IIN existence check. A 12-digit run is required
     * (otherwise the wrong_tech error shows), the entry is sent uppercased as typed, and a 404
     * from subscription creation is shown as a success-style "no fines found" message instead of
     * an error.
     */
    private void setPddIinTax(final String operatorId)
    {
        new MaterialDialog.Builder(PaymentNewActivity.this)
                .iconRes(R.drawable.fin_5a)
                .title(getString(R.string.pddIin))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .customView(R.layout.item_iin, true)
                .cancelable(true)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);

                        TextInputEditText editIinNumber = (TextInputEditText) dialog.findViewById(R.id.editTextIin);
                        if(editIinNumber.getText().toString().isEmpty())
                        {
                            editIinNumber.setError(getString(R.string.fill_field));
                        }
                        if(!editIinNumber.getText().toString().isEmpty())
                        {
                            final String tech = editIinNumber.getText().toString();
                            // Uses find(), so extra characters around twelve digits still pass and
                            // are sent as part of the data.
                            Matcher iinMatcher = iinPattern.matcher(editIinNumber.getText().toString());
                            if (iinMatcher.find())
                            {
                                dialog.cancel();
                                showLoading(true);
                                SubscriptionsDatum subscriptionsDatum = new SubscriptionsDatum();
                                subscriptionsDatum.setData(tech.toUpperCase());
                                subscriptionsDatum.setOperatorId(operatorId);
                                PaymentManager.createSubscription(subscriptionsDatum).subscribe(new Observer<Subscription>()
                                {
                                    @Override
                                    public void onCompleted()
                                    {

                                    }

                                    @Override
                                    public void onError(Throwable e)
                                    {
                                        e.printStackTrace();
                                        showLoading(false);
                                        // Only an HttpException with code 404 means no fines.
                                        // Other HTTP codes and non-HTTP failures get the generic
                                        // message.
                                        if(e instanceof HttpException && ((HttpException) e).code() == 404)
                                        {
                                            new SweetAlertDialog(PaymentNewActivity.this , SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(getString(R.string.payment_status_title))
                                                    .setContentText(getString(R.string.not_find_fines, tech.toUpperCase()))
                                                    .setConfirmText(getString(R.string.ok))
                                                    .show();
                                        }
                                        else
                                        {
                                            showError(ErrorUtils.getMessage(e));
                                        }
                                    }

                                    @Override
                                    public void onNext(Subscription subscription)
                                    {
                                        showLoading(false);
                                        startInvoiceActivity(PaymentNewActivity.this, subscription.getSubscriptionsData().getId());
                                    }
                                });
                            }
                            else
                            {
                                editIinNumber.setError(getString(R.string.wrong_tech));
                            }
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog)
                    {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }
                }).show();
    }
    /**
     * Two-step fines lookup. checkIinbyCall first checks the IIN, and only a 200 response with a
     * successful body (checkIinResponse) goes on to checkFinesByIin. A failed check shows
     * not_find_iin with the entered IIN; a transport failure shows the error.
     */
    private void setPddIin(final String operatorId)
    {
        new MaterialDialog.Builder(PaymentNewActivity.this)
                .iconRes(R.drawable.fin_5a)
                .title(getString(R.string.pddIin))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .customView(R.layout.item_pddiin, true)
                .cancelable(true)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);

                        TextInputEditText editIinNumber = (TextInputEditText) dialog.findViewById(R.id.editTextIin);
                        if(editIinNumber.getText().toString().isEmpty())
                        {
                            editIinNumber.setError(getString(R.string.fill_field));
                        }
                        if(!editIinNumber.getText().toString().isEmpty())
                        {
                            final String tech = editIinNumber.getText().toString();
                            Matcher iinMatcher = iinPattern.matcher(editIinNumber.getText().toString());
                            // A failed match shows wrong_iin and keeps the dialog open.
                            if (iinMatcher.find())
                            {
                                dialog.cancel();
                                showLoading(true);
                                // Declared final so the Retrofit callback can hand the same datum
                                // to checkFinesByIin.
                                final SubscriptionsDatum subscriptionsDatum = new SubscriptionsDatum();
                                subscriptionsDatum.setData(tech.toUpperCase());
                                subscriptionsDatum.setOperatorId(operatorId);
                                PaymentManager.checkIinbyCall(tech).enqueue(new Callback<CheckIin>()
                                {
                                    @Override
                                    public void onResponse(Call<CheckIin> call, Response<CheckIin> response)
                                    {
                                        LogDog.d("onResponse");
                                        // Loading is hidden here and shown again by
                                        // checkFinesByIin, so the indicator briefly disappears
                                        // between the two requests.
                                        showLoading(false);
                                        if(checkIinResponse(response))
                                        {
                                            checkFinesByIin(subscriptionsDatum, tech);
                                        }
                                        else
                                        {
                                            new SweetAlertDialog(PaymentNewActivity.this , SweetAlertDialog.WARNING_TYPE)
                                                    .setTitleText(getString(R.string.payment_status_title))
                                                    .setContentText(getString(R.string.not_find_iin, tech.toUpperCase()))
                                                    .setConfirmText(getString(R.string.ok))
                                                    .show();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<CheckIin> call, Throwable t)
                                    {
                                        LogDog.d("onFailure");
                                        showLoading(false);
                                        showError(ErrorUtils.getMessage(t));
                                    }
                                });
                            }
                            else
                            {
                                editIinNumber.setError(getString(R.string.wrong_iin));
                            }
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog)
                    {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }
                }).show();
    }
    /**
     * Returns true only when the HTTP code is exactly 200, the body is non-null and its isSuccess
     * is true. A 201 or an empty body counts as failure, and so does a 200 whose body reports
     * isSuccess false.
     */
    private boolean checkIinResponse(Response<CheckIin> response)
    {
        int code = 200;
        CheckIin checkIin;
        if(response.code() == code)
        {
            if (response.body() != null)
            {
                LogDog.d("onResponse body != null");
                checkIin = response.body();
                LogDog.d("checkIin " + checkIin.isSuccess());
                LogDog.d("checkIin " + checkIin.getErrorMessage());
                return checkIin.isSuccess();
            }
            else
            {
                LogDog.d("onResponse body == null");
                return false;
            }
        }
        else
        {
            return false;
        }
    }
    /**
     * Creates the fines subscription for an IIN that has already been checked. A 404 means the IIN
     * has no fines and shows a success-style message. Errors that are not HttpException fail the
     * cast and reach the catch, which shows the generic message; loading is already hidden before
     * the cast.
     */
    private void checkFinesByIin(final SubscriptionsDatum subscriptionsDatum, final String iin)
    {
        showLoading(true);
        PaymentManager.createSubscription(subscriptionsDatum).subscribe(new Observer<Subscription>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                try
                {
                    e.printStackTrace();
                    showLoading(false);
                    // This cast is what separates HTTP errors from other failures, in place of an
                    // instanceof check.
                    HttpException exception = (HttpException) e;
                    if(exception.code() == 404)
                    {
                        new SweetAlertDialog(PaymentNewActivity.this , SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getString(R.string.payment_status_title))
                                .setContentText(getString(R.string.not_find_fines, iin.toUpperCase()))
                                .setConfirmText(getString(R.string.ok))
                                .show();
                    }
                    else
                    {
                        showError(ErrorUtils.getMessage(e));
                    }

                }
                catch (ClassCastException e1)
                {
                    e1.printStackTrace();
                    showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(Subscription subscription)
            {
                showLoading(false);
                startInvoiceActivity(PaymentNewActivity.this, subscription.getSubscriptionsData().getId());
            }
        });
    }
    /**
     * Needs plate, certificate and IIN. The plate must match either plate pattern and the
     * certificate the tech pattern, and each failing field gets its own error. The request joins
     * them uppercased as IIN/PLATE/CERT, for example "123456789012/123ABC01/AB12345678", and
     * carries the profile login; the IIN is not pattern-checked here.
     */
    private void setPddGosAndTech(final String operatorId)
    {
        new MaterialDialog.Builder(PaymentNewActivity.this)
                .iconRes(R.drawable.fin_5a)
                .title(getString(R.string.pdd))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .customView(R.layout.item_pdd, true)
                .cancelable(true)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);

                        TextInputEditText editGosNumber = (TextInputEditText) dialog.findViewById(R.id.editTextGos);
                        TextInputEditText editTechNumber = (TextInputEditText) dialog.findViewById(R.id.editTextTech);
                        TextInputEditText editIinNumber = (TextInputEditText) dialog.findViewById(R.id.editTextIin);
                        if(editIinNumber.getText().toString().isEmpty())
                        {
                            editIinNumber.setError(getString(R.string.fill_field));
                        }
                        if(editGosNumber.getText().toString().isEmpty())
                        {
                            editGosNumber.setError(getString(R.string.fill_field));
                        }
                        if(editTechNumber.getText().toString().isEmpty())
                        {
                            editTechNumber.setError(getString(R.string.fill_field));
                        }
                        if(!editGosNumber.getText().toString().isEmpty() &&
                                !editTechNumber.getText().toString().isEmpty() &&
                                !editIinNumber.getText().toString().isEmpty())
                        {
                            final String gos = editGosNumber.getText().toString();
                            final String tech = editTechNumber.getText().toString();
                            final String iin = editIinNumber.getText().toString();
                            boolean isGosValid = false;
                            boolean isTechValid = false;
                            Matcher gosMatcher_1 = gosPattern_1.matcher(editGosNumber.getText().toString());
                            Matcher gosMatcher_2 = gosPattern_2.matcher(editGosNumber.getText().toString());
                            Matcher techMatcher = techPattern.matcher(editTechNumber.getText().toString());
                            // The second matcher runs only when the first fails, because || stops
                            // at the first true; either plate format is enough.
                            if (gosMatcher_1.find() || gosMatcher_2.find())
                            {
                                isGosValid = true;
                                LogDog.d("Message work");
                            }
                            else
                            {
                                editGosNumber.setError(getString(R.string.wrong_gos));
                            }
                            if (techMatcher.find())
                            {
                                isTechValid = true;
                                LogDog.d("Message work Tech");
                            }
                            else
                            {
                                editTechNumber.setError(getString(R.string.wrong_tech));
                            }
                            // Plate and certificate are both checked before this decision, so both
                            // errors can show together.
                            if(isGosValid && isTechValid)
                            {
                                dialog.cancel();
                                showLoading(true);
                                SubscriptionsDatum subscriptionsDatum = new SubscriptionsDatum();
                                subscriptionsDatum.setData(iin.toUpperCase()+"/"+gos.toUpperCase()+"/"+tech.toUpperCase());
                                subscriptionsDatum.setOperatorId(operatorId);
                                subscriptionsDatum.setLogin(User.getProfile().getLogin());
                                PaymentManager.createSubscription(subscriptionsDatum).subscribe(new Observer<Subscription>()
                                {
                                    @Override
                                    public void onCompleted()
                                    {

                                    }

                                    @Override
                                    public void onError(Throwable e)
                                    {
                                        e.printStackTrace();
                                        showLoading(false);
                                        // On 404 the message names only the plate and certificate,
                                        // for example "123ABC01/AB12345678", not the IIN.
                                        if(e instanceof HttpException && ((HttpException) e).code() == 404)
                                        {
                                            new SweetAlertDialog(PaymentNewActivity.this , SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(getString(R.string.payment_status_title))
                                                    .setContentText(getString(R.string.not_find_fines, gos.toUpperCase()+"/"+tech.toUpperCase()))
                                                    .setConfirmText(getString(R.string.ok))
                                                    .show();
                                        }
                                        else
                                        {
                                            showError(ErrorUtils.getMessage(e));
                                        }
                                    }

                                    @Override
                                    public void onNext(Subscription subscription)
                                    {
                                        showLoading(false);
                                        startInvoiceActivity(PaymentNewActivity.this, subscription.getSubscriptionsData().getId());
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog)
                    {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Opens the invoice screen with only the id. The other two overloads add "iin", and then
     * "fio", as extras.
     */
    final void startInvoiceActivity(Context context, int invoiceId)
    {
        Intent intent = new Intent(context, InvoicesActivity.class);
        intent.putExtra("invoice_id", invoiceId);
        context.startActivity(intent);
    }
    private void startInvoiceActivity(Context context, int invoiceId, String iin)
    {
        Intent intent = new Intent(context, InvoicesActivity.class);
        intent.putExtra("invoice_id", invoiceId);
        intent.putExtra("iin", iin);
        context.startActivity(intent);
    }
    final void startInvoiceActivity(Context context, int invoiceId, String iin, String fio)
    {
        Intent intent = new Intent(context, InvoicesActivity.class);
        intent.putExtra("invoice_id", invoiceId);
        intent.putExtra("iin", iin);
        intent.putExtra("fio",fio);
        context.startActivity(intent);
    }
    /**
     * Opens the online transfer screen with no extras.
     */
    private void startSalemActivity(Context context)
    {

        context.startActivity(new Intent(context, SalemOnlineActivity.class));
    }

    /**
     * Appends transfer entries and sorts them newest first by finishedAt: times 300, null, 100
     * come out as null, 300, 100. Every element is cast to Card2CashHistory, so this relies on
     * history_list_ holding only those entries, which is the case in transfers mode.
     */
    @Override
    public void setData(List<Card2CashHistory> list)
    {
        history_list_.addAll(list);
        Collections.sort(history_list_, new Comparator<BaseItemModel>()
        {
            @Override
            public int compare(BaseItemModel model1, BaseItemModel model2)
            {
                Long finished1 = ((Card2CashHistory)model1).getFinishedAt();
                Long finished2 = ((Card2CashHistory)model2).getFinishedAt();
                // An entry not finished yet has no finishedAt and goes first, as the newest.
                if (finished1 == null || finished2 == null)
                    return Boolean.compare(finished2 == null, finished1 == null);
                // Comparing the second value with the first gives descending order.
                return finished2.compareTo(finished1);
            }
        });
        mRecyclerViewAdapterHistory.setItems(history_list_);
        mRecyclerViewAdapterHistory.notifyDataSetChanged();
    }

    /**
     * Shows a success-style status dialog with the status and data inserted into
     * payment_status_content.
     */
    @Override
    public void setResult(String status, String data)
    {
        new SweetAlertDialog(PaymentNewActivity.this , SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.payment_status_title))
                .setContentText(getString(R.string.payment_status_content, status, data))
                .setConfirmText(getString(R.string.ok))
                .show();
    }

    /**
     * Shows or hides the shared preloader; GONE also gives its space back to the layout.
     */
    @Override
    public void showLoading(boolean show)
    {
        if (show)
            crystalPreloader.setVisibility(View.VISIBLE);
        else
            crystalPreloader.setVisibility(View.GONE);
    }

    /**
     * Shows a banner with the message through Alerter. Most error paths in this activity report
     * through it.
     */
    @Override
    public void showError(String error)
    {
        Alerter.create(this)
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    /**
     * Writes the looked-up name into fioField. When no dialog has set that field, the
     * NullPointerException is caught and the name is only logged.
     */
    @Override
    public void setFio(String fio)
    {
        LogDog.d("setFio " + fio);
        try
        {
            fioField.setText(fio);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Opens the payment receipt (base URL plus payment id) in an external viewer and attaches a
     * Basic Authorization header through Browser.EXTRA_HEADERS. Activities from packages that
     * contain the app's own package prefix are skipped, so the app does not offer itself. The
     * first remaining intent becomes the chooser's target and the rest go into
     * EXTRA_INITIAL_INTENTS: three browsers give one target plus two extra entries, and if none
     * remain nothing opens.
     */
    void UrlIntentChooser(PaymentModel model)
    {
        List<Intent> targetShareIntents = new ArrayList<>();
        String paymentLink = "https://payments.example/mail-app/api/payment/getkvit/" + model.getPaymentId();
        Intent chooserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentLink));
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(chooserIntent, 0);
        if (!resolveInfo.isEmpty())
        {
            for (ResolveInfo info : resolveInfo)
            {
                String packageName = info.activityInfo.packageName;
                // The package name is lower-cased before the prefix check, so letter case does not
                // matter.
                if(!packageName.toLowerCase().contains("kz.belviria"))
                {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(paymentLink));
                    Bundle bundle = new Bundle();
                    // The header value is "Basic " followed by whatever User.getCredentials
                    // returns; each intent gets its own bundle.
                    bundle.putString("Authorization", "Basic " + User.getCredentials());
                    intent.putExtra(Browser.EXTRA_HEADERS, bundle);
                    // setPackage together with the explicit component ties each intent to a single
                    // app, so the chooser lists each app once.
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            if (!targetShareIntents.isEmpty())
            {
                // remove(0) takes the target out of the list, so it is not repeated among the
                // initial intents.
                Intent chooserIntents = Intent.createChooser(targetShareIntents.remove(0), getApplication().getApplicationContext().getResources().getString(R.string.open_browser));
                chooserIntents.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Intent[0]));
                startActivity(chooserIntents);
            }
        }
    }

    /**
     * Drops the last two characters of a minor-unit amount string. "150000" becomes "1500", "1500"
     * becomes "15", and anything of two characters or fewer, such as "99" or "5", becomes "0".
     * Fractions are cut off rather than rounded, so "12399" shows as "123".
     */
    private static String cutMinorUnits(String value)
    {
        return value.length() > 2 ? value.substring(0, value.length() - 2) : "0";
    }

    /**
     * Manual operator check from the arrow button. substring(3) drops the "+7-" prefix and the
     * rest keeps digits only, so "+7-777-123-4567" becomes "7771234567". Text shorter than three
     * characters makes substring throw, and the catch turns that into a service-unavailable
     * banner.
     */
    @OnClick(R.id.arrow)
    public void onArrowClick()
    {

        try
        {
            checkOperator(phone_number.getText().toString().substring(3).replaceAll("[^\\d]", "").replaceAll("-",""));
        }
        catch (Exception e)
        {
            showError(getResources().getString(R.string.service_unvailable));
        }
    }

    /**
     * The card bar's execute button always uses the operator id "onai".
     */
    @OnClick(R.id.onai_execute)
    public void onClick()
    {
        setOnaiPayment("onai");
    }
    /**
     * Starts the operator lookup on its own when the formatted number reaches 15 characters, the
     * full "+7-XXX-XXX-XXXX". This includes a number inserted from a contact by onActivityResult.
     * Loading is shown first, and checkOperator's callbacks hide it.
     */
    @OnTextChanged(R.id.phone_number)
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (s.length() == 15)
        {
            showLoading(true);
            // Same extraction as onArrowClick: "+7-777-123-4567" gives the ten digits
            // "7771234567".
            String phone = phone_number.getText().toString().substring(3).replaceAll("[^\\d]", "").replaceAll("-","");

            try
            {
                checkOperator(phone);
            }
            catch (Exception e)
            {
                showError(getResources().getString(R.string.service_unvailable));
            }
        }
    }

    /**
     * Asks the server which operator serves the number and, when one of this screen's providers
     * matches, creates the subscription for it and opens the invoice. A non-200 code, an "error"
     * operator or a transport failure shows an error and brings the provider list back for a
     * manual choice. If no provider matches the returned id, nothing else happens.
     */
    public void checkOperator(String phoneNumber)
    {
        // Only marks the empty field; the request is sent anyway.
        if(phone_number.getText().toString().isEmpty())
        {
            phone_number.setError(getString(R.string.fill_field));
        }
        final CheckOperator checkOperator = new CheckOperator();
        checkOperator.setPhone(phoneNumber);
        PaymentManager.checkOperator(checkOperator).enqueue(new Callback<PhoneOperator>()
        {
            @Override
            public void onResponse(Call<PhoneOperator> call, Response<PhoneOperator> response)
            {
                showLoading(false);
                if(response.code() == 200)
                {
                    LogDog.d("Star " + response.body().getOperator());
                    LogDog.d("Star1 " + list_.get(0).getOperatorId());
                    // An "error" operator is treated as a failed lookup even though the HTTP
                    // status was 200.
                    if(!response.body().getOperator().equals("error"))
                    {
                        LogDog.d(response.body().getOperator());

                        // The first matching provider decides. Every path inside ends in break, so
                        // at most one subscription is created.
                        for (final PaymentModel mp : list_)
                        {
                            if (mp.getOperatorId().equals(response.body().getOperator().toString()))
                            {
                                if(mp.getEnabled())
                                {
                                    // Same version gate as mListener. An enabled provider whose
                                    // minimum is above 255 shows the obsolete dialog and stops;
                                    // one with no minimum, or a minimum up to 255, continues.
                                    if(mp.getMinAndroidVersion() != null)
                                    {
                                        if(Integer.valueOf("2.5.5".replace(".","")) < Integer.valueOf(mp.getMinAndroidVersion()))
                                        {
                                            ErrorUtils.showVersionObsoleteDialog(PaymentNewActivity.this);
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    // A disabled matching provider stops the flow with the same
                                    // warning used for list taps.
                                    new SweetAlertDialog(PaymentNewActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText(getString(R.string.service_unvailable))
                                            .setContentText(getString(R.string.sorry))
                                            .setConfirmText(getString(R.string.ok))
                                            .show();
                                    break;
                                }
                                // The field is checked again because the response arrives later
                                // and the user may have cleared it meanwhile.
                                if (!phone_number.getText().toString().isEmpty())
                                {
                                    // substring(2) drops only "+7", so "+7-777-123-4567" becomes
                                    // "-777-123-4567" and then "7771234567" after stripping. These
                                    // are ten digits without the country code, unlike
                                    // setMobilePayment.
                                    String phone = phone_number.getText().toString().substring(2);
                                    showLoading(true);
                                    SubscriptionsDatum subscriptionsDatum = new SubscriptionsDatum();
                                    subscriptionsDatum.setData(phone.replace("+", "").replace("-", "").replaceAll("\\s+",""));
                                    // The operator id sent is the one returned by the server,
                                    // which equals the matched provider's id.
                                    subscriptionsDatum.setOperatorId(response.body().getOperator().toString());
                                    LogDog.d("Message operator: " + response.body().getOperator().toString());
                                    PaymentManager.createSubscription(subscriptionsDatum).subscribe(new Observer<Subscription>()
                                    {
                                        @Override
                                        public void onCompleted()
                                        {

                                        }

                                        @Override
                                        public void onError(Throwable e)
                                        {
                                            e.printStackTrace();
                                            showLoading(false);
                                            showError(ErrorUtils.getMessage(e));
                                        }

                                        @Override
                                        public void onNext(Subscription subscription)
                                        {
                                            showLoading(false);
                                            startInvoiceActivity(PaymentNewActivity.this, subscription.getSubscriptionsData().getId());
                                        }

                                    });

                                }
                                break;
                            }
                        }
                    }
                    else
                    {
                        showError(getResources().getString(R.string.payment_operator_network_error));
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // A non-200 response has the same effect as an "error" operator: a banner, and
                    // the provider list becomes visible.
                    showError(getResources().getString(R.string.payment_operator_network_error));
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PhoneOperator> call, Throwable t)
            {
                LogDog.d("onFailure");
                showLoading(false);
                showError(getResources().getString(R.string.payment_operator_error));
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Replaces the history with entries whose operator belongs to this screen's providers, and
     * shows the empty text when none are left. The adapter is updated in both branches, so old
     * rows disappear even when the new list is empty.
     */
    @Override
    public void setPaymentData(List<PaymentModel> items)
    {
        LogDog.d("setPaymentData");
        history_list_.clear();
        for (int i = 0; i < items.size(); i++)
        {
            if (operator_list.contains(items.get(i).getOperatorId()))
            {
                history_list_.add(items.get(i));
            }
        }
        LogDog.d("history_list_.size() = " + history_list_.size());
        if (history_list_.size() == 0)
        {
            tvNoHistory.setVisibility(View.VISIBLE);
            mRecyclerViewAdapterHistory.setItems(history_list_);
            mRecyclerViewAdapterHistory.notifyDataSetChanged();
        }
        else
        {
            tvNoHistory.setVisibility(View.GONE);
            mRecyclerViewAdapterHistory.setItems(history_list_);
            mRecyclerViewAdapterHistory.notifyDataSetChanged();
        }
    }

    /**
     * Builds a PaymentModel row for each subscription whose operator belongs to this screen,
     * tagged with this categoryId. The enabled flag and minimum version are copied from list_;
     * with no matching provider they stay true and "255", which passes the version gate. When the
     * result is empty only the empty text is shown and the adapter is not updated.
     */
    @Override
    public void setSubscriptions(List<SubscriptionItem> items)
    {
        LogDog.d("setSubscriptions");
        for (String element: operator_list)
        {
            LogDog.d(element);
        }
        // A new list replaces the old one rather than clearing it, so confirmSubscriptionDeleted
        // works on the latest set.
        sortedItems = new ArrayList<>();
        for (final SubscriptionItem item : items)
        {
            if (operator_list.contains(item.getOperatorId()))
            {
                Boolean enabled = true;
                // The default equals the app's own version number, so 255 < 255 is false and a tap
                // on the row proceeds.
                String minAndroidVersion = "2.5.5".replace(".","");
                // the last payment model with the same operator wins
                for (final PaymentModel mp : list_)
                {
                    if (mp.getOperatorId().equals(item.getOperatorId()))
                    {
                        enabled = mp.getEnabled();
                        minAndroidVersion = mp.getMinAndroidVersion();
                    }
                }
                // item.getId() must be a numeric string, because it is parsed with
                // Integer.valueOf.
                PaymentModel model = new PaymentModel(item.getTitle(), Integer.valueOf(item.getId()), item.getOperatorId(), categoryId, enabled, true, minAndroidVersion);
                sortedItems.add(model);
            }
        }

        if (sortedItems.size() == 0)
        {
            tvNoSubscriptions.setVisibility(View.VISIBLE);
        }
        else
        {
            tvNoSubscriptions.setVisibility(View.GONE);
            mRecyclerViewAdapterSubscriptions.setItems(sortedItems);
            mRecyclerViewAdapterSubscriptions.notifyDataSetChanged();
        }
    }

    /**
     * Parses the server's message as JSON. Only a status of "DELETED" removes the model, refreshes
     * the list and its empty text, and shows a confirmation. Any other status does nothing, and
     * unparsable JSON is only logged.
     */
    @Override
    public void confirmSubscriptionDeleted(PaymentModel model, String message)
    {
        try
        {
            if(new JSONObject(message).getString("status").equals("DELETED"))
            {
                // Removal uses indexOf, so it depends on PaymentModel equality finding the row
                // that was long-pressed; if it is not found, the list is redrawn unchanged.
                if(sortedItems.indexOf(model) != -1)
                    sortedItems.remove(sortedItems.indexOf(model));
                mRecyclerViewAdapterSubscriptions.setItems(sortedItems);
                mRecyclerViewAdapterSubscriptions.notifyDataSetChanged();
                if (sortedItems.size() == 0)
                {
                    tvNoSubscriptions.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvNoSubscriptions.setVisibility(View.GONE);
                }
                new SweetAlertDialog(PaymentNewActivity.this , SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.payment_status_title))
                        .setContentText(getResources().getString(R.string.payment_subscription_deleted))
                        .setConfirmText(getString(R.string.ok))
                        .show();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Picker for the end date. It cannot go earlier than the current start date and opens on the
     * current end date. On a pick it zero-pads day and month and reloads history: because
     * monthOfYear is 0-based, picking the 5th with monthOfYear 2 gives "05.03.<year>" and stores
     * monthTo as 2.
     */
    @OnClick(R.id.et_date_to)
    public void showDialogTo()
    {
        Calendar minDate = Calendar.getInstance();
        // Calendar.set keeps the current time of day, so the bound is the start date at the
        // present hour.
        minDate.set(yearFrom, monthFrom, dayFrom);
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setMinDate(minDate);
        datePickerDialog.initialize(
                (view, year, monthOfYear, dayOfMonth) ->
                {
                    String month, day;
                    if (monthOfYear + 1 >= 10)
                    {
                        month = String.valueOf(monthOfYear + 1);
                    }
                    else
                    {
                        month = "0" + (monthOfYear + 1);
                    }
                    if (dayOfMonth >= 10)
                    {
                        day = String.valueOf(dayOfMonth);
                    }
                    else
                    {
                        day = "0" + dayOfMonth;
                    }
                    // The padded strings are parsed back to ints; "05" gives 5, and the month goes
                    // back to 0-based by subtracting one.
                    dayTo = Integer.valueOf(day);
                    monthTo = Integer.valueOf(month) - 1;
                    yearTo = year;

                    String dateTo = day + "." + month + "." + year;
                    etDateTo.setText(dateTo);
                    // The local dateTo hides the field, so the field is assigned through the
                    // qualified name.
                    PaymentNewActivity.this.dateTo = dateTo;

                    // The request uses the newly picked end date, held in the local variable,
                    // together with the stored start date.
                    presenter.getHistoryPayment(categoryId, dateFrom, dateTo);
                },
                yearTo,
                monthTo,
                dayTo
        );
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Mirror of showDialogTo. It cannot go later than the current end date, updates the start
     * parts and the dateFrom field, and reloads history with the new start date.
     */
    @OnClick(R.id.et_date_from)
    public void showDialogFrom()
    {
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(yearTo, monthTo, dayTo);
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setMaxDate(maxDate);
        datePickerDialog.initialize(
                (view, year, monthOfYear, dayOfMonth) ->
                {
                    String month, day;
                    if (monthOfYear + 1 >= 10)
                    {
                        month = String.valueOf(monthOfYear + 1);
                    }
                    else
                    {
                        month = "0" + (monthOfYear + 1);
                    }
                    if (dayOfMonth >= 10)
                    {
                        day = String.valueOf(dayOfMonth);
                    }
                    else
                    {
                        day = "0" + dayOfMonth;
                    }
                    dayFrom = Integer.valueOf(day);
                    monthFrom = Integer.valueOf(month) - 1;
                    yearFrom = year;

                    String dateFrom = day + "." + month + "." + year;
                    etDateFrom.setText(dateFrom);
                    PaymentNewActivity.this.dateFrom = dateFrom;

                    presenter.getHistoryPayment(categoryId, dateFrom, dateTo);
                },
                yearFrom,
                monthFrom,
                dayFrom
        );
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Warning dialog for unsupported devices. onActivityResult shows it when a cancelled result
     * still carries data.
     */
    public void showNotSupportError()
    {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.action_disabled))
                .setContentText(getString(R.string.old_device))
                .setConfirmText(getString(R.string.ok))
                .show();
    }

    /**
     * Opens this package's store page through the market scheme. If no app handles that scheme, it
     * falls back to the store's web page.
     */
    private void moveToGooglePlay()
    {
        String packageName = AppContext.getAppContext().getPackageName();
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
        catch (ActivityNotFoundException ignored) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Requests READ_CONTACTS through TedPermission. When it is granted, the system contact picker
     * opens with PICK_CONTACT; a denial does nothing here beyond the denied message set on the
     * request.
     */
    @OnClick(R.id.choose_contact)
    public void chooseContact()
    {
        PermissionListener permissionlistener = new PermissionListener()
        {
            @Override
            public void onPermissionGranted()
            {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, PICK_CONTACT);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions)
            {

            }
        };

        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getResources().getString(R.string.permission_request_contacts))
                .setPermissions(permission.READ_CONTACTS)
                .check();
    }
    /**
     * Request code matched in onActivityResult for the contact picker.
     */
    static final int PICK_CONTACT = 10;
    /**
     * Handles the contact picker result. It reads the chosen contact, takes its first phone
     * number, normalises it and puts it into phone_number, where the 15-character check can start
     * the operator lookup. Null pointers anywhere on this path, such as missing data or a null
     * cursor, are caught and only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            LogDog.d("Result " + requestCode +" "+ resultCode);
            super.onActivityResult(requestCode, resultCode, data);
            // Runs before the request-code switch, so any cancelled result that carries data shows
            // the not-supported warning.
            if (data != null && resultCode == Activity.RESULT_CANCELED)
            {
                showNotSupportError();
            }
            switch (requestCode)
            {
                case PICK_CONTACT:
                    if (resultCode == Activity.RESULT_OK)
                    {
                        Uri contactData = data.getData();
                        Cursor c = getContentResolver().query(contactData, null, null, null, null);
                        if (c.moveToFirst())
                        {
                            String id = c.getString(
                                    c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                            String hasNumberInt = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            // HAS_PHONE_NUMBER is "1" when the contact has at least one number.
                            // Otherwise the contacts_empty banner shows.
                            if(hasNumberInt.equalsIgnoreCase("1"))
                            {
                                Cursor phones = getContentResolver().query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                                        null,
                                        null);
                                phones.moveToFirst();
                                // "data1" is the column behind Phone.NUMBER. Only the first row is
                                // read, so a contact with several numbers gives whichever the
                                // provider returns first.
                                String phoneNumber = phones.getString(phones.getColumnIndex("data1"));
                                phones.close();

                                // normalizes the number to the +7-XXX-XXX-XXXX form
                                String number = phoneNumber
                                        .replace("(", "")
                                        .replace(")", "")
                                        .replace("-", "")
                                        .replace("+", "")
                                        .replaceAll("\\s+", "");
                                // A leading 8 becomes +7, and anything else simply gets "+". "8
                                // (777) 123-45-67" becomes "87771234567" and then "+77771234567";
                                // "+7 777 123 4567" becomes "77771234567" and then "+77771234567".
                                number = number.substring(0, 1).equals("8") ? "+7" + number.substring(1) : "+" + number.substring(0);
                                int length = number.length();
                                LogDog.d("SSS#"+length);
                                // Only a 12-character result is formatted: "+77771234567" becomes
                                // "+7-777-123-4567", the 15 characters the operator check waits
                                // for. Numbers of any other length are inserted unformatted.
                                if(number.length() == 12)
                                {
                                    number = number.substring(0, 2) + "-" + number.substring(2, 5) + "-" + number.substring(5, 8) + "-" + number.substring(8);
                                }
                                // The formatting watcher leaves a 15-character number as it is,
                                // since it only acts at lengths below 3 and at 6 and 10.
                                phone_number.setText(number);
                            }else
                            {
                                showError(getApplication().getApplicationContext().getString(R.string.contacts_empty));
                            }
                            String name = c.getString(
                                    c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        }
                        // The contact cursor is closed after use, and the phone cursor was closed
                        // above.
                        c.close();
                    }
                    break;
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Holder that binds a nested RecyclerView with ButterKnife and keeps the item view's context
     * for getContext.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.recycler)
        RecyclerView recycler;

        private Context context;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        Context getContext()
        {
            return context;
        }
    }

}
