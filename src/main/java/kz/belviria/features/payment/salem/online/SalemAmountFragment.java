/*
 * Collects the purpose and amount of a Salem online transfer, shows the total with commission, and
 * starts the transfer once both fields are valid. The transfer object comes from the host activity
 * and is filled in as the user types. The commission is computed through the presenter and comes
 * back through setCommission, the only place that marks the amount valid. checkCorrect combines
 * the two field flags into the state that allows paying and sets the pay button's colour. success
 * opens the card list or a security screen with the payment id and token.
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

public class SalemAmountFragment extends MvpFragment<SalemAmountView, SalemAmountPresenter> implements SalemAmountView {


    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.rl_total)
    RelativeLayout rlTotal;
    @BindView(R.id.et_purpose)
    EditText etPurpose;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.fl_pay)
    FrameLayout flPay;


    @BindView(R.id.text_total)
    TextView textTotal;

    ProgressDialog dialog;

    private Transfer transfer;

    /**
     * One validity flag for each field; correct is both together, recomputed by checkCorrect and
     * read by pay.
     */
    private boolean correctPaymentPurpose = false;
    private boolean correctAmount = false;
    private boolean correct = false;

    private final BigDecimal COMMISSION_RATIO = new BigDecimal(0.005);


    public static SalemAmountFragment newInstance() {
        Bundle args = new Bundle();
        SalemAmountFragment fragment = new SalemAmountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public SalemAmountPresenter createPresenter() {
        return new SalemAmountPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_salem_amount, container, false);
        ButterKnife.bind(this, view);

        // The host must be a SalemOnlineActivity; the fragment writes purpose, amount, commission,
        // total, name and other fields into the transfer it gets from there.
        transfer = ((SalemOnlineActivity) getActivity()).getTransfer();

        // Putting back a stored purpose also fires onPurposeChange, because the bindings are
        // already attached, so the purpose is marked valid.
        if ((transfer.getPurpose() != null)
                && !transfer.getPurpose().isEmpty())
            etPurpose.setText(transfer.getPurpose());
        if ((transfer.getAmount() != null)
                && !transfer.getAmount().isEmpty()) etAmount.setText("");

        LogDog.d("SDDD " + getActivity().getSupportFragmentManager().getBackStackEntryCount());
        etPurpose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        etAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Limits the amount to nine characters, while onAmountChange rejects seven or more without
        // showing an error.
        etAmount.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(9)
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pan mode moves the window instead of resizing it while the keyboard is open; onStop
        // switches back to resize.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        checkCorrect();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkCorrect();
    }


    @OnClick(R.id.fl_pay)
    void pay() {
        // Does nothing until both fields are valid, so a tap on the grey button is ignored.
        if (correct) {
            // Joins last, first and middle names, skipping null or empty parts, and each part adds
            // a trailing space: last name A and first name B give "A B ". If every part is empty,
            // the transfer keeps its earlier name.
            StringBuilder stringBuilder = new StringBuilder();
            User userData = User.getProfile();
            if ((userData.getLastName() != null) && !userData.getLastName().isEmpty()) {
                stringBuilder.append(userData.getLastName());
                stringBuilder.append(" ");
            }
            if ((userData.getFirstName() != null) && !userData.getFirstName().isEmpty()) {
                stringBuilder.append(userData.getFirstName());
                stringBuilder.append(" ");
            }
            if ((userData.getMiddleName() != null) && !userData.getMiddleName().isEmpty()) {
                stringBuilder.append(userData.getMiddleName());
                stringBuilder.append(" ");
            }

            if (!stringBuilder.toString().isEmpty()) {
                transfer.setName(stringBuilder.toString());
            }
            // Currency and agreement get the same fixed values on every payment.
            transfer.setValuta("1");
            transfer.setAgree(1);

            presenter.transfer(transfer);
        }
    }


    @OnTextChanged(R.id.et_purpose)
    void onPurposeChange(Editable editable) {
        // Any non-empty purpose is valid. Emptying the field marks it invalid but leaves the last
        // purpose stored in the transfer.
        if (editable.length() > 0) {
            correctPaymentPurpose = true;
            setDrawableRight(etPurpose, R.drawable.payment_correct);
            transfer.setPurpose(editable.toString());
        } else {
            correctPaymentPurpose = false;
            setDrawableRight(etPurpose, 0);
        }
        checkCorrect();
    }


    @OnTextChanged(R.id.et_amount)
    void onAmountChange(Editable editable) {


        // A valid amount has one to six characters and is at most 499000. Example: "500000" is
        // over the limit and shows the limit error, while "1234567" has seven characters and is
        // rejected without a message.
        if ((editable.length() > 0) && (editable.length() < 7)) {
            if (Integer.parseInt(editable.toString()) <= 499000) {

                rlTotal.setVisibility(View.VISIBLE);
                // Pay stays disabled until setCommission stores the amount and total.
                correctAmount = false;
                setDrawableRight(etAmount, R.drawable.payment_correct);

                BigDecimal amount = new BigDecimal(editable.toString());
                LogDog.d("SSD " + amount);
                try {
                    // For one fixed BIN the commission is zero and setCommission runs at once; for
                    // any other BIN the presenter computes it from this amount.
                    if (!"130840012494".equals(transfer.getBin()))
                        presenter.calcCommission(amount);
                    else
                        setCommission(BigDecimal.valueOf(0));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }


            } else {
                rlTotal.setVisibility(View.INVISIBLE);
                correctAmount = false;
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
        // The blue or grey background is the only cue; pay checks correct itself before doing
        // anything.
        if (correctPaymentPurpose && correctAmount) {
            correct = true;
            flPay.setBackgroundColor(Color.parseColor("#0059A9"));
        } else {
            correct = false;
            flPay.setBackgroundColor(Color.parseColor("#757575"));
        }
    }

    private void setDrawableRight(EditText editText, int resId) {
        // Relative drawables put the icon at the end side in right-to-left layouts; older API
        // levels use the plain right position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }


    @Override
    public void showLoading(boolean active) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getActivity().getResources().getString(R.string.loading_b));
            dialog.setCancelable(false);
        }

        // The dialog is built once, can't be cancelled by the user, and closes only when
        // showLoading(false) is called.
        if (active)
            dialog.show();
        else if (dialog.isShowing()) dialog.cancel();
    }

    @Override
    public void showError(String error) {
        Alerter.create(getActivity())
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void showError() {
        // Shows a fixed warning dialog with no message from the caller, unlike showError(String).
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.service_unvailable))
                .setContentText(getString(R.string.sorry))
                .setConfirmText(getString(R.string.ok))
                .show();
    }

    @Override
    public void success(String transId, Integer paymentId, String salemToken) {

        Intent intent;

        User user = User.getProfile();
        // A null or false mobile-security flag leads to the card list; an enabled flag picks
        // SecurityActivity on API 23 and above and SecurityActivity2 below.
        if (user.getEnabledMobileSecurity() == null) {
            intent = new Intent(getActivity(), CardsActivity.class);
        } else if (!user.getEnabledMobileSecurity()) {
            intent = new Intent(getActivity(), CardsActivity.class);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Only for M

            intent = new Intent(getActivity(), SecurityActivity.class);
        } else {
            intent = new Intent(getActivity(), SecurityActivity2.class);
        }

        intent.putExtra("is_payment", true);
        intent.putExtra("payment_id", paymentId);
        intent.putExtra("trans_id", transId);
        intent.putExtra("token", salemToken);
        startActivity(intent);
    }

    @Override
    public void setCommission(BigDecimal comission) {
        // The total is hidden whenever the field is empty or not a valid amount.
        if (rlTotal.getVisibility() != View.VISIBLE) return;
        // Example: text "1000" with commission 5.004 stores amount 1000, commission 5.00 and total
        // 1005.00, and commission 0 gives 0.00 and 1000.00; both values are rounded half up to two
        // decimals.
        BigDecimal amount = new BigDecimal(etAmount.getText().toString());
        BigDecimal sum = new BigDecimal(etAmount.getText().toString());
        BigDecimal commission = comission.setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal total = sum.add(commission).setScale(2, BigDecimal.ROUND_HALF_UP);
        transfer.setAmount(amount.toPlainString());
        transfer.setCommision(commission.toPlainString());
        transfer.setTotal(total.toPlainString());
        textTotal.setText(total.toPlainString() + " тг.");
        correctAmount = true;
        checkCorrect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels presenter work and puts back the resize mode that onResume replaced.
        presenter.onStop();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


}
