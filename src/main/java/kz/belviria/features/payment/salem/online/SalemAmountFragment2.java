/*
 * Collects a transfer's purpose and amount, gets a commission for the amount, shows the total and,
 * once both fields are valid, sends the transfer through the presenter. The Transfer comes from
 * the host activity and is filled in place: the purpose on each edit, the amount, commission and
 * total in setCommission, and the payer name and fixed fields in pay. Two validity flags are
 * folded by checkCorrect into the correct flag that pay checks. The amount flag turns true only
 * when a commission arrives. After a successful transfer, success opens the next screen with the
 * transfer id, payment id and token.
 */
package kz.belviria.features.payment.salem.online;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.math.BigDecimal;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.utils.LogDog;

public class SalemAmountFragment2 extends MvpFragment<SalemAmountView, SalemAmountPresenter>
        implements SalemAmountView {

    /**
     * Shared with the host activity, which returns it from getTransfer, so edits made here change
     * the object the activity holds.
     */
    private Transfer transfer;
    /**
     * Set by the purpose and amount handlers; checkCorrect combines them into correct, and pay
     * sends nothing while correct is false.
     */
    private boolean correctPaymentPurpose = false;
    private boolean correctAmount = false;
    private boolean correct = false;
    private final BigDecimal COMMISSION_RATIO = new BigDecimal(0.005);
    /**
     * Built on the first showLoading call and reused after that.
     */
    ProgressDialog dialog;

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.et_purpose)
    EditText etPurpose;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.rl_total)
    RelativeLayout rlTotal;
    @BindView(R.id.text_total)
    TextView textTotal;
    @BindView(R.id.fl_pay)
    FrameLayout flPay;

    /**
     * The arguments bundle stays empty because all input comes from the host activity's Transfer.
     */
    public static SalemAmountFragment2 newInstance() {
        Bundle args = new Bundle();
        SalemAmountFragment2 fragment = new SalemAmountFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public SalemAmountPresenter createPresenter() {
        return new SalemAmountPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_salem_amount, container, false);
        ButterKnife.bind(this, v);
        // The host activity must be a SalemOnlineActivity2, or this cast throws
        // ClassCastException.
        transfer = ((SalemOnlineActivity2) getActivity()).getTransfer();

        // Restoring a stored purpose fires onPurposeChange, which marks the purpose valid again.
        if (transfer.getPurpose() != null && !transfer.getPurpose().isEmpty()) {
            etPurpose.setText(transfer.getPurpose());
        }

        // A stored amount is cleared rather than refilled, so the amount has to be typed again and
        // a new commission fetched.
        if (transfer.getAmount() != null && !transfer.getAmount().isEmpty()) {
            etAmount.setText("");
        }
        etPurpose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        etAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Up to 9 characters can be typed, but onAmountChange accepts only 1 to 6.
        etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pan mode applies while this screen is shown; onStop switches the window back to resize
        // mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        checkCorrect();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the amount fires onAmountChange with empty text, which hides the total and
        // resets correctAmount, so coming back needs a new amount and commission.
        if (etAmount.getText().toString().length() != 0)
            etAmount.setText(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkCorrect();
    }

    @OnClick(R.id.fl_pay)
    void pay() {
        // The button is never disabled; it only changes color, so this check is what blocks an
        // incomplete payment.
        if (correct) {
            // Builds the payer name from the profile as last, first and middle name, skipping
            // empty parts and adding a space after each. For example, last "A", first "B" and no
            // middle name give "A B ". If every part is empty, the transfer keeps its existing
            // name.
            StringBuilder sb = new StringBuilder();
            User user = User.getProfile();
            if (user.getLastName() != null && !user.getLastName().isEmpty())
                sb.append(user.getLastName()).append(" ");

            if (user.getFirstName() != null && !user.getFirstName().isEmpty())
                sb.append(user.getFirstName()).append(" ");

            if (user.getMiddleName() != null && !user.getMiddleName().isEmpty())
                sb.append(user.getMiddleName()).append(" ");

            if (!sb.toString().isEmpty())
                transfer.setName(sb.toString());

            transfer.setValuta("1");
            transfer.setAgree(1);

            // The presenter shows the loading dialog and, on success, chains the token and payment
            // requests before calling success.
            presenter.transfer(transfer);
        }
    }

    @OnTextChanged(R.id.et_purpose)
    void onPurposeChange(Editable s){
        // Any non-empty text counts as valid. Emptying the field keeps the last purpose in the
        // Transfer but marks it invalid.
        if (s.length() > 0) {
            correctPaymentPurpose = true;
            setDrawableRight(etPurpose, R.drawable.payment_correct);
            transfer.setPurpose(s.toString());
        } else {
            correctPaymentPurpose = false;
            setDrawableRight(etPurpose, 0);
        }

        checkCorrect();
    }

    @OnTextChanged(R.id.et_amount)
    void onAmountChange(Editable s){
        // Only 1 to 6 characters are checked; 7 or more take the same path as an empty field and
        // hide the total with no message.
        if (s.length() > 0 && s.length()<7) {

            // For example, "250000" passes, while "500000" is over 499000 and shows the limit
            // banner.
            if(Integer.parseInt(s.toString()) <= 499000){

                rlTotal.setVisibility(View.VISIBLE);
                // Pay stays disabled until setCommission stores the amount and total.
                correctAmount = false;
                setDrawableRight(etAmount, R.drawable.payment_correct);

                BigDecimal amount = new BigDecimal(s.toString());
                LogDog.d("SSD " + amount);
                try {
                    // For this one BIN no request is made, and a zero commission makes the total
                    // equal the amount. Any other BIN, null included, asks the presenter, whose
                    // answer reaches setCommission later.
                    if(!"130840012494".equals(transfer.getBin())){
                        LogDog.d("SSD2 " + amount);
                        presenter.calcCommission(amount);
                    }else{
                       setCommission(BigDecimal.valueOf(0L));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }else{
                // amount over the limit must not stay payable with the previous value
                correctAmount = false;
                rlTotal.setVisibility(View.INVISIBLE);
                setDrawableRight(etAmount, 0);
                showError(getActivity().getResources().getString(R.string.salem_amount_limit));
            }

        } else {
            rlTotal.setVisibility(View.INVISIBLE);
            correctAmount = false;
            setDrawableRight(etAmount, 0);
        }

        checkCorrect();
    }

    private void checkCorrect() {
        if (correctPaymentPurpose && correctAmount) {
            correct = true;
            flPay.setBackgroundColor(Color.parseColor("#0059A9"));
        } else {
            correct = false;
            flPay.setBackgroundColor(Color.parseColor("#757575"));
        }
    }

    /**
     * Sets the icon on the end side, or removes it when resId is 0. On API 17 and above the
     * relative call follows right-to-left layouts.
     */
    private void setDrawableRight(EditText et, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            et.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
        } else {
            et.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }
    /**
     * The argument is a show/hide switch: true shows the dialog, and false cancels it if it is
     * showing. The user cannot cancel it.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Загрузка...");
            dialog.setCancelable(false);
        }

        if (pullToRefresh) {
            dialog.show();
        } else {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    /**
     * Shows the text in a top banner; used for the amount limit and for server error texts.
     */
    @Override
    public void showError(String error) {
        Alerter.create(getActivity())
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    /**
     * Picks the next screen: the cards screen when mobile security is unset or off, otherwise a
     * security screen chosen by whether the API level is at least 23. All four extras go to
     * whichever screen opens.
     */
    @Override
    public void success(String id, Integer paymentId, String token) {
        Intent intent = null;
        User user = User.getProfile();
        if (user.getEnabledMobileSecurity() == null || !user.getEnabledMobileSecurity()) {
            intent = new Intent(getActivity(), CardsActivity.class);
        } else {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                intent = new Intent(getActivity(), SecurityActivity.class);
            }else{
                intent = new Intent(getActivity(), SecurityActivity2.class);
            }
        }

        intent.putExtra("is_payment", true);
        intent.putExtra("payment_id", paymentId);
        intent.putExtra("trans_id", id);
        intent.putExtra("token", token);
        startActivity(intent);
    }

    /**
     * Reached from the presenter, or directly with zero commission. Rounds the commission to 2
     * places half-up and adds it to the typed amount; for example, amount 10000 with a fallback
     * commission of 150 gives 10150.00. Amount, commission and total are stored on the Transfer
     * before correctAmount is set, so pay sends the values behind the shown total.
     */
    @Override
    public void setCommission(BigDecimal commission) {
        // The total is hidden whenever the field is empty or not a valid amount.
        if (rlTotal.getVisibility() != View.VISIBLE) return;
        // Reads the field as it is now, not the amount sent for the commission, so the total
        // matches the current text.
        BigDecimal amount = new BigDecimal(etAmount.getText().toString());
        BigDecimal newAmount = new BigDecimal(etAmount.getText().toString());
        LogDog.d("SSSD " + commission);
        commission = commission.setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal total = newAmount.add(commission).setScale(2, BigDecimal.ROUND_HALF_UP);
        transfer.setAmount(amount.toPlainString());
        transfer.setCommision(commission.toPlainString());
        transfer.setTotal(total.toPlainString());

        textTotal.setText(total.toPlainString() + " тг.");
        correctAmount = true;
        checkCorrect();
    }

    /**
     * Cancels the presenter's pending transfer step and restores the resize mode replaced in
     * onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * A generic service-unavailable dialog. The presenter shows it when the commission service
     * fails and a fallback commission is used.
     */
    @Override
    public void showError() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.service_unvailable))
                .setContentText(getString(R.string.sorry))
                .setConfirmText(getString(R.string.ok))
                .show();
    }
}
