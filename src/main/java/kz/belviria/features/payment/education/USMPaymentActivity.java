/*
 * Collects sender and student details for a tuition payment, validates them and drives a
 * multi-step payment request through the presenter before handing off to card selection. When
 * either IIN field reaches 12 characters, a name lookup starts, and its results come back through
 * setSenderName and setStudentName. On pay, isDataCorrect builds the request body and
 * getUSMPayment is called with it. After that the callbacks must run in order: setInvoiceData
 * stores the invoice and requests a token, setToken attaches it and creates the payment, and
 * chooseCard opens the next screen. showError ends the flow early and lets the user retry.
 */
package kz.belviria.features.payment.education;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.pojo.USMInvoice;
import kz.belviria.features.payment.pojo.USMPaymentBody;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

/**
 * <h1>Класс для оплаты обучения ЧУ «USM»</h1>
 */
public class USMPaymentActivity extends MvpActivity<USMPaymentView, USMPaymentPresenter> implements USMPaymentView{
    /**
     * Static, but it is reassigned from the application on every onCreate, and onResume uses it to
     * send a screen-view hit.
     */
    private static Tracker mTracker;

    @BindView(R.id.usm_et_sender_iin)
    TextInputEditText etSenderIIN;
    @BindView(R.id.usm_ti_sender_iin)
    TextInputLayout tiSenderIIN;

    @BindView(R.id.usm_et_sender_fio)
    TextInputEditText etSenderFIO;
    @BindView(R.id.usm_ti_sender_fio)
    TextInputLayout tiSenderFIO;

    @BindView(R.id.usm_et_student_iin)
    TextInputEditText etStudentIIN;
    @BindView(R.id.usm_ti_student_iin)
    TextInputLayout tiStudentIIN;

    @BindView(R.id.usm_et_student_fio)
    TextInputEditText etStudentFIO;
    @BindView(R.id.usm_ti_student_fio)
    TextInputLayout tiStudentFIO;

    @BindView(R.id.usm_et_student_id)
    TextInputEditText etStudentId;
    @BindView(R.id.usm_ti_student_id)
    TextInputLayout tiStudentId;

    @BindView(R.id.usm_et_payment_type)
    TextInputEditText etPaymentType;
    @BindView(R.id.usm_ti_payment_type)
    TextInputLayout tiPaymentType;

    @BindView(R.id.usm_et_amount)
    TextInputEditText etAmount;
    @BindView(R.id.usm_ti_amount)
    TextInputLayout tiAmount;

    @BindView(R.id.usm_bt_pay)
    Button btPay;
    @BindView(R.id.usm_toolbar)
    Toolbar toolbar;

    @BindView(R.id.usm_progress_bar)
    CrystalPreloader progressBar;

    @BindView(R.id.usm_tv_agreement)
    TextView tvAgreement;

    /**
     * Kept as a field only so that onStop can dismiss a picker that is still open.
     */
    private MaterialDialog pickerDialog;
    /**
     * A mutable copy of the resource array. The index returned by the picker is looked up in this
     * list.
     */
    private List<String> listPaymentTypes;
    private boolean isResident;
    /**
     * Set by setInvoiceData and then read by setToken and chooseCard, so those two must not run
     * before it.
     */
    private USMInvoice invoice;
    /**
     * Stays empty until a payment type is picked, and is passed to the next screen as
     * "terminal_type".
     */
    private String terminalType = "";
    /**
     * Not cancelable by back or an outside touch, so it stays up for the whole request. Only
     * showError and chooseCard dismiss it.
     */
    private ProgressDialog requestProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If any step of setup throws, the caller gets RESULT_CANCELED with an "error" extra set
        // to true, and the screen closes.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_usm_payment);
            ButterKnife.bind(this);
            setSupportActionBar(toolbar);
            mTracker = ((AppContext) getApplication()).getDefaultTracker();
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.usm_title));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            LogDog.d("onCreate of USMPaymentActivity");

            listPaymentTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.usm_payment_types)));

            requestProgressDialog = new ProgressDialog(this);
            requestProgressDialog.setMessage(getString(R.string.onc_sending_request));
            requestProgressDialog.setCancelable(false);
            requestProgressDialog.setCanceledOnTouchOutside(false);

            LogDog.d("User IIN = " + User.getProfile().getIin());
            // The field watcher is already bound at this point, so this setText fires
            // senderIINChanged. A 12-character profile IIN therefore starts the sender name lookup
            // right away.
            if (User.getProfile().getIin() != null) {
                etSenderIIN.setText(User.getProfile().getIin());
            }

            SpannableString agreement = new SpannableString(getString(R.string.usm_agreement));
            // The span covers only the last six characters of the agreement text. For a
            // 50-character string, that is 44 to 50. Tapping those characters opens a warning
            // dialog with the agreement content.
            agreement.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    LogDog.d("onClick");
                    SweetAlertDialog nonResidentDialog = new SweetAlertDialog(USMPaymentActivity.this,
                            SweetAlertDialog.WARNING_TYPE);
                    nonResidentDialog.setTitleText(getString(R.string.usm_agreement_title))
                            .setContentText(getString(R.string.usm_agreement_content))
                            .setConfirmText(getString(R.string.ok))
                            .show();
                }

                // Calling super keeps the default link look for the span.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    LogDog.d("updateDrawState");

                }
            }, agreement.length() - 6, agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgreement.setText(agreement);
            // Without LinkMovementMethod, the ClickableSpan would get no taps.
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
            LogDog.d("Ooops! Error! CardInfo!");
            Intent i = new Intent();
            i.putExtra("error", true);
            setResult(RESULT_CANCELED, i);
            finish();
        }
    }

    /**
     * Every edit clears the old error. Only an exact length of 12 starts a lookup, so 11 or 13
     * characters do nothing, and deleting a character and typing it again starts a new lookup.
     */
    @OnTextChanged(R.id.usm_et_sender_iin)
    void senderIINChanged(Editable s) {
        etSenderIIN.setError(null);
        if (s.length() == 12) {
            presenter.getSenderName(s.toString());
            etSenderIIN.clearFocus();
            hideKeyboard();
        }
    }

    @OnTextChanged(R.id.usm_et_sender_fio)
    void senderFIOChanged(Editable s) {
        etSenderFIO.setError(null);
    }


    /**
     * A screen-view hit is sent on every resume, not once per launch.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Setting screen name: Оплатить обучение. ЧУ «USM»");
        mTracker.setScreenName("Оплатить обучение. ЧУ «USM»");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Works the same way as the sender IIN: at 12 characters it looks up the student name, drops
     * focus and hides the keyboard.
     */
    @OnTextChanged(R.id.usm_et_student_iin)
    void studentIINChanged(Editable s) {
        etStudentIIN.setError(null);
        if (s.length() == 12) {
            presenter.getStudentName(s.toString());
            etStudentIIN.clearFocus();
            hideKeyboard();
        }
    }

    @OnTextChanged(R.id.usm_et_student_fio)
    void studentFIOChanged(Editable s) {
        etStudentFIO.setError(null);
    }

    @OnTextChanged(R.id.usm_et_student_id)
    void studentIdChanged(Editable s) {
        etStudentId.setError(null);
    }

    /**
     * The dialog opens only if the list has items, and -1 means nothing is preselected. Index 3,
     * the fourth entry, sets terminalType to "nuCommunal" and any other index sets "nuOther".
     * Returning true accepts the choice.
     */
    @SuppressWarnings("unchecked")
    @OnClick(R.id.usm_et_payment_type)
    void onPaymentTypeClicked(TextInputEditText editText) {
        etPaymentType.setError(null);
        if (listPaymentTypes.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.usm_payment_type))
                    .items(listPaymentTypes)
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            etPaymentType.setText(listPaymentTypes.get(which));
                            if (which == 3) {
                                terminalType = "nuCommunal";
                            } else {
                                terminalType = "nuOther";
                            }
                            return true;
                        }
                    })
                    .show();
        }
    }

    @OnTextChanged(R.id.usm_et_amount)
    void amountChanged(Editable s) {
        etAmount.setError(null);

    }

    /**
     * The button is disabled and the progress dialog shown only when the body is valid. showError
     * or chooseCard enables the button again.
     */
    @OnClick(R.id.usm_bt_pay)
    void payButtonClicked(Button button) {
        USMPaymentBody data = isDataCorrect();
        if (data != null) {
            btPay.setEnabled(false);
            requestProgressDialog.show();
            presenter.getUSMPayment(data);
        }
    }

    /**
     * Uses the window token of whichever view holds focus when called, and does nothing if no view
     * does.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        if (this.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow((null == this.getCurrentFocus()) ? null :
                            this.getCurrentFocus().getWindowToken(),
                    0);
        }
    }


    @NonNull
    @Override
    public USMPaymentPresenter createPresenter() {
        return new USMPaymentPresenter();
    }

    /**
     * Toggles the inline preloader only. The blocking request dialog is handled separately.
     */
    @Override
    public void showLoading(boolean isLoading) {
        LogDog.d("showLoading = " + isLoading);
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Re-enables pay and closes the request dialog so the user can edit and retry, then shows the
     * message as a banner.
     */
    @Override
    public void showError(String errorMessage) {
        LogDog.d("showError = " + errorMessage);
        btPay.setEnabled(true);

        if (requestProgressDialog != null && requestProgressDialog.isShowing()) {
            requestProgressDialog.dismiss();
        }
        Alerter.create(this).setText(errorMessage).setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info).show();
    }

    @Override
    public void setSenderName(String name, boolean isResident) {
        // The name field is overwritten only when a name comes back. A null result leaves whatever
        // the user typed.
        if (name != null) {
            etSenderFIO.setText(name);
            // Only the sender lookup sets isResident, and isDataCorrect reads it. It is false
            // whenever a lookup returns no name, so the body then carries resident "0".
            this.isResident = isResident;
        } else {
            this.isResident = false;
        }
    }

    /**
     * The residency flag passed here is ignored. Only the sender lookup sets isResident.
     */
    @Override
    public void setStudentName(String name, boolean isResident) {
        if (name != null) {
            etStudentFIO.setText(name);
        }
    }

    @Override
    public void setInvoiceData(USMInvoice invoice) {
        // The amount is read from the form as a whole number at this point, because isDataCorrect
        // only checks that the field is not empty. For "15000", the invoice total and its first
        // detail line both become 15000, and commission becomes 0.
        int paymentAmount = Integer.parseInt(etAmount.getText().toString());
        invoice.setCommission(new BigDecimal(0));
        invoice.setAmount(new BigDecimal(paymentAmount));
        invoice.getDetails().get(0).setAmount(new BigDecimal(paymentAmount));
        invoice.setInvoiceId(invoice.getId());
        // The IIN comes from the profile, not from the sender IIN field.
        invoice.setIin(User.getProfile().getIin());
        // The invoice is stored before the token request so that setToken has something to attach
        // the token to.
        this.invoice = invoice;
        // момент, когда получаем токен
        presenter.getToken(User.getProfile().getMobileNumber());
    }

    @Override
    public void setToken(String token) {
        // Depends on setInvoiceData having run first. The token goes onto the invoice and then the
        // payment is created.
        invoice.setToken(token);
        presenter.createPayment(invoice);
    }

    /**
     * If the profile has no mobile-security flag, or the flag is false, the next screen is
     * CardsActivity. If it is true, SecurityActivity opens on API 23 and above, and
     * SecurityActivity2 below that.
     */
    @Override
    public void chooseCard(Integer paymentId) {
        Intent i;
        User user = User.getProfile();
        if (user.getEnabledMobileSecurity() == null) {
            i = new Intent(this, CardsActivity.class);
        } else {
            if (user.getEnabledMobileSecurity()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    i = new Intent(this, SecurityActivity.class);
                } else {
                    i = new Intent(this, SecurityActivity2.class);
                }
            } else {
                i = new Intent(this, CardsActivity.class);
            }
        }
        // These extras mark the hand-off as a payment and carry the payment id, the terminal type
        // and the invoice token.
        i.putExtra("is_payment", true);
        i.putExtra("is_usm_payment", true);
        i.putExtra("terminal_type", terminalType);
        i.putExtra("payment_id", paymentId);
        i.putExtra("token", invoice.getToken());
        // The request dialog is closed and pay re-enabled before leaving, so the form is usable
        // again when the user comes back.
        if (requestProgressDialog != null && requestProgressDialog.isShowing()) {
            requestProgressDialog.dismiss();
        }
        btPay.setEnabled(true);
        startActivity(i);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // A picker still open here is dismissed when the screen stops.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
    }

    /**
     * Обработка нажатий на меню
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow does the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks every field instead of stopping at the first gap, so all empty fields are marked in
     * one pass. Returns null if any field is empty.
     */
    private USMPaymentBody isDataCorrect() {
        USMPaymentBody body = new USMPaymentBody();
        boolean isAllFieldsCorrect = true;

        // Operator id and phone number are set whatever the field state, and the phone number
        // comes from the profile.
        body.setOperatorId("nazarbayevUnivWf");
        body.setPhoneNumber(User.getProfile().getMobileNumber());

        if (!etSenderIIN.getText().toString().equals("")) {
            body.setIin(etSenderIIN.getText().toString());
        } else {
            etSenderIIN.setError(getResources().getString(R.string.required_field));
            isAllFieldsCorrect = false;
        }

        if (!etSenderFIO.getText().toString().equals("")) {
            body.setFio(etSenderFIO.getText().toString());
            if (isResident) {
                body.setResident("1");
            } else {
                body.setResident("0");
            }
        } else {
            etSenderFIO.setError(getResources().getString(R.string.required_field));
            isAllFieldsCorrect = false;
        }

        if (!etStudentIIN.getText().toString().equals("")) {
            body.setStudentIin(etStudentIIN.getText().toString());
        } else {
            etStudentIIN.setError(getResources().getString(R.string.required_field));
            isAllFieldsCorrect = false;
        }

        if (!etStudentFIO.getText().toString().equals("")) {
            body.setStudentFio(etStudentFIO.getText().toString());
        } else {
            etStudentFIO.setError(getResources().getString(R.string.required_field));
            isAllFieldsCorrect = false;
        }

        if (!etStudentId.getText().toString().equals("")) {
            body.setStudentId(etStudentId.getText().toString());
        } else {
            etStudentId.setError(getResources().getString(R.string.required_field));
            isAllFieldsCorrect = false;
        }

        if (!etPaymentType.getText().toString().equals("")) {
            body.setPaymentType(etPaymentType.getText().toString());
        } else {
            etPaymentType.setError(getResources().getString(R.string.required_field));
            isAllFieldsCorrect = false;
        }

        // Only checked for emptiness and not copied into the body. The amount reaches the invoice
        // later, in setInvoiceData.
        if (etAmount.getText().toString().equals("")) {
            etAmount.setError(getResources().getString(R.string.required_field));
            isAllFieldsCorrect = false;
        }

        if (isAllFieldsCorrect) {
            return body;
        }
        return null;
    }
}
