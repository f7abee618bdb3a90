/*
 * Runs the SMS confirmation step of registration. It shows the number the code was sent to and
 * catches the incoming code with the SMS Retriever. Once four characters are in the key field, it
 * asks the presenter to activate the account. The presenter's success() callback starts a login
 * with the same credentials, and startMainActivity() then opens the main menu. Loading and error
 * display go to the hosting RegisterActivity. The receiver registered in onCreateView must stay
 * paired with the unregister in onDestroyView.
 */
package kz.belviria.features.auth.register;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import kz.belviria.R;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class RegisterActivationFragment extends MvpFragment<RegisterActivationView, RegisterActivationPresenter> implements RegisterActivationView {


    @BindView(R.id.text_sms)
    TextView textSms;
    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.text_sms_not_arrived_layout)
    LinearLayout smsButtonLayout;
    @BindView(R.id.sms_rules_layout)
    LinearLayout smsRulesLayout;

    /**
     * Read from the arguments: login is sent with the code, and both values are reused for the
     * login after activation.
     */
    private String login, password;
    IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
    private final PostSMSBroadcastReceiver smsReceiver = new PostSMSBroadcastReceiver();
    /**
     * Static, so each new fragment instance overwrites it in onCreate with the application's
     * default tracker.
     */
    private static Tracker mTracker;



    /**
     * Puts the three values into arguments so they survive fragment recreation; onCreateView reads
     * them back, and phone is only displayed.
     */
    static RegisterActivationFragment newInstance(String login, String password, String phone) {
        Bundle args = new Bundle();
        args.putString("login", login);
        args.putString("password", password);
        args.putString("phone", phone);

        RegisterActivationFragment f = new RegisterActivationFragment();
        f.setArguments(args);

        return f;
    }

    @NonNull
    @Override
    public RegisterActivationPresenter createPresenter() {
        return new RegisterActivationPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register_activation, container, false);
        ButterKnife.bind(this, view);


        login = getArguments().getString("login");
        password = getArguments().getString("password");
        String phone = getArguments().getString("phone");

        // The help panel starts hidden and is toggled by onSmsClick.
        smsRulesLayout.setVisibility(View.GONE);

        // The sms string is formatted with the phone number and rendered as HTML.
        textSms.setText(Html.fromHtml(getString(R.string.sms, phone)));


        // Starts waiting for a verification SMS; the result arrives as a broadcast to smsReceiver,
        // not through this task's listeners.
        Task<Void> task = SmsRetriever.getClient(getActivity()).startSmsRetriever();
        task.addOnSuccessListener(aVoid -> {
        });
        task.addOnFailureListener(e -> {
        });
        // From Android 13 on, a receiver of another app's broadcasts is registered as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        else
            getActivity().registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null);


        return view;
    }

    /**
     * Setting the text fires onTextChanged, so a code read from the SMS starts activation with no
     * typing.
     */
    public void setCode(String code) {
        etKey.setText(code);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set the screen name for analytics ⚙️
        LogDog.d("Setting screen name: Регистрация: СМС подтверждение");
        // Sent on every resume, so coming back to the screen records another screen view.
        mTracker.setScreenName("Регистрация: СМС подтверждение");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @OnTextChanged(R.id.et_key)
    void onTextChanged(Editable editable) {
        // Acts only when the length becomes exactly 4: a fifth character does nothing, and
        // deleting back to four sends again. Typing 1, 12, 123, 1234 sends "1234" once.
        if (editable.length() == 4) presenter.activateUser(login, editable.toString());
    }

    @Override
    public void showError(String message) {
        ((RegisterActivity) getActivity()).showError(message);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) ((RegisterActivity) getActivity()).showLoading(true);
        else ((RegisterActivity) getActivity()).showLoading(false);
    }

    @Override
    public void success() {
        // Activation succeeded, so log in with the registration credentials; the presenter then
        // opens the main menu.
        presenter.auth(login, password);
    }

    @Override
    public void startMainActivity() {
        Intent intent = new Intent(getActivity(), MainMenuActivity.class);
        startActivity(intent);
        // Finishes this activity and those below it with the same affinity, so back does not
        // return to registration.
        getActivity().finishAffinity();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the presenter's running request so no response reaches a stopped screen.
        presenter.onStop();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView: each created view registers once, so each
        // destroyed view unregisters once.
        getActivity().unregisterReceiver(smsReceiver);
        super.onDestroyView();
    }

    /**
     *
     * СМС
     */
    public class PostSMSBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // Only SUCCESS is handled, so any other status leaves the field for manual entry.
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        String str = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // Removing the fixed token before stripping non-digits keeps its digits
                        // out of the code: "Code 1234 28G3GYKwDEh" becomes "Code 1234 ", then
                        // "1234".
                        str = str.replaceAll("28G3GYKwDEh", "");
                        str = str.replaceAll("[^0-9]", "");
                        setCode(str);
                        break;
                }
            }

        }
    }
    @OnClick(R.id.text_sms_not_arrived_layout)
    public void onSmsClick() {
        // Showing fades the panel in, while hiding is immediate.
        if (smsRulesLayout.getVisibility() == View.GONE) {

            smsRulesLayout.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 so each reveal fades from fully transparent over 500 ms.
            smsRulesLayout.setAlpha(0);
            smsRulesLayout.animate().setDuration(500).alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The view's animator is reused, so the listener is cleared to keep it from
                    // firing on later animations of this view.
                    smsRulesLayout.animate().setListener(null);

                }
            });

        } else {
            smsRulesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
