/*
 * Collects a rental payment lookup and hands it to PaymentRentalPresenter. The lookup has the
 * user's IIN (prefilled from the stored profile), a number, and a type picked from a resource
 * list. checkPaymentInfo validates the form and calls presenter.checkIIN. The startCheck callback
 * keeps the returned name and sends a rental payment check built from the same fields. The
 * moveToPayment callback splits the response and opens PaymentRentalInvoiceActivity with
 * everything the second screen shows, as extras. paymentType is state shared by the picker, the
 * request data and those extras.
 */
package kz.belviria.features.payment.rental;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceRequest;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceResponse;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

public class PaymentRentalActivity extends MvpActivity<PaymentRentalView, PaymentRentalPresenter> implements PaymentRentalView {


  @BindView(R.id.toolbar)
    Toolbar toolbar;

  @BindView(R.id.et_number)
  TextInputEditText fnskNumberField;

  @BindView(R.id.et_iin)
  TextInputEditText fnskIinField;

  @BindView(R.id.et_type)
  TextInputEditText fnskPaymentTypeField;

  @BindView(R.id.progress_bar)
  CrystalPreloader crystalPreloader;

  @BindView(R.id.btn_check)
  FrameLayout btnCheck;

  /**
   * Labels from R.array.fnsk_types. A picker index maps straight into this list, so the index kept
   * in paymentType is also valid for get() in moveToPayment.
   */
  private List<String> listPaymentType;

  private MaterialDialog pickerDialog;

  /**
   * Zero-based index of the chosen label, 0 until the picker is used. It is sent as paymentType +
   * 1 both in the request data and in the order_number_type extra.
   */
  private int paymentType;

  private User user;

    /**
     * Name received by startCheck, held until moveToPayment forwards it as the fio extra.
     */
    private String fio;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnsk_step_1);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getResources().getString(R.string.fnsk_title));
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Copied into a mutable list. An empty array makes choosePaymentType do nothing.
        listPaymentType = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.fnsk_types)));

        // initial data
        user = User.getProfile();
        // The IIN is prefilled only when a profile exists and its IIN is non-null and non-empty.
        // Otherwise the field keeps whatever the layout gives it.
        if (user != null) {
            if (user.getIin() != null) {
                if (!user.getIin().isEmpty()) {
                    fnskIinField.setText(user.getIin());
                }
            }
        }

    }

    @NonNull
    @Override
    public PaymentRentalPresenter createPresenter() {
        return new PaymentRentalPresenter();
    }

    @OnClick(R.id.et_type)
  void choosePaymentType() {
    if (listPaymentType.size() > 0) {
      final PaymentRentalActivity activity = this;
      pickerDialog = new MaterialDialog.Builder(activity)
              .title(getString(R.string.fnsk_type))
              .items(listPaymentType)
              .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                activity.fnskPaymentTypeField.setText(activity.listPaymentType.get(which));
                activity.paymentType = which;
                return true;
              })
              .show();

    }
  }

    @OnClick(R.id.btn_check)
    void checkPaymentInfo(){
        // All four conditions must hold: the IIN must be exactly 12 characters (length only), and
        // the number and type must be non-empty. Otherwise only an alert is shown and the
        // presenter is not called.
        if (
                !fnskIinField.getText().toString().isEmpty()
                        && fnskIinField.getText().toString().length() == 12
                        && !fnskNumberField.getText().toString().isEmpty()
                        && !fnskPaymentTypeField.getText().toString().isEmpty()
        ) {
            presenter.checkIIN(fnskIinField.getText().toString());
        } else {
            ErrorUtils.showAlerterError(PaymentRentalActivity.this, getResources().getString(R.string.fill_all_filed));
        }
    }

    @Override
    public void showError(String message) {
        ErrorUtils.showSweetError(PaymentRentalActivity.this, message);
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
    public void startCheck(String fio) {
        this.fio = fio;
        RentalPaymentInvoiceRequest request = new RentalPaymentInvoiceRequest();
        request.setIin(fnskIinField.getText().toString().trim());
        // The operator id is fixed, and data is the trimmed number, then '/', then the type. For
        // example, number ' A12 ' with index 1 gives 'A12/2'.
        request.setOperatorId("fnsk");
        // the server expects a 1-based payment type
        request.setData(fnskNumberField.getText().toString().trim() + "/" + (paymentType + 1));

        presenter.checkRentalPayment(request);
    }

    @Override
    public void moveToPayment(RentalPaymentInvoiceResponse response) {
        // data1 must hold at least three '/'-separated parts, read in order as address, object and
        // contract. For example, 'Street 1/Shop/C-7' gives address 'Street 1', object 'Shop' and
        // contract 'C-7'.
        String data1=response.getData1();
        String[] parts=data1.split("/");
        String address=parts[0];
        String object=parts[1];
        String contract=parts[2];
        Intent intent = new Intent(PaymentRentalActivity.this, PaymentRentalInvoiceActivity.class);
        intent.putExtra("fio",this.fio);
        intent.putExtra("address",address);
        intent.putExtra("object",object);
        intent.putExtra("contract",contract);
        // Both the type label and the 1-based type number are passed. The next screen shows the
        // label and rebuilds the request data with the number; order and iin are read from the
        // fields untrimmed here.
        intent.putExtra("type",listPaymentType.get(this.paymentType));
        intent.putExtra("order_number_type",(this.paymentType+1));
        intent.putExtra("order",fnskNumberField.getText().toString());
        intent.putExtra("iin",fnskIinField.getText().toString());
        startActivity(intent);
    }

    @Override
    public void chooseCard(Integer paymentId) {

    }

    @Override
    public void setTotal(CommissionData commissionData) {

    }

    @Override
    public void startPayment(Invoice invoice) {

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
        // logged but not compared, so any returning activity can trigger it.
        if (data != null && resultCode == RESULT_CANCELED) {
            SweetAlertDialog pDialog = new SweetAlertDialog(PaymentRentalActivity.this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.action_disabled))
                    .setContentText(getString(R.string.old_device))
                    .setConfirmText(getString(R.string.ok))
                    .show();
        }
    }
}
