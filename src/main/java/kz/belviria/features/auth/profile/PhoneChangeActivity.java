/*
 * Confirms a changed phone number with a four-digit SMS code and returns the outcome to the screen
 * that started it. It shows the phone from the "phone" extra, starts the SMS Retriever and listens
 * for its broadcast. An arriving message is reduced to digits and written into the code field.
 * Whenever that field holds exactly four characters, whether typed or filled from the SMS, the
 * code goes to PhoneChangePresenter.confirmMobile. On success the screen sets RESULT_OK with
 * "changed" true and finishes.
 */
package kz.belviria.features.auth.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import kz.belviria.R;
import kz.belviria.utils.LogDog;

public class PhoneChangeActivity extends MvpActivity<PhoneChangeView, PhoneChangePresenter> implements PhoneChangeView {


    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.text_sms)
    TextView textSms;
    @BindView(R.id.text_sms_not_arrived_layout)
    LinearLayout smsButtonLayout;
    @BindView(R.id.sms_rules_layout)
    LinearLayout smsRulesLayout;
    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    private ProgressDialog progressDialog;

    /**
     * Matches only the SMS Retriever's broadcast action.
     */
    IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
    private final PostSMSBroadcastReceiver smsReceiver = new PostSMSBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        String phone = getIntent().getStringExtra("phone");
        LogDog.d(phone + " PHONE");

        // The phone is inserted into the sms string, and the result is parsed as HTML.
        textSms.setText(Html.fromHtml(getString(R.string.sms, phone)));
        // The help text starts hidden, and onSmsClick toggles it.
        smsRulesLayout.setVisibility(View.GONE);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Starts waiting for a matching SMS, whose contents arrive through the receiver below.
        // Success or failure of the start itself is not acted on.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(aVoid -> {
            // Do nothing
        });
        task.addOnFailureListener(e -> {
            // Do nothing
        });
        // From Android 13 on, a receiver of another app's broadcasts is registered as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        else
            registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null);

    }


    @NonNull
    @Override
    public PhoneChangePresenter createPresenter() {
        return new PhoneChangePresenter();
    }

    @OnTextChanged(R.id.et_key)
    void onTextChanged(Editable s) {
        // Fires only at exactly four characters: "123" waits, "1234" confirms, and a fifth
        // character sends nothing.
        if (s.length() == 4)
            getPresenter().confirmMobile(s.toString());
    }

    @OnClick(R.id.text_sms_not_arrived_layout)
    public void onSmsClick() {
        if (smsRulesLayout.getVisibility() == View.GONE) {
            smsRulesLayout.setVisibility(View.VISIBLE);
            // The help fades in from transparent over 500 ms, while hiding is immediate.
            smsRulesLayout.setAlpha(0f);

            smsRulesLayout.animate()
                    .setDuration(500)
                    .alpha(1f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The listener is cleared because the view's animator is reused, and a
                            // leftover listener would run again at the end of later animations.
                            smsRulesLayout.animate().setListener(null);
                        }
                    });
        } else
            smsRulesLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(boolean show) {
        // The dialog is built once, cannot be cancelled by the user, and is reused for every later
        // show or hide.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading_b));
            progressDialog.setCancelable(false);
        }

        if (show)
            progressDialog.show();
        else
            progressDialog.dismiss();
    }

    @Override
    public void showError(String message) {
        Alerter.create(this)
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void success() {
        Bundle args = new Bundle();
        args.putBoolean("changed", true);

        Intent data = new Intent();
        data.putExtras(args);

        // The caller receives RESULT_OK with the boolean extra "changed" set to true.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    public void setCode(String sms) {
        // Setting the text runs the et_key watcher, so a four-digit code from the SMS is confirmed
        // without a tap.
        this.etKey.setText(sms);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, which happens once per instance.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    public class PostSMSBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // Only a status code of SUCCESS leads to a code being read.
                Status mStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                switch(mStatus.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        String message = (String)extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // Extract the one-time code from the message and put it into the input field

                        message = message.replaceAll("28G3GYKwDEh","");
                        // With the fixed string already removed, everything except digits is
                        // dropped. A message whose only digits are "1234" yields "1234" and is
                        // confirmed, while a message with more digits gives a longer string that
                        // is shown but not sent.
                        message = message.replaceAll("[^0-9]", "");
                        setCode(message);

                        break;
                    // A timeout is ignored, and the user can still type the code by hand.
                    case CommonStatusCodes.TIMEOUT:
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
