/*
 * Collects a four-digit activation code for redirecting a parcel and sends it through the
 * presenter. onCreate builds one ParcelRedirectRequest from the intent extras and keeps the ptype
 * and debt values for later branching. onTextChanged submits once the field holds four characters,
 * and it picks the presenter call by type and debt. The presenter answers through success, which
 * shows a dialog that closes the screen, or through chooseCard, which opens a card or security
 * screen with payment extras. The nested receiver keeps only the digits of a retrieved SMS and
 * writes them into the field, which goes down the same text-change path.
 */
package kz.belviria.features.tracking.redirect;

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
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.Status;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.features.tracking.redirect.pojo.Address;
import kz.belviria.features.tracking.redirect.pojo.ParcelRedirectRequest;
import kz.belviria.utils.LogDog;

public class ActivationActivity extends MvpActivity<ActivationView, ActivationPresenter> implements ActivationView {

    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.cl)
    CoordinatorLayout cl;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sms_rules_layout)
    LinearLayout smsRulesLayout;
    /**
     * Created on the first showLoading call and then reused, so show and cancel always act on the
     * same dialog.
     */
    private ProgressDialog dialog;
    private ParcelRedirectRequest body;
    /**
     * debt keeps "0" unless the intent supplies a value. Any other value sends supermarket
     * requests down the paid path in onTextChanged and chooseCard.
     */
    private String type, debt = "0";

    @BindView(R.id.text_sms_not_arrived_layout)
    LinearLayout smsButtonLayout;


    IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect_activation);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only a present extra overwrites the default, so a missing "debt" leaves "0".
        if (getIntent().getStringExtra("debt") != null) {

            debt = getIntent().getStringExtra("debt");

        }

        body = new ParcelRedirectRequest();
        // Defaults to 0 when the extra is absent. chooseCard reads the same extra again for
        // parcellog_id.
        body.setId(getIntent().getIntExtra("id", 0));

        LogDog.d("SSSsActivation "+getIntent().getIntExtra("id", 0));

        body.setBarcode(getIntent().getStringExtra("barcode"));
        // postamat is true when the extra is missing.
        body.setPostamat(getIntent().getBooleanExtra("postamat", true));
        body.setAddressIndex(getIntent().getStringExtra("addressIndex"));
        body.setAddressDescription(getIntent().getStringExtra("addressDescription"));
        body.setAddressAts(getIntent().getStringExtra("addressAts"));
        // Compared below with "other", "supermarket" and "postamat"; any other value takes the
        // default branches.
        type = getIntent().getStringExtra("ptype");
        // Only "other" attaches the serialized Address object along with the previous address and
        // index.
        if (type.equals("other")) {
            body.setAddress((Address) getIntent().getSerializableExtra("address"));
            body.setPrevAddress(getIntent().getStringExtra("prevAddress"));
            body.setPrevIndex(getIntent().getStringExtra("prevIndex"));
        }
        // A supermarket request with debt carries the previous address and index, but no Address
        // object.
        if (type.equals("supermarket") && !debt.equals("0")) {
            body.setPrevAddress(getIntent().getStringExtra("prevAddress"));
            body.setPrevIndex(getIntent().getStringExtra("prevIndex"));
        }

        // The rules panel starts hidden; onSmsClick toggles it.
        smsRulesLayout.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public ActivationPresenter createPresenter() {
        return new ActivationPresenter();
    }

    @Override
    public void success(ParcelRedirectRequest data) {
        // cancelable(false) means only the OK button closes the dialog, and OK finishes the
        // activity. The text joins the request's barcode and address description.
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.redirected))
                .content(getResources().getString(R.string.track_parcel) + data.getBarcode() + getResources().getString(R.string.track_redirected) + "\n" + data.getAddressDescription())
                .positiveText(getResources().getString(R.string.ok))
                .cancelable(false)
                .onPositive((dialog, which) -> ActivationActivity.this.finish())
                .show();
    }

    @OnClick(R.id.text_sms_not_arrived_layout)
    public void onSmsClick() {

        // When the panel is hidden it is shown at alpha 0 and faded to 1 over 500 ms. When it is
        // visible it is hidden at once, without animation.
        if (smsRulesLayout.getVisibility() == View.GONE) {
            smsRulesLayout.setVisibility(View.VISIBLE);
            smsRulesLayout.setAlpha(0);
            smsRulesLayout.animate()
                    .setDuration(500)
                    .alpha(1f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Clears the listener from the view's animator so it does not stay
                            // attached to later animations.
                            smsRulesLayout.animate().setListener(null);
                        }
                    });
        } else {
            smsRulesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.loading_b));
            dialog.setCancelable(false);
        }
        if (isLoading) {
            dialog.show();
        } else {
            // Cancels only a showing dialog, so a hide request before any show does nothing.
            if (dialog.isShowing()) {
                dialog.cancel();
            }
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
    public void chooseCard(Integer i) {

        // Goes to CardsActivity when the mobile security flag is null or false. Otherwise it goes
        // to SecurityActivity on API 23 (M) and above, or to SecurityActivity2 below that.
        User profile = User.getProfile();
        Intent intent;
        if (profile.getEnabledMobileSecurity() == null) {
            intent = new Intent(this, CardsActivity.class);
        } else if (!profile.getEnabledMobileSecurity()) {
            intent = new Intent(this, CardsActivity.class);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(this, SecurityActivity.class);
        }else{
            intent = new Intent(this, SecurityActivity2.class);
        }

        // is_parcel_payment is added for postamat, and for supermarket with debt. parcellog_id is
        // added for every case except supermarket without debt. Example: supermarket with debt
        // "150" gets both extras; with debt "0" it gets neither.
        intent.putExtra("is_payment", true);
        if (type.equals("postamat"))
            intent.putExtra("is_parcel_payment", true);

        if (type.equals("supermarket") && !debt.equals("0")) {
            intent.putExtra("is_parcel_payment", true);
            intent.putExtra("parcellog_id", String.valueOf(getIntent().getIntExtra("id", 0)));
        }

        // The supermarket-with-debt case already received parcellog_id above, so this covers only
        // the non-supermarket types.
        if (!type.equals("supermarket"))
            intent.putExtra("parcellog_id", String.valueOf(getIntent().getIntExtra("id", 0)));
        // i is the payment id taken from the presenter's Payment response.
        intent.putExtra("payment_id", i);
        startActivity(intent);
    }

    @OnTextChanged(R.id.et_key)
    void onTextChanged(Editable s) {
        // Runs on every edit, but only an exact length of 4 submits. A fifth character sends
        // nothing, while deleting back to four characters submits again.
        if (s.length() == 4) {
            // postamat goes to redirectParcelWithOpenWay. Supermarket with debt "0" goes to the
            // free redirect, which ends in success. Supermarket with debt sets the type and then
            // calls redirectParcelByMoneyToHomeWithOpenWay, and every other type makes that same
            // call without setting the type.
            if (type.equals("postamat"))
                presenter.redirectParcelWithOpenWay(body, s.toString());
            else if(type.equals("supermarket"))
            {
                if(debt.equals("0"))
                presenter.redirect(body, s.toString());
            else
                {
                    body.setType(type);
                presenter.redirectParcelByMoneyToHomeWithOpenWay(body, s.toString());}
            }else
                presenter.redirectParcelByMoneyToHomeWithOpenWay(body, s.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the presenter's current request so no result reaches the screen after it stops.
        presenter.onStop();
    }

    /**
     * Handles the SMS Retriever broadcast, and reads the message only when the status code is 0
     * (success).
     */
    public class PostSMSBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

                if (status.getStatusCode() == 0) {
                    // Get SMS message contents
                    String otp = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    // Strip the app hash and keep only the digits of the code
                    otp = otp.replaceAll("28G3GYKwDEh", "");
                    // Keeps digits only; for example, "Code: 1234" becomes "1234". A message with
                    // more than four digits gives a longer string, which onTextChanged does not
                    // submit.
                    otp = otp.replaceAll("[^0-9]", "");

                    setCode(otp);
                }
            }
        }
    }

    /**
     * Set the SMS code to the editText view after retrieving it
     */
    public void setCode(String code) {
        // setText fires the text watcher, so a four-digit code submits without user input.
        etKey.setText(code);
    }


    @Override
    public void onStart() {
        super.onStart();
    }
}
