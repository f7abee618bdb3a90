/*
 * Confirmation screen for either a card-to-card transfer or a QR payment, chosen by the
 * "qr_payment" extra. For a card transfer it computes the commission itself and shows the total;
 * the transfer button then asks the presenter to send the request, and success opens the billing
 * screen with the token. For a QR payment it sends the request at once while the button is
 * disabled. The presenter returns the server's figures through setQRCommission, which stores the
 * response and enables the button, and a later click accepts the payment with that response's
 * token.
 */
package kz.belviria.features.payment.card2card;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.card2card.pojo.TransferCardsInfo;
import kz.belviria.features.payment.card2card.pojo.TransferDestination;
import kz.belviria.features.payment.card2card.pojo.TransferResponse;
import kz.belviria.features.payment.card2card.pojo.TransferSource;

public class CardConfirmActivity
        extends MvpActivity<CardConfirmView, CardConfirmPresenter>
        implements CardConfirmView {

    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sender)
    TextView textSender;
    @BindView(R.id.recipient)
    TextView textRecipient;
    @BindView(R.id.amount)
    TextView textAmount;
    @BindView(R.id.total)
    TextView textTotal;
    @BindView(R.id.tax_text_limit)
    TextView textLimit;
    @BindView(R.id.fl_transfer)
    FrameLayout transferButton;

    /**
     * Amounts kept as shown on screen. Every request sends them multiplied by 100, so 150.5 goes
     * out as 15050.0.
     */
    private BigDecimal amount;
    private BigDecimal total;
    private BigDecimal commission;
    private ProgressDialog progressDialog;

    private String senderCardId;
    private String recipientPan;
    private String senderCVV;
    private Boolean isQRPayment = false;
    /**
     * Set only by setQRCommission. The QR click reads its token, which is why the button stays
     * disabled until this field arrives.
     */
    private TransferResponse response;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_confirm);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isQRPayment = getIntent().getBooleanExtra("qr_payment",false);
        if(!isQRPayment)
            getSupportActionBar().setTitle("С карты на карту");
        else
            getSupportActionBar().setTitle("QR платежи");

        // The "amount", "sender_pan" and "recipient_pan" extras are required. An amount that is
        // missing or not numeric throws here, and both PANs need at least four characters for the
        // masking below.
        amount = new BigDecimal(getIntent().getStringExtra("amount"));
        senderCardId = getIntent().getStringExtra("sender_card_id");
        senderCVV = getIntent().getStringExtra("sender_cvv");
        recipientPan = getIntent().getStringExtra("recipient_pan");

        String senderPan = getIntent().getStringExtra("sender_pan");
        // Keeps only the last four characters, so a PAN ending in 5678 is shown as "**** 5678".
        textSender.setText("**** " + senderPan.substring(senderPan.length() - 4, senderPan.length()));
        textRecipient.setText("**** " + recipientPan.substring(recipientPan.length() - 4, recipientPan.length()));

        textAmount.setText(amount.toPlainString());
        if(!isQRPayment) {
            // 1.2% of the amount, but not less than 300
            commission = amount.multiply(new BigDecimal("1.2")).divide(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP);
            // Worked through: an amount of 10000 gives 120 after half-up rounding to whole units,
            // so the floor raises it to 300 and the total is 10300. An amount of 50000 gives 600
            // and a total of 50600.
            if (commission.compareTo(new BigDecimal(300)) == -1) {
                commission = new BigDecimal(300);
            }

            total = amount.add(commission);
            textTotal.setText(total.toPlainString());
        }else{
            // Stays disabled until setQRCommission stores the response whose token the click
            // needs.
            transferButton.setEnabled(false);
            // Zero only so that the first request has a total. The server's commission replaces it
            // in setQRCommission.
            commission = new BigDecimal(0);
            total = amount.add(commission);
            TransferCardsInfo request = new TransferCardsInfo();
            request.setAmount(amount.multiply(new BigDecimal(100)));
            request.setCommission(commission.multiply(new BigDecimal(100)));
            request.setTotal(total.multiply(new BigDecimal(100)));
            request.setCurrency("KZT");
            request.setReturnUrl("https://payments.example/static/return.html");
            request.setPaymentId("P2P_KazPost_QR");
            request.setMobileNumber(User.getProfile().getMobileNumber());

            TransferSource src = new TransferSource();
            src.setCardId(senderCardId);
            src.setCsc(senderCVV);
            src.setType("card_id");
            request.setSrc(src);

            TransferDestination dst = new TransferDestination();
            dst.setPan(recipientPan);
            dst.setType("card");
            request.setDst(dst);
            // Runs as soon as the screen opens. With the QR flag set, the presenter reports back
            // through setQRCommission rather than success.
            presenter.startTransfer(request,isQRPayment);
            textLimit.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public CardConfirmPresenter createPresenter() {
        return new CardConfirmPresenter();
    }

    @OnClick(R.id.fl_transfer)
    void transfer() {
        // Builds the same request as the QR branch of onCreate, except for the payment id and the
        // locally computed commission and total.
        if(!isQRPayment) {
            TransferCardsInfo request = new TransferCardsInfo();
            request.setAmount(amount.multiply(new BigDecimal(100)));
            request.setCommission(commission.multiply(new BigDecimal(100)));
            request.setTotal(total.multiply(new BigDecimal(100)));
            request.setCurrency("KZT");
            request.setReturnUrl("https://payments.example/static/return.html");
            request.setPaymentId("MoneyTransfer_KazPost_Card2Card");
            request.setMobileNumber(User.getProfile().getMobileNumber());

            TransferSource src = new TransferSource();
            src.setCardId(senderCardId);
            src.setCsc(senderCVV);
            src.setType("card_id");
            request.setSrc(src);

            TransferDestination dst = new TransferDestination();
            dst.setPan(recipientPan);
            dst.setType("card");
            request.setDst(dst);
            presenter.startTransfer(request,isQRPayment);
        }else{
            // The token comes from the response stored by setQRCommission, which is also what
            // enables this button in QR mode.
            presenter.acceptPayment(response.getToken(), User.getProfile().getMobileNumber());
        }
    }

    @Override
    public void showLoading(boolean show) {
        // One dialog is created on first use and then reused. It is not cancelable, so only
        // showLoading(false) hides it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Загрузка...");
            progressDialog.setCancelable(false);
        }
        if (show) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }

    @Override
    public void setQRCommission(TransferResponse responseData) {
        response = responseData;
        // The server's commission also arrives multiplied by 100, so 15000 becomes 150 before it
        // is added to the amount. A missing commission counts as zero.
        if(responseData.getCommission()!=null)
        commission = responseData.getCommission().divide(new BigDecimal(100));
        else
            commission =new BigDecimal(0);
        total = amount.add(commission);
        textTotal.setText(total.toPlainString());
        transferButton.setEnabled(true);
    }

    @Override
    public void showError(String message) {
        Alerter.create(this).setText(message).setBackgroundColor(R.color.colorPrimary).setIcon(R.drawable.info).show();
    }

    @Override
    public void success(String token) {
        // Both modes pass the token together with an is_card2card flag. This activity is not
        // finished, so it stays on the back stack.
        Intent intent = new Intent(this, BillingActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("is_card2card", true);
        startActivity(intent);
    }
}
