/*
 * Shows the result of a payment inside BillingActivity: ConfirmationPresenter turns a
 * card-processor response, a payment status or an error into rows for the RecyclerView, and the
 * screen offers accept, decline and receipt buttons. The starting case comes from the fragment
 * arguments, checked in this order: card response, throwable, status, and otherwise a new payment
 * built from the activity's intent extras when a token is present. onCreateView copies those
 * extras into fields before onViewCreated runs, so startPayment, accept and decline depend on that
 * order. The presenter drives the screen back through the ConfirmationView callbacks, and
 * success() deletes a stored draft and reports it paid when the intent carries a barcode.
 */
package kz.belviria.features.payment.billing;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.pojo.OWCardResponse;
import kz.belviria.features.payment.pojo.PaymentStart;
import kz.belviria.features.payment.pojo.PaymentStatus;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import kz.belviria.features.print2card.pojo.Back;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class ConfirmationFragment extends MvpFragment<ConfirmationView, ConfirmationPresenter> implements ConfirmationView {
   @BindView(R.id.progress_bar) CrystalPreloader progressBar;
   @BindView(R.id.recycler) RecyclerView recycler;
   @BindView(R.id.bt_accept) Button bt_accept;
   @BindView(R.id.bt_decline) Button bt_decline;
   @BindView(R.id.bt_get_pdf) Button bt_get_pdf;
   /**
    * Modal progress dialog that cannot be cancelled, used by showLoading; it is created in
    * onCreateView, so showLoading must not be called before the view exists.
    */
   private ProgressDialog dialog;

   /**
    * Created in the constructor so it exists before any view; each presenter callback replaces all
    * of its rows through set rather than appending.
    */
   private FastItemAdapter<IItem> adapter;
   /**
    * Both come from intent extras; with no fragment arguments, a null token makes onViewCreated
    * show the service-unavailable dialog instead of starting a payment.
    */
   private String token, transId;
   private int paymentId;

   private String phone;
   private String cardId;
   private String securityCode;
   private String cardType;
   private String cardTitle;
   /**
    * Filled from intent booleans in onCreateView; startPayment turns them into the terminal type,
    * and isCard2Card also hides the receipt button.
    */
   private boolean isCard2Card = false;
   private boolean isTax = false;
   private boolean isTaxPayment = false;
   private boolean isParcelPayment = false;
   private boolean isMaek = false;
   private boolean isUSMPayment = false;
   private boolean isEpdAktobe = false;
   private boolean isMobile = false;

   /**
    * When non-null, accept uses the IntervaleFragment factory that takes it, and startPayment adds
    * it to PaymentStart.
    */
   private String parcelLog;
   /**
    * Read from the "response" argument; getPdf builds the receipt URL from its result id.
    */
   private OWCardResponse openWayResponse;

   private MaterialDialog materialDialog;

   public ConfirmationFragment() {
      this.adapter = new FastItemAdapter<>();
   }

   /**
    * Stores explicit nulls, so onViewCreated finds no response, throwable or status and falls
    * through to the token branch.
    */
   public static ConfirmationFragment newInstance() {
      Bundle args = new Bundle();
      args.putParcelable("status", null);
      args.putSerializable("throwable", null);
      ConfirmationFragment fragment = new ConfirmationFragment();
      fragment.setArguments(args);
      return fragment;
   }

   public static ConfirmationFragment newInstance(final PaymentStatus status) {
      Bundle args = new Bundle();
      args.putParcelable("status", status);
      ConfirmationFragment fragment = new ConfirmationFragment();
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * Stored under "response", which onViewCreated checks before any other argument.
    */
   public static ConfirmationFragment newInstance(final OWCardResponse owCardResponse) {
      LogDog.d("SSSTAR " + owCardResponse);

      Bundle args = new Bundle();
      args.putParcelable("response", owCardResponse);
      ConfirmationFragment fragment = new ConfirmationFragment();
      fragment.setArguments(args);
      return fragment;
   }

   public static ConfirmationFragment newInstance(final Throwable throwable) {
      Bundle args = new Bundle();
      args.putSerializable("throwable", throwable);
      ConfirmationFragment fragment = new ConfirmationFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   @NonNull
   public ConfirmationPresenter createPresenter() { // Create the presenter
      return new ConfirmationPresenter();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_payment_confirmation, container, false);
      ButterKnife.bind(this, view);
      LogDog.d("onCreateView of ConfirmationFragment");
      dialog = new ProgressDialog(getActivity());
      dialog.setMessage(getActivity().getResources().getString(R.string.loading_b));
      dialog.setCancelable(false);

      // Defaults to -1 when the extra is absent; it is saved in BillingActivity because
      // onViewCreated reads the id back from the activity, not from this field.
      paymentId = getActivity().getIntent().getIntExtra("payment_id", -1);
      ((BillingActivity) getActivity()).savePaymentId(paymentId);
      token = getActivity().getIntent().getStringExtra("token");
      // Used as the phone for both startPayment and decline.
      phone = User.getProfile().getMobileNumber();
      cardId = getActivity().getIntent().getStringExtra("card_id");
      securityCode = getActivity().getIntent().getStringExtra("security_code");
      cardType = getActivity().getIntent().getStringExtra("card_type");
      cardTitle = getActivity().getIntent().getStringExtra("card_title");
      parcelLog = getActivity().getIntent().getStringExtra("parcellog_id");
      LogDog.d("SSSsBilling " + getActivity().getIntent().getStringExtra("parcellog_id"));
      transId = getActivity().getIntent().getStringExtra("trans_id");
      isCard2Card = getActivity().getIntent().getBooleanExtra("is_card2card", false);
      isTax = getActivity().getIntent().getBooleanExtra("is_tax_fine", false);
      isTaxPayment = getActivity().getIntent().getBooleanExtra("is_tax_payment", false);
      isParcelPayment = getActivity().getIntent().getBooleanExtra("is_parcel_payment", false);
      isMaek = getActivity().getIntent().getBooleanExtra("is_maek", false);
      isUSMPayment = getActivity().getIntent().getBooleanExtra("is_usm_payment", false);
      isEpdAktobe = getActivity().getIntent().getBooleanExtra("is_epd_aktobe", false);
      isMobile = getActivity().getIntent().getBooleanExtra("is_mobile", false);
      LogDog.d("isMobile9" + isMobile);

      LogDog.d("ConfirmationFragment: onCreateView()");
      ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      // Read here as well as in onViewCreated so the title is cleared and the broadcast is sent
      // while the view is still being built.
      openWayResponse = getArguments().getParcelable("response");

      if (openWayResponse != null) {
         LogDog.d("setting title to \"\"");
         ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
         // Sends a local broadcast with a fixed action; only receivers registered for that action
         // in this process get it.
         Intent intent = new Intent("finish_salem_online_activity");
         LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
      }

      recycler.setAdapter(adapter);

      return view;
   }

   // This event is triggered soon after onCreateView()
   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      LogDog.d("onViewCreated of ConfirmationFragment");
      // This local shadows the field and takes the id that onCreateView saved in the activity.
      int paymentId = ((BillingActivity) getActivity()).getPaymentId();
      Throwable throwable = (Throwable) getArguments().getSerializable("throwable");
      openWayResponse = getArguments().getParcelable("response");
      if (openWayResponse != null) {
         if (openWayResponse.getResult() != null) {
            // Only the status string "4" calls success(); the rows are set whenever a result
            // exists, whatever its status.
            if (openWayResponse.getResult().getStatus().equals("4")) {
               success();
            }
            adapter.set(presenter.genStatusData(openWayResponse.getResult(), paymentId));
         }
      } else {
         // A throwable wins over a status; if both are absent, a token starts a new payment, and
         // with no token the error dialog closes the activity.
         PaymentStatus status = getArguments().getParcelable("status");
         if (throwable != null) {
            adapter.set(presenter.genStatusData(throwable, paymentId));
         } else if (status != null) {
            adapter.set(presenter.genStatusData(status, paymentId, isCard2Card));
         } else if (token != null) {
            startPayment();
         } else {
            showErrorOfPayment();
         }
      }
   }

   @OnClick(R.id.bt_accept)
   void accept() {
      // Replaces the container with IntervaleFragment and passes the parcel log id only when it is
      // set; commit is asynchronous, so the swap happens after this method returns.
      if (parcelLog != null) {
         getActivity().getSupportFragmentManager().beginTransaction()
               .replace(R.id.fragment_container, IntervaleFragment.newInstance(token, paymentId, cardTitle, cardType, transId, parcelLog))
               .commit();
      } else {
         getActivity().getSupportFragmentManager().beginTransaction()
               .replace(R.id.fragment_container, IntervaleFragment.newInstance(token, paymentId, cardTitle, cardType, transId))
               .commit();
      }
   }

   @OnClick(R.id.bt_get_pdf)
   void getPdf() {
      List<Intent> targetShareIntents = new ArrayList<Intent>();
      String url = "";
      // Any null on the way, such as a missing profile, response or result, throws a
      // NullPointerException that is caught here: url stays empty, a toast is shown and the rest
      // is skipped.
      try {
         url = "https://post.example/mail-app/api/public/v2/payment/getkvit/" + User.getProfile().getLogin() + "/" + openWayResponse.getResult().getId();
      } catch (NullPointerException e) {
         e.printStackTrace();
         Toast.makeText(getActivity(), "Не удалось загрузить квистанцию. Попробуйте позже.", Toast.LENGTH_LONG).show();
      }
      if (url.length() > 0) {
         Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
         // Finds every activity that can view the URL, then collects the packages that handle a
         // generic browsable https link, so that only browsers are offered below.
         List<ResolveInfo> resolveInfoList = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
         Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
         browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
         Set<String> browserPackages = new HashSet<>();
         for (ResolveInfo browserInfo : getActivity().getPackageManager().queryIntentActivities(browserIntent, 0)) {
            browserPackages.add(browserInfo.activityInfo.packageName);
         }
         if (!resolveInfoList.isEmpty()) {
            for (ResolveInfo resInfo : resolveInfoList) {
               String packageName = resInfo.activityInfo.packageName;
               // Only use web browsers and skip this app itself so the receipt opens in an external browser
               if (browserPackages.contains(packageName) && !packageName.toLowerCase().contains("kz.belviria")) {
                  Intent intent = new Intent();
                  intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                  intent.setAction(Intent.ACTION_VIEW);
                  intent.setData(Uri.parse(url));
                  Bundle b = new Bundle();
                  // Puts the user's Basic credentials in Browser.EXTRA_HEADERS so a browser that
                  // reads this extra can send them with the request.
                  b.putString("Authorization", "Basic " + User.getCredentials());
                  intent.putExtra(Browser.EXTRA_HEADERS, b);
                  intent.setPackage(packageName);
                  targetShareIntents.add(intent);
               }
            }
            if (!targetShareIntents.isEmpty()) {
               // The first browser intent becomes the chooser's main target and the rest go in
               // EXTRA_INITIAL_INTENTS. For example, with three browsers there is one main target
               // and two extra entries, and each browser is listed once.
               Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), getActivity().getApplication().getApplicationContext().getResources()
                     .getString(R.string.open_browser));
               chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Intent[0]));
               startActivity(chooserIntent);
            } else {
               // When no browser matches, the only result is a log line; the user gets no
               // feedback.
               Log.e("Error", "No Apps can perform your task");
            }
         } else {
            LogDog.d("NOOOOOO");
         }
      }
   }

   @OnClick(R.id.bt_decline)
   void decline() {
      // Sends the decline to the presenter; setDecline, when the presenter calls it, finishes the
      // activity.
      presenter.declinePayment(token, phone);
   }

   @Override
   public void showError(List<IItem> list) {
      LogDog.d("ConfirmationFragment: showError()");
      ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.error));
      adapter.set(list);
   }

   @Override
   public void showLoading(boolean active) {
      if (active) {
         dialog.show();
      } else {
         dialog.cancel();
      }
   }

   @Override
   public void showConnectionError(String paymentId) {
      // The payment id is formatted into the message, and confirming the dialog finishes the whole
      // activity.
      new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText(AppContext.getAppContext().getResources().getString(R.string.error))
            .setContentText(AppContext.getAppContext().getResources().getString(R.string.connection_payment_error, paymentId))
            .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.ok))
            .setConfirmClickListener(sweetAlertDialog -> getActivity().finish()).show();
   }

   @Override
   public void showProgressBar(boolean active) {
      if (active) {
         progressBar.setVisibility(View.VISIBLE);
      } else {
         // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
         progressBar.setVisibility(View.GONE);
      }
   }

   @Override
   public void success() {
      LogDog.d("ConfirmationFragment: success()");
      ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
      if (getActivity().getIntent().getStringExtra("barcode") != null) {
         // Inside one Realm transaction it finds the first Back record with this barcode, deletes
         // its front image file if a path is set, and deletes the record. The finally block
         // cancels the transaction if the commit was not reached and always closes the instance.
         Realm realm1 = Realm.getDefaultInstance();
         boolean delete_draft_success = false;
         try {
            realm1.beginTransaction();
            Back back_draft = realm1.where(Back.class).equalTo("barcode", getActivity().getIntent().getStringExtra("barcode")).findFirst();
            LogDog.d("back_draft = " + back_draft);
            if (back_draft != null) {
               // delete_draft_success stays false unless a record with a front path exists and the
               // file was actually removed.
               if (back_draft.getFront() != null) delete_draft_success = new File(back_draft.getFront()).delete();
               back_draft.deleteFromRealm();
            }
            realm1.commitTransaction();
         } finally {
            if (realm1.isInTransaction()) realm1.cancelTransaction();
            realm1.close();
         }

         if (delete_draft_success) LogDog.d("Message delete draft: " + getActivity().getIntent().getStringExtra("barcode"));
         // Reports the barcode as "paid" for the current login even when no draft record was
         // found.
         presenter.updateP2CStatus(getActivity().getIntent().getStringExtra("barcode"), User.getProfile().getLogin(), "paid");
         // The dialog cannot be dismissed by back or outside taps. OK opens
         // Print2CardMaterialActivity and finishes this one, and the neutral button opens the
         // receipt through getPdf.
         new MaterialDialog.Builder(getActivity()).title(getString(R.string.ready)).content(getString(R.string.ready_txt_payment_body))
               .positiveText(R.string.ok).neutralText(R.string.download_kvi).cancelable(false).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(final MaterialDialog dialog) {

               Intent intent = new Intent(getActivity(), Print2CardMaterialActivity.class);
               // CLEAR_TOP removes the activities above an existing Print2CardMaterialActivity
               // instead of stacking a new copy on top of them.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent);
               getActivity().finish();
            }

            @Override
            public void onNeutral(final MaterialDialog dialog) {
               super.onNeutral(dialog);
               getPdf();
            }
         }).show();
      }
   }

   @Override
   public void setDecline() {
      getActivity().finish();
   }

   @Override
   public void startPayment() {
      // Builds the request from the fields filled in onCreateView, so it must run after that
      // method.
      PaymentStart paymentStart = new PaymentStart();
      paymentStart.setPaymentId(paymentId);
      paymentStart.setPhone(phone);
      paymentStart.setCardId(cardId);
      paymentStart.setCsc(securityCode);
      if (parcelLog != null) {
         paymentStart.setParcellogId(parcelLog);
         LogDog.d("YEAH " + parcelLog);
      }
      paymentStart.setReturnUrl("https://post.example/static/return.html");
      paymentStart.setToken(token);
      // Starts with "parcelPostamat" or an empty string, then each later flag overwrites it, so
      // the last true flag wins. For example, with isTax and isMobile both true the terminal type
      // ends as "mobile".
      if (isParcelPayment) paymentStart.setTerminalType("parcelPostamat");
      else paymentStart.setTerminalType("");
      if (isTax) paymentStart.setTerminalType("taxFine");
      if (isTaxPayment) paymentStart.setTerminalType("taxPayment");
      if (isMaek) paymentStart.setTerminalType("maek");
      // For USM payments the terminal type is whatever the "terminal_type" extra holds, null
      // included.
      if (isUSMPayment) paymentStart.setTerminalType(getActivity().getIntent().getStringExtra("terminal_type"));
      if (isEpdAktobe) paymentStart.setTerminalType("epdAktobe");
      if (isMobile) paymentStart.setTerminalType("mobile");

      // The transaction id is sent only when it is non-null and non-empty.
      if (transId != null && !transId.isEmpty()) {
         paymentStart.setTransId(transId);
      }
      presenter.startPayment(token, paymentStart, isCard2Card);
   }

   @Override
   public void setData(List<IItem> data, boolean isRecurrent) {
      // Hides the loading dialog before showing the rows, so each successful presenter result also
      // ends the loading state.
      showLoading(false);
      LogDog.d("ConfirmationFragment: setData()");
      adapter.set(data);

   }

   @Override
   public void setControlsVisibility(boolean visible) {
      if (visible) {
         bt_accept.setVisibility(View.VISIBLE);
         bt_decline.setVisibility(View.VISIBLE);
      } else {
         bt_accept.setVisibility(View.GONE);
         bt_decline.setVisibility(View.GONE);
      }
   }

   @Override
   public void setPdfVisibility(boolean visible) {
      if (visible) {
         // Showing the button is skipped for card-to-card payments, while hiding it is always
         // applied.
         if (!isCard2Card) bt_get_pdf.setVisibility(View.VISIBLE);
      } else {
         bt_get_pdf.setVisibility(View.GONE);
      }
   }

   @Override
   public void onStop() {
      super.onStop();
      // Forwards onStop so the presenter can stop its work when the fragment leaves the screen.
      presenter.onStop();
   }

   public void showErrorOfPayment () {
      // Every button goes through onAny, which finishes the activity, so this dialog always ends
      // the screen.
      new MaterialDialog.Builder(getActivity())
              .title(R.string.error)
              .content(R.string.error_service_not_available)
              .positiveText(getActivity().getResources().getString(R.string.ok))
              .callback(new MaterialDialog.ButtonCallback() {

                 @Override
                 public void onAny(MaterialDialog dialog) {
                    getActivity().finish();
                    super.onAny(dialog);
                 }
              }).show();
   }
}
