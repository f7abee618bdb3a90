/*
 * Runs the card-to-card transfer screen. The user picks a sender card in another activity, enters
 * or receives a recipient card number and an amount, then moves on to CardConfirmActivity.
 * onActivityResult and the two text-change handlers set the flags senderOk, recipientOk and
 * amountOk. next() checks these flags in that order and either shows an Alerter message for the
 * first false one or starts the confirmation screen. A "number" extra in the starting intent fills
 * and locks the recipient field, and a long enough number also switches the amount range to the QR
 * rules.
 */
package kz.belviria.features.payment.card2card;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tapadoo.alerter.Alerter;

import java.math.BigDecimal;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class Card2CardActivity extends AppCompatActivity {
    /**
     * 16 digits plus the three spaces that recipientChange inserts after the 4th, 8th and 12th
     * digits.
     */
    public static final int CARD_NUMBER_LENGTH = 19;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.root)
    CoordinatorLayout root;

    @BindView(R.id.recipient)
    EditText etRecipient;

    @BindView(R.id.amount)
    EditText etAmount;

    @BindView(R.id.brand)
    ImageView imgBrand;

    @BindView(R.id.hint)
    TextView textHint;

    @BindView(R.id.name)
    TextView textName;

    @BindView(R.id.pan)
    TextView textPan;

    @BindView(R.id.fl_next)
    FrameLayout flNext;

    @BindView(R.id.commission_limit_text)
    TextView textComInfo;

    /**
     * Static, so every instance shares it. onCreate assigns it before onResume reports a screen
     * view.
     */
    private static Tracker mTracker;

    private Context context;

    private String senderCardId;

    private String cvv;

    private String senderPan;

    /**
     * The full recipient number from the intent. When hidenCheck is set it is sent to the
     * confirmation screen in place of the field's possibly masked text.
     */
    private String qrNumber;

    private String qrNumberHiden;

    /**
     * senderOk, recipientOk and amountOk are all false until their inputs validate, and next()
     * reads them in this order.
     */
    boolean senderOk = false;
    boolean recipientOk = false;
    boolean amountOk = false;

    /**
     * True whenever a non-empty "number" extra was put into the locked recipient field.
     */
    private Boolean hidenCheck=false;
    /**
     * True only when the "number" extra has at least 19 characters. It drops the 500 lower bound
     * on the amount and changes the limit text and messages.
     */
    private Boolean isQRPayment=false;

    /**
     * The length last seen by recipientChange, used to tell typing from deleting.
     */
    private int currentCharCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card2card);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        AppContext application = (AppContext) getApplication();
        mTracker = application.getDefaultTracker();

        context=this;

        try {
            qrNumber = getIntent().getStringExtra("number");
            // Keeps the first 4 characters and everything from index 12, replacing indices 4 to
            // 11. A 19-character number therefore stays 19 characters long: 4 + 8 + 7.
            if (qrNumber != null && qrNumber.length() >= CARD_NUMBER_LENGTH) {
                qrNumberHiden = qrNumber.substring(0, 4) + "XXXXXXXX" + qrNumber.substring(12);
                isQRPayment=true;
                textComInfo.setText(getResources().getString(R.string.payment_transfer_limit1));
            }
            LogDog.d("QR LOG " + qrNumber);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // A non-empty number shorter than 19 is shown unmasked. It still locks the field and sets
        // hidenCheck, but isQRPayment stays false.
        if (qrNumber != null && !qrNumber.isEmpty()) {
            if (qrNumberHiden != null && !qrNumberHiden.isEmpty()) {
                // setText fires recipientChange through the bound watcher. A 19-character masked
                // number therefore sets recipientOk to true.
                etRecipient.setText(qrNumberHiden);
            } else {
                etRecipient.setText(qrNumber);
            }
            etRecipient.setEnabled(false);
            hidenCheck=true;
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("С карты на карту");
        }
    }

    @OnClick(R.id.choose_card)
    void chooseCard() {
        // If mobile security is null or false, the user goes straight to CardsActivity. If it is
        // true, the user goes to SecurityActivity on API 23 and above, otherwise
        // SecurityActivity2. Request code 0 routes the result to the sender branch of
        // onActivityResult.
        Intent intent;
        User user=User.getProfile();
        if(user.getEnabledMobileSecurity()==null){
            intent = new Intent(this, CardsActivity.class);
        }else{
            if(!user.getEnabledMobileSecurity()){
                intent = new Intent(this, CardsActivity.class);
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent = new Intent(this, SecurityActivity.class);
                }else{
                    intent = new Intent(this, SecurityActivity2.class);
                }
            }
        }
        intent.putExtra("is_transfer", true);
        this.startActivityForResult(intent, 0);
    }

    @OnClick(R.id.fl_next)
    void next() {
        String text;
        if (!senderOk) {
            text = "Выберите карту отправителя";
        } else if (!recipientOk) {
            // recipientOk needs exactly 19 characters. A shorter text gets the card-number error,
            // and a longer one gets the generic message.
            if(etRecipient.length()<CARD_NUMBER_LENGTH){
                text = AppContext.getAppContext().getString(R.string.error_card_number_zero);
            }else {
                text = "Введите данные карты получателя";
            }
        } else {
            if(amountOk){
                startConfirmActivity();
                return;
            }else{
                if(isQRPayment) {
                    text = "Сумма должна быть не больше 500000 KZT";
                }else{
                    text = "Сумма должна быть не меньше 500 KZT и не больше 500000 KZT";
                }
            }
        }

        Alerter.create(this)
                .setText(text)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    /**
     * The amount is passed as the raw field text, and spaces are removed from the recipient number
     * before sending.
     */
    private void startConfirmActivity() {
        Intent intent = new Intent(this, CardConfirmActivity.class);
        intent.putExtra("amount", etAmount.getText().toString());
        intent.putExtra("sender_card_id", senderCardId);
        intent.putExtra("sender_cvv", cvv);
        intent.putExtra("sender_pan", senderPan);
        LogDog.d("qr_payment "+isQRPayment);
        intent.putExtra("qr_payment", isQRPayment);
        // The field may show X-masked digits, so the real number comes from qrNumber.
        if(hidenCheck){
            intent.putExtra("recipient_pan", qrNumber.replaceAll("\\s+",""));
        }else {
            intent.putExtra("recipient_pan", etRecipient.getText().toString().replaceAll("\\s+", ""));
        }
        startActivity(intent);
    }

    @OnTextChanged(R.id.recipient)
    void recipientChange(Editable editable) {
        // A space is added only when the text grew. Typing the 4th digit of "1234" gives length 4,
        // so a space is appended, giving length 5. When deleting, the length shrinks, so the user
        // can remove that space.
        if (currentCharCount < editable.length()) {
            if (editable.length() == 4 || editable.length() == 9 || editable.length() == 14) {
                // append re-enters this method with the new length before the line below runs.
                // Both calls then store the same final length.
                etRecipient.append(" ");
            }
        }
        currentCharCount = editable.length();
        // Only exactly 19 characters counts as a complete number.
        recipientOk = editable.length() == CARD_NUMBER_LENGTH;
    }

    @OnTextChanged(R.id.amount)
    void amountChange(Editable editable) {
        // Text that is not a decimal, or an empty field, makes amountOk false.
        if (editable.length() > 0) {
            // The text must parse as a decimal. Anything else is treated as an invalid amount.
            BigDecimal amount;
            try {
                amount = new BigDecimal(editable.toString());
            } catch (NumberFormatException e) {
                amountOk = false;
                return;
            }
            if(isQRPayment){
                // BigDecimal.compareTo returns -1, 0 or 1, so "!= -1" means at least and "== -1"
                // means below. QR payments accept 0 up to but not including 494000. Other payments
                // accept 500 up to but not including 494000. For example, 500 passes, 494000 fails
                // and 499.99 fails.
                amountOk = amount.compareTo(new BigDecimal(0)) != -1 && amount.compareTo(new BigDecimal(494000)) == -1;
            }else {
                amountOk = amount.compareTo(new BigDecimal(500)) != -1 && amount.compareTo(new BigDecimal(494000)) == -1;
            }
        }else
            amountOk = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Setting screen name: Перевести деньги. С карты на карту");
        // Sends one screen-view hit each time the screen resumes, including returns from the card
        // picker and confirmation screens.
        mTracker.setScreenName("Перевести деньги. С карты на карту");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.d(requestCode + " " + resultCode + " " + data);
        // Request code 1 puts the "card" extra into the recipient field, which in turn runs
        // recipientChange and updates recipientOk.
        if (requestCode == 1) {
            if (data != null) {
                String card_pan = data.getStringExtra("card");
                etRecipient.setText(card_pan);
            }
        } else { // from pick card
            // Any other request code, including 0 from chooseCard, is treated as a sender card
            // pick. A null result, such as a cancelled pick, leaves the earlier choice in place.
            if (data != null) {
                textName.setText(data.getStringExtra("title"));
                textPan.setText(data.getStringExtra("number"));


                // Only VISA and MASTERCARD set an image. Any other brand keeps the previous image,
                // but the image view is still made visible.
                if(data.getStringExtra("brand").equals("VISA")){
                    imgBrand.setImageResource(R.drawable.payment_visa);
                }else if(data.getStringExtra("brand").equals("MASTERCARD")){
                    imgBrand.setImageResource(R.drawable.payment_mastercard);
                }
                imgBrand.setVisibility(View.VISIBLE);
                textName.setVisibility(View.VISIBLE);
                textPan.setVisibility(View.VISIBLE);
                textHint.setVisibility(View.GONE);
                senderCardId = data.getStringExtra("card_id");
                Log.d("senderCardId", senderCardId);
                senderPan = data.getStringExtra("number");
                cvv = data.getStringExtra("cvv");

                // Set only after a non-null result, so next() can move past the sender check.
                senderOk = true;
            }
        }

    }

}
