/*
 * Second step of the rental payment. It shows details passed as extras from PaymentRentalActivity,
 * takes a phone number and an amount, and drives PaymentRentalPresenter through commission,
 * invoice and payment. Each amount edit clears commission and total and asks the presenter again;
 * the new values arrive through setTotal. The pay button sends a rental invoice request, the
 * startPayment callback fills the invoice's first detail from the current amount, commission and
 * total, and the chooseCard callback opens a card or security screen and closes this one. The
 * phone field keeps a '+7-XXX-XXX-XXXX' layout through its own focus and text listeners.
 */
package kz.belviria.features.payment.rental;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Detail;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceRequest;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceResponse;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

public class PaymentRentalInvoiceActivity extends MvpActivity<PaymentRentalView, PaymentRentalPresenter> implements PaymentRentalView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_payment_information)
    TextView textViewPaymentInformation;

    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;

    @BindView(R.id.et_phone)
    TextInputEditText phoneNumberField;

    @BindView(R.id.et_amount)
    TextInputEditText amountField;

    @BindView(R.id.tv_kazpost_amount)
    TextView tvKazpostAmount;

    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;

    @BindView(R.id.tv_offer)
    TextView tvOffer;

    @BindView(R.id.btn_pay)
    FrameLayout btnStartPayment;

    private String iin;

    private String fio;

    private String address;

    private String object;

    private String contract;

    private String type;

    private String order;

    /**
     * The 1-based payment type from the order_number_type extra. getInt gives 0 when that extra is
     * missing.
     */
    private int numberType;

    /**
     * Commission rounded up to whole units, with total being the amount plus that commission. Both
     * are null from each amount edit until setTotal runs for the new value.
     */
    private BigDecimal commission;

    private BigDecimal total;

    /**
     * Last character of the phone text just before an edit, captured in beforeTextChanged. It
     * starts as a space so the first edit can insert a dash.
     */
    private String lastChar = " ";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnsk_step_2);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getResources().getString(R.string.fnsk_title));
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // getExtras() must be non-null, so this screen needs the extras put by
        // PaymentRentalActivity. Each missing string falls back to an empty string.
        iin=getIntent().getExtras().getString("iin","");
        fio=getIntent().getExtras().getString("fio","");
        address=getIntent().getExtras().getString("address","");
        object=getIntent().getExtras().getString("object","");
        contract=getIntent().getExtras().getString("contract","");
        type=getIntent().getExtras().getString("type","");
        order=getIntent().getExtras().getString("order","");
        numberType=getIntent().getExtras().getInt("order_number_type");
        // Each line is a bold label and a value followed by <br>, rendered through Html.fromHtml.
        String paymentData="";
        paymentData+="<b>"+getResources().getString(R.string.fnsk_number)+"</b>: "+order+"<br>";
        paymentData+="<b>"+getResources().getString(R.string.fio)+"</b>: "+fio+"<br>";
        paymentData+="<b>"+getResources().getString(R.string.iin)+"</b>: "+iin+"<br>";
        paymentData+="<b>"+getResources().getString(R.string.fnsk_type)+"</b>: "+type+"<br>";
        paymentData+="<b>"+getResources().getString(R.string.fnsk_contract_type)+"</b>: "+contract+"<br>";
        paymentData+="<b>"+getResources().getString(R.string.fnsk_object)+"</b>: "+object+"<br>";
        paymentData+="<b>"+getResources().getString(R.string.fnsk_address)+"</b>: "+address+"<br>";
        textViewPaymentInformation.setText(Html.fromHtml(paymentData));

        // When an empty field gains focus, it is seeded with '+7-'. The cursor then moves to the
        // end so typing continues after the prefix.
        phoneNumberField.setOnFocusChangeListener((v,hasFocus)->{
            int length=phoneNumberField.getText().toString().length();
            LogDog.d("SSSE "+length);
            if (hasFocus) {
                if (length==0) {
                    phoneNumberField.setText("+7-");
                }
                phoneNumberField.setSelection(phoneNumberField.getText().length());
            }
        });
        phoneNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // lastChar is only updated when the text is longer than one character.
                int length=phoneNumberField.getText().toString().length();
                if(length>1){
                    lastChar=phoneNumberField.getText().toString().substring(length-1);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int length=phoneNumberField.getText().toString().length();
                Log.d("LENGTH",""+length);
                // Any text shorter than the 3-character prefix is replaced by '+7-', so the prefix
                // cannot be deleted. That setText re-enters this method at length 3, which changes
                // nothing further.
                if (length < 3) {
                    phoneNumberField.setText("+7-");
                    phoneNumberField.setSelection(phoneNumberField.getText().length());
                }

                // A dash is appended after the third and sixth digit: length 6 ('+7-123') becomes
                // '+7-123-', and length 10 becomes '+7-123-456-'. If the character before the edit
                // was a dash, nothing is appended, so backspacing from '+7-123-' to '+7-123'
                // removes the dash. The append re-enters this method at length 7 or 11, which adds
                // nothing.
                if (!lastChar.equals("-")) {
                    if (length == 6 || length == 10) {
                        phoneNumberField.append("-");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvOffer.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnTextChanged({R.id.et_amount})
    void onTextChanged() {
        // Clearing first means startPayment refuses to use a commission computed for an earlier
        // amount until setTotal answers for this one.
        commission = null;
        total = null;
        presenter.calcCommission(amountField.getText().toString());
    }


    @NonNull
    @Override
    public PaymentRentalPresenter createPresenter() {
        return new PaymentRentalPresenter();
    }

    @Override
    public void showError(String message) {
        ErrorUtils.showSweetError(PaymentRentalInvoiceActivity.this, message);
    }

    @Override
    public void showLoading(Boolean doShowLoading) {
        if (doShowLoading) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void startCheck(String doShowLoading) {

    }

    @OnClick(R.id.btn_pay)
    void onClick() {
        // A full number such as '+7-123-456-7890' is exactly 15 characters. An empty amount or any
        // other phone length only shows an error.
        if (
                !amountField.getText().toString().isEmpty()
                        && !phoneNumberField.getText().toString().isEmpty()
                        && phoneNumberField.getText().toString().length() == 15
        ) {
            RentalPaymentInvoiceRequest request = new RentalPaymentInvoiceRequest();
            request.setOperatorId("fnsk");
            request.setIin(this.iin);
            // Data is order/type number/phone/type label. '+7-123-456-7890' loses '+', '-' and
            // whitespace to become '71234567890', and substring(1) drops the leading 7, giving for
            // example 'A12/2/1234567890/label'.
            request.setData(
                    order.trim() + "/"
                    + numberType + "/"
                    + phoneNumberField.getText().toString().replace("+" ,"").replace("-" ,"").replaceAll("\\s+","").substring(1)+"/"
                    + type);
            presenter.createRentalInvoice(request);
        } else {
            showError(getResources().getString(R.string.error_wrong_data));
        }
    }

    @Override
    public void moveToPayment(RentalPaymentInvoiceResponse response) {

    }

    @Override
    public void setTotal(CommissionData commissionData) {
        // The commission is rounded up to a whole number, so 123.40 becomes 124. Total is the
        // typed amount plus that rounded value, e.g. 5000 + 124 = 5124. The amount field must
        // parse as a BigDecimal here.
        commission = commissionData.getCommission().setScale(0, RoundingMode.UP);
        tvKazpostAmount.setText(getResources().getString(R.string.payment_kazpost_total) + " " + new BigDecimal(amountField.getText().toString()) + " тг.");
        total = new BigDecimal(amountField.getText().toString()).add(commissionData.getCommission().setScale(0, RoundingMode.UP));
        tvTotalAmount.setText(getResources().getString(R.string.payment_total) + " " + total + " тг.");
    }

    @Override
    public void chooseCard(Integer paymentId) {
        // getEnabledMobileSecurity is a Boolean: null or false opens CardsActivity. True opens
        // SecurityActivity on API 23 (M) and above, and SecurityActivity2 below that.
        User user = User.getProfile();
        Intent intent;
        if (user.getEnabledMobileSecurity()==null) {
            intent = new Intent(PaymentRentalInvoiceActivity.this, CardsActivity.class);
        } else if (!user.getEnabledMobileSecurity()) {
            intent = new Intent(PaymentRentalInvoiceActivity.this, CardsActivity.class);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = new Intent(PaymentRentalInvoiceActivity.this, SecurityActivity.class);
            } else {
                intent = new Intent(PaymentRentalInvoiceActivity.this, SecurityActivity2.class);
            }
        }
        // Whichever screen is chosen gets the same two extras. finish() removes this screen, so
        // back does not return here.
        intent.putExtra("is_payment", true);
        intent.putExtra("payment_id", paymentId);
        startActivity(intent);
        finish();
    }

    @Override
    public void startPayment(Invoice invoice) {
        // Only the first detail is overwritten, so details must be non-empty. commission and total
        // come from setTotal for the current amount; without them no payment is created.
        if (commission == null || total == null) {
            showError(getResources().getString(R.string.error_wrong_data));
            return;
        }
        List<Detail> details = invoice.getDetails();
        Detail detail = invoice.getDetails().get(0);
        // The amount is parsed from the field again. It matches commission and total because any
        // edit since setTotal would have cleared them.
        detail.setAmount(new BigDecimal(amountField.getText().toString()));
        detail.setCommission(commission);
        detail.setTotal(total);
        // The detail is changed in place; set and setDetails write the same objects back before
        // the presenter creates the payment.
        details.set(0, detail);
        invoice.setDetails(details);
        presenter.createPayment(invoice);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home arrow enabled in onCreate acts as back.
        if (item.getItemId()==android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogDog.d("Result " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The warning appears only when the result is canceled and data is present. requestCode is
        // logged but not compared.
        if (data != null && resultCode == RESULT_CANCELED) {
            SweetAlertDialog pDialog = new SweetAlertDialog(PaymentRentalInvoiceActivity.this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.action_disabled))
                    .setContentText(getString(R.string.old_device))
                    .setConfirmText(getString(R.string.ok))
                    .show();
        }
    }
}
