/*
 * Runs the recipient step of a payment form. It binds the input fields, reads the shared Transfer
 * from the host activity and shows or hides fields by payment type. Each text watcher checks its
 * field, writes the value into the Transfer, sets a per-field flag and calls checkCorrect, which
 * colours the next button and gates moving on to the sender step. Lookups the screen cannot do
 * locally go to the presenter and come back through the view methods: IBAN data, BIN name and
 * payment codes. Templates chosen in another activity come back the same way and all feed
 * fillFormFromModel, whose setText calls fire the same watchers again.
 */
package kz.belviria.features.payment.salem.online;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.tapadoo.alerter.Alerter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import kz.belviria.R;
import kz.belviria.features.payment.salem.online.pojo.BINData;
import kz.belviria.features.payment.salem.online.pojo.IBANInfo;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.features.payment.salem.online.pojo.TransferTemplate;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

/**
 * заполнение информации по получателю
 */
public class SalemRecipientFragment2 extends MvpFragment<SalemRecipientView, SalemRecipientPresenter> implements SalemRecipientView {
    /**
     * Request code passed to startActivityForResult in selectCompany and matched in
     * onActivityResult, so only that activity's result is read as a chosen template.
     */
    private static final int CHOOSE_TEMPLATE_REQUEST = 1;
    @BindView(R.id.et_bik)
    AutoCompleteTextView etBik;
    @BindView(R.id.et_bik_name)
    EditText etBikName;
    @BindView(R.id.et_bin)
    EditText etBin;
    @BindView(R.id.et_bin_name)
    EditText etBinName;
    @BindView(R.id.fl_select_company)
    FrameLayout flSelectCompany;
    @BindView(R.id.et_iban)
    EditText etIban;
    @BindView(R.id.et_account_number)
    EditText etAccountNumber;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.et_kbe)
    EditText etKbe;
    @BindView(R.id.et_knp)
    EditText etKnp;
    @BindView(R.id.fl_next)
    FrameLayout flNext;
    @BindView(R.id.root)
    NestedScrollView root;
    @BindView(R.id.ti_iik)
    TextInputLayout tiIban;
    @BindView(R.id.ti_account_number)
    TextInputLayout tiAccountNumber;
    @BindView(R.id.ti_date)
    TextInputLayout tiDate;
    @BindView(R.id.ti_bik)
    TextInputLayout tiBik;
    @BindView(R.id.ti_bik_name)
    TextInputLayout tiBikName;
    @BindView(R.id.ti_bin)
    TextInputLayout tiBin;
    @BindView(R.id.ti_bin_name)
    TextInputLayout tiBinName;
    @BindView(R.id.ti_kbe)
    TextInputLayout tiKbe;
    @BindView(R.id.ti_knp)
    TextInputLayout tiKnp;
    @BindView(R.id.fl_select_code)
    FrameLayout flSelectCode;
    @BindView(R.id.ti_manual_layout2)
    LinearLayout tiManualLayout;
    /**
     * Owned by the host activity and fetched in onCreateView. Every watcher writes straight into
     * it, so the next step sees the values entered here without any copy being made.
     */
    private Transfer transfer;
    /**
     * One flag per field, combined by checkCorrect. onCreateView presets the flags for fields it
     * hides to true so that hidden fields never block the next button.
     */
    private boolean correctIban = false;
    private boolean correctAccountNumber = false;
    private boolean correctDate = false;
    private boolean correctBin = false;
    private boolean correctBik = false;
    private boolean correctKbe = false;
    private boolean correctKnp = false;
    /**
     * Cached result of the last checkCorrect call. next() reads it instead of checking the fields
     * again.
     */
    private boolean correct = false;
    /**
     * Filled in onViewCreated and kept parallel with bikNames: index i of the codes matches index
     * i of the names, and onBIKChanged depends on that pairing.
     */
    private String[] bikCodes;
    private String[] bikNames;
    /**
     * Each entry reads "label – code". The selection handlers keep only the text after the dash,
     * so a picked entry ending in " – 17" puts "17" in the field. The entries are built when the
     * field is set up, through AppContext, so the application context must exist by the time the
     * fragment is constructed.
     */
    private CharSequence[] KbeHelp = {
            AppContext.getAppContext().getResources().getString(R.string.salem_help_too) + " – 17",
            AppContext.getAppContext().getResources().getString(R.string.salem_help_ao) + " – 16",
            AppContext.getAppContext().getResources().getString(R.string.salem_help_insurance) + " – 15",
            AppContext.getAppContext().getResources().getString(R.string.salem_help_ip) + " – 19"};
    private CharSequence[] KnpHelp = {
            AppContext.getAppContext().getResources().getString(R.string.salem_help_communal) + " – 856",
            AppContext.getAppContext().getResources().getString(R.string.salem_help_edu) + " – 861",
            AppContext.getAppContext().getResources().getString(R.string.salem_help_product) + " – 710"};
    /**
     * Used in place of KbeHelp and KnpHelp when the payment type is "credit".
     */
    private CharSequence[] creditKbeHelp = {
            AppContext.getAppContext().getResources().getString(R.string.salem_help_bvu) + " – 14"
    };
    private CharSequence[] creditKnpHelp = {
            AppContext.getAppContext().getResources().getString(R.string.salem_help_increase_account) + " – 311",
            AppContext.getAppContext().getResources().getString(R.string.salem_help_credits_below_year) + " – 412",
            AppContext.getAppContext().getResources().getString(R.string.salem_help_credits_more_year) + " – 413"
    };
    /**
     * Created on first use in showLoading and reused after that, so there is never more than one
     * progress dialog per fragment.
     */
    private ProgressDialog dialog;

    public SalemRecipientFragment2() {
    }

    public static SalemRecipientFragment2 newInstance() {
        return new SalemRecipientFragment2();
    }

    @NonNull
    @Override
    public SalemRecipientPresenter createPresenter() {
        return new SalemRecipientPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salem_recipient_2, container, false);
        ButterKnife.bind(this, view);
        LogDog.d("SalemRecipientFragment2 onCreateView");
        // The cast requires the host to be SalemOnlineActivity2. A different host throws
        // ClassCastException here.
        transfer = ((SalemOnlineActivity2) getActivity()).getTransfer();
        // Templated transfers hide both selectors, so the user cannot pick another company or
        // enter a payment code.
        if (transfer.isTemplate()) {
            flSelectCompany.setVisibility(View.GONE);
            flSelectCode.setVisibility(View.GONE);
        }
        // A switch on a String throws NullPointerException on null, so the payment type must be
        // set before this fragment is shown. Unlisted types leave the date and account flags false
        // and the layout's own visibility unchanged.
        switch (transfer.getPaymentType()) {
            case "communal":
                flSelectCompany.setVisibility(View.GONE);
                tiDate.setVisibility(View.GONE);
                tiAccountNumber.setVisibility(View.VISIBLE);
                // The date field is hidden here, so its flag is preset true; otherwise
                // checkCorrect could never pass.
                correctDate = true;
                correctAccountNumber = false;
                break;
            case "other":
                tiAccountNumber.setVisibility(View.GONE);
                tiDate.setVisibility(View.GONE);
                correctAccountNumber = true;
                correctDate = true;
                break;
            case "credit":
                tiAccountNumber.setVisibility(View.VISIBLE);
                tiDate.setVisibility(View.VISIBLE);
                correctDate = false;
                correctAccountNumber = false;
                // Credit payments reuse the same fields with their hints changed: the account
                // field holds a contract number, and the BIN fields hold the owner's IIN and name.
                tiIban.setHint(getActivity().getResources().getString(R.string.salem_hint_iban));
                tiAccountNumber.setHint(getActivity().getResources().getString(R.string.salem_hint_contract_number));
                tiBin.setHint(getActivity().getResources().getString(R.string.salem_hint_iin_owner));
                tiBinName.setHint(getActivity().getResources().getString(R.string.salem_hint_fio_owner));
                break;
            case "edu":
                tiDate.setVisibility(View.GONE);
                tiAccountNumber.setVisibility(View.VISIBLE);
                correctDate = true;
                correctAccountNumber = false;
                tiAccountNumber.setHint(getActivity().getResources().getString(R.string.salem_hint_group_number));
                break;
        }
        // KBE and KNP are left out of the reset, so whatever right-hand drawable they carry stays
        // in place. The touch handlers measure that drawable.
        resetEditTextsDrawable();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These arrays must be loaded before fillFormFromModel runs. Filling the form can fire
        // onBIKChanged, which loops over bikCodes.
        bikCodes = getResources().getStringArray(R.array.bik_codes);
        bikNames = getResources().getStringArray(R.array.bik_names);
        tiManualLayout.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bikCodes);
        etBik.setAdapter(adapter);
        fillFormFromModel();
        // The watchers fired while filling the form already call checkCorrect. This final call
        // also covers the case where no field was set and no watcher ran.
        checkCorrect();
        LogDog.d("Message correct date: " + transfer.getDate());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passes the stop to the presenter so it can act on its pending work while the fragment is
        // not visible.
        presenter.onStop();
    }

    @OnClick(R.id.fl_select_company)
    void selectCompany() {
        // Shows the manual-entry block first, so the fields are already visible when the chosen
        // template fills them.
        tiManualLayout.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getActivity(), SalemTemplatesActivity.class);
        // The extras tell the template screen to list companies for this payment type. The
        // Transfer it returns arrives in onActivityResult.
        intent.putExtra("is_company", true);
        intent.putExtra("payment_type", transfer.getPaymentType());
        startActivityForResult(intent, CHOOSE_TEMPLATE_REQUEST);
    }

    @OnClick(R.id.fl_select_code)
    void enterPaymentCode() {
        tiManualLayout.setVisibility(View.VISIBLE);
        new MaterialDialog.Builder(getActivity())
                .title(getActivity().getResources().getString(R.string.salem_payment_code))
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)
                .input(getActivity().getResources().getString(R.string.salem_hint_payment_code), null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        presenter.loadTransferKod(input.toString());
                    }
                }).show();
    }

    @OnClick(R.id.fl_select_template)
    void enterManualData() {
        tiManualLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.et_date)
    void selectDate() {
        Calendar now = Calendar.getInstance();
        // Opens at today's date, read from a fresh Calendar.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String fYear = String.valueOf(year);
                        String fMonth;
                        String fDay;
                        // monthOfYear is zero-based, so one is added before padding. Month index 2
                        // becomes "03", and day 5 becomes "05".
                        if (monthOfYear + 1 >= 10) {
                            fMonth = String.valueOf(monthOfYear + 1);
                        } else {
                            fMonth = "0" + (monthOfYear + 1);
                        }
                        if (dayOfMonth >= 10) {
                            fDay = String.valueOf(dayOfMonth);
                        } else {
                            fDay = "0" + dayOfMonth;
                        }
                        String formattedDate = fYear + "-" + fMonth + "-" + fDay;
                        // The model keeps an ISO-style "yyyy-MM-ddT00:00:00.000Z" value while the
                        // field shows "dd.MM.yyyy". fillFormFromModel turns the first form back
                        // into the second.
                        transfer.setDate(formattedDate + "T00:00:00.000Z");
                        etDate.setText(fDay + "." + fMonth + "." + fYear);
                        correctDate = true;
                        setDrawableRight(etDate, R.drawable.payment_correct);
                        checkCorrect();
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    @OnClick(R.id.fl_next)
    void next() {
        // Works in two stages. Once the full form is shown (KNP visible), the user moves on only
        // when every flag passes. Before that, the press just reveals the bank fields once an
        // account number has been entered.
        if (etKnp.getVisibility() == View.VISIBLE) {
            if (correct) {
                // Replaces this step with the sender step and adds it to the back stack, so Back
                // returns here with the same shared Transfer.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, SalemSenderFragment2.newInstance())
                        .addToBackStack(null)
                        .commit();
            }
        } else {
            if (correctAccountNumber) {
                etBik.setVisibility(View.VISIBLE);
                etBikName.setVisibility(View.VISIBLE);
                etBin.setVisibility(View.VISIBLE);
                etBinName.setVisibility(View.VISIBLE);
                etIban.setVisibility(View.VISIBLE);
                etKbe.setVisibility(View.VISIBLE);
                etKnp.setVisibility(View.VISIBLE);
                tiBik.setVisibility(View.VISIBLE);
                tiBikName.setVisibility(View.VISIBLE);
                tiBin.setVisibility(View.VISIBLE);
                tiBinName.setVisibility(View.VISIBLE);
                tiIban.setVisibility(View.VISIBLE);
                tiKbe.setVisibility(View.VISIBLE);
                tiKnp.setVisibility(View.VISIBLE);
                // Runs again because the newly shown fields may still be empty or invalid, which
                // sets the button back to the grey state.
                checkCorrect();
            }
        }
    }

    @OnTouch(R.id.et_kbe)
    boolean showHelpKBE(MotionEvent event) {
        // The help list opens only while KBE is empty or invalid, and only on finger-up over the
        // right-hand drawable. Index 2 of getCompoundDrawables is the right slot, so a right
        // drawable must be present.
        if (!correctKbe) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (etKbe.getRight() - etKbe.getCompoundDrawables()[2].getBounds().width())) {
                    new MaterialDialog.Builder(getActivity())
                            .title(getActivity().getResources().getString(R.string.salem_common_kbe))
                            .items(!transfer.getPaymentType().equals("credit") ? KbeHelp : creditKbeHelp)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    if (!transfer.getPaymentType().equals("credit")) {
                                        String selected = KbeHelp[which].toString();
                                        // Takes the text after the last dash and trims it. Setting
                                        // that text fires onKBEChange, which stores it and marks
                                        // KBE valid.
                                        etKbe.setText(selected.substring(selected.lastIndexOf("–") + 1).trim());
                                    } else {
                                        String selected = creditKbeHelp[which].toString();
                                        etKbe.setText(selected.substring(selected.lastIndexOf("–") + 1).trim());
                                    }
                                }
                            })
                            .positiveText("OK")
                            .show();
                    // Returning true consumes the touch so the field does not also handle it.
                    // Every other path returns false and leaves normal editing as it is.
                    return true;
                }
            }
        }
        return false;
    }

    @OnTouch(R.id.et_knp)
    boolean showHelpKNP(MotionEvent event) {
        if (!correctKnp) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (etKnp.getRight() - etKnp.getCompoundDrawables()[2].getBounds().width())) {
                    new MaterialDialog.Builder(getActivity())
                            .title(getActivity().getResources().getString(R.string.salem_common_knp))
                            .items(!transfer.getPaymentType().equals("credit") ? KnpHelp : creditKnpHelp)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    if (!transfer.getPaymentType().equals("credit")) {
                                        String selected = KnpHelp[which].toString();
                                        // Here the cut is made at the first dash rather than the
                                        // last. The trimmed code then goes through onKNPChange,
                                        // just as it does for KBE.
                                        etKnp.setText(selected.substring(selected.indexOf("–") + 1).trim());
                                    } else {
                                        String selected = creditKnpHelp[which].toString();
                                        etKnp.setText(selected.substring(selected.indexOf("–") + 1).trim());
                                    }
                                }
                            })
                            .positiveText("OK")
                            .show();
                    return true;
                }
            }
        }
        return false;
    }

    @OnTextChanged(R.id.et_iban)
    void onIbanChange(Editable iBan) {
        // Only exactly 20 characters count as a full IBAN. The model is updated only in that case,
        // so a shorter edit leaves the last full IBAN in the Transfer.
        if (iBan.length() == 20) {
            transfer.setIban(iBan.toString());
            correctIban = true;
            setDrawableRight(etIban, R.drawable.payment_correct);
            // The reply comes back through setIbanInfo, which can fill BIK, KBE and BIN and so
            // fire their watchers as well.
            presenter.getIbanInfo(iBan.toString());
        } else {
            correctIban = false;
            setDrawableRight(etIban, 0);
        }
        checkCorrect();
    }

    @OnTextChanged(R.id.et_account_number)
    void onAccountNumberChange(Editable accountNumber) {
        // Any non-empty text is accepted. No format check is applied to the account number.
        if (accountNumber.length() > 0) {
            transfer.setAccountNumber(accountNumber.toString());
            correctAccountNumber = true;
            setDrawableRight(etAccountNumber, R.drawable.payment_correct);
            if (transfer.getPaymentType().equals("edu")) {
                if (etKnp.getVisibility() == View.GONE) {
                    flNext.setBackgroundColor(Color.parseColor("#0059A9"));
                }
            }
        } else {
            correctAccountNumber = false;
            setDrawableRight(etAccountNumber, 0);
        }
        checkCorrect();
    }

    @OnTextChanged(R.id.et_bin)
    void onBINChange(Editable iBin) {
        // Twelve characters start a lookup, but the flag stays false until the presenter answers
        // with setBinData or setBINError.
        if (iBin.length() == 12) {
            correctBin = false;
            presenter.getBINData(iBin.toString());
        } else {
            etBinName.setText(null);
            setDrawableRight(etBin, 0);
            setDrawableRight(etBinName, 0);
            correctBin = false;
        }
        checkCorrect();
    }

    @OnTextChanged(R.id.et_bik)
    void onBIKChanged(Editable bik) {
        LogDog.d("onBIKChanged");
        // Eight characters trigger a linear search of bikCodes. On a match, the name at the same
        // index fills the name field and the flag turns true. With no match, both fields stay
        // blank and the flag stays false.
        if (bik.length() == 8) {
            etBikName.setText(null);
            setDrawableRight(etBik, 0);
            setDrawableRight(etBikName, 0);
            correctBik = false;
            for (int i = 0; i < bikCodes.length; i++) {
                if (bikCodes[i].equals(bik.toString())) {
                    transfer.setBik(bik.toString());
                    etBikName.setText(bikNames[i]);
                    transfer.setBikName(bikNames[i]);
                    setDrawableRight(etBik, R.drawable.payment_correct);
                    setDrawableRight(etBikName, R.drawable.payment_correct);
                    correctBik = true;
                    break;
                }
            }
        } else {
            etBikName.setText(null);
            setDrawableRight(etBik, 0);
            setDrawableRight(etBikName, 0);
            correctBik = false;
        }
        checkCorrect();
    }

    @OnTextChanged(R.id.et_kbe) void onKBEChange(Editable kbe) {
        if (kbe.length() > 0) {
            transfer.setKbe(kbe.toString());
            correctKbe = true;
            setDrawableRight(etKbe, R.drawable.payment_correct);
        } else {
            correctKbe = false;
            // An empty field shows the help icon, and the touch handlers open their lists only
            // when that icon is tapped.
            setDrawableRight(etKbe, R.drawable.payment_help);
        }
        checkCorrect();
    }

    @OnTextChanged(R.id.et_knp) void onKNPChange(Editable knp) {
        if (knp.length() > 0) {
            transfer.setKnp(knp.toString());
            correctKnp = true;
            setDrawableRight(etKnp, R.drawable.payment_correct);
        } else {
            correctKnp = false;
            setDrawableRight(etKnp, R.drawable.payment_help);
        }
        checkCorrect();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getActivity().getResources().getString(R.string.loading_b));
        }
        // The parameter serves as a show or hide switch. True shows the dialog, and false cancels
        // it only if it is currently showing.
        if (pullToRefresh) {
            dialog.show();
        } else {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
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
    public void setBinData(BINData data, String iin) {
        // The name is only replaced when the lookup returns a non-empty one. The BIN itself is
        // always taken from the iin argument, not from the returned data.
        if (data.getName() != null && !data.getName().isEmpty()) {
            etBinName.setText(data.getName());
            transfer.setBinName(data.getName());
        }
        transfer.setBin(iin);
        setDrawableRight(etBin, R.drawable.payment_correct);
        setDrawableRight(etBinName, R.drawable.payment_correct);
        correctBin = true;
        checkCorrect();
    }

    @Override
    public void setBINError() {
        etBinName.setText(null);
        setDrawableRight(etBin, 0);
        setDrawableRight(etBinName, 0);
        correctBin = false;
        checkCorrect();
    }

    @Override
    public void setIbanInfo(IBANInfo iBANInfo) {
        // A null reply changes nothing. Each non-empty value is written through setText, so the
        // matching watcher then checks and stores it; for example, a BIK goes through the bikCodes
        // lookup.
        if (iBANInfo != null) {
            if (iBANInfo.getBik() != null && !iBANInfo.getBik().isEmpty()) {
                etBik.setText(iBANInfo.getBik());
            }
            if (iBANInfo.getKbe() != null && !iBANInfo.getKbe().isEmpty()) {
                etKbe.setText(iBANInfo.getKbe());
            }
            if (iBANInfo.getRnnbcr() != null && !iBANInfo.getRnnbcr().isEmpty()) {
                etBin.setText(iBANInfo.getRnnbcr());
            }
            if (iBANInfo.getTxtbcr() != null && !iBANInfo.getTxtbcr().isEmpty()) {
                etBinName.setText(iBANInfo.getTxtbcr());
            }
        }
    }

    @Override
    public void setDataFromTemplate(TransferTemplate template) {
        // Converts the server template into a Transfer so that both template paths share one merge
        // routine.
        Transfer appTransfer = new Transfer(template);
        setDataFromTemplate(appTransfer);
    }

    private void setDataFromTemplate(Transfer appTransfer) {
        // These fields overwrite the current values, including with null when the template lacks
        // them. fillFormFromModel skips null values, so the matching fields keep their old text.
        transfer.setAccountNumber(appTransfer.getAccountNumber());
        transfer.setDate(appTransfer.getDate());
        transfer.setBik(appTransfer.getBik());
        transfer.setKbe(appTransfer.getKbe());
        transfer.setKnp(appTransfer.getKnp());
        // For credit, the template's IBAN and BIN are dropped and the ones entered kept.
        String iban = (transfer.getPaymentType().equals("credit") ? transfer.getIban() : appTransfer.getIban()),
                bin = (transfer.getPaymentType().equals("credit") ? transfer.getBin() : appTransfer.getBin());
        transfer.setIban(iban);
        transfer.setBin(bin);
        fillFormFromModel();

        // For edu, the bank fields are hidden after filling. next() then acts as the reveal step
        // until the account number is present.
        if (transfer.getPaymentType().equals("edu")) {
            etBik.setVisibility(View.GONE);
            etBikName.setVisibility(View.GONE);
            etBin.setVisibility(View.GONE);
            etBinName.setVisibility(View.GONE);
            etIban.setVisibility(View.GONE);
            etKbe.setVisibility(View.GONE);
            etKnp.setVisibility(View.GONE);
            tiBik.setVisibility(View.GONE);
            tiBikName.setVisibility(View.GONE);
            tiBin.setVisibility(View.GONE);
            tiBinName.setVisibility(View.GONE);
            tiIban.setVisibility(View.GONE);
            tiKbe.setVisibility(View.GONE);
            tiKnp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the template request is used. A cancelled picker leaves the
        // form untouched.
        if (requestCode == CHOOSE_TEMPLATE_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setDataFromTemplate((Transfer) data.getParcelableExtra("transfer"));
            }
        }
    }

    private void resetEditTextsDrawable() {
        // Clearing all four sides removes any drawables set by the layout, so the icons only
        // appear once a watcher has marked a field valid.
        etIban.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        etAccountNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        etDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        etBin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        etBinName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        etBik.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        etBikName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void checkCorrect() {
        // All seven flags must hold. Fields hidden for the payment type count only because
        // onCreateView preset their flags.
        if (correctIban && correctAccountNumber && correctDate && correctBin
                && correctBik && correctKbe && correctKnp) {
            correct = true;
            flNext.setBackgroundColor(Color.parseColor("#0059A9"));
        } else {
            correct = false;
            flNext.setBackgroundColor(Color.parseColor("#757575"));
        }
    }

    @SuppressWarnings("deprecation")
    private void setDrawableRight(EditText editText, int drawableRight) {
        // From API 17, the icon goes into the end slot, which follows the layout direction. Older
        // versions use the absolute right slot. Passing 0 removes the icon.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRight, 0);
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);
        }
    }

    /**
     * Writes the model back into the fields. Each setText fires that field's watcher, so validity
     * flags and lookups follow from the stored values rather than being set here.
     */
    private void fillFormFromModel() {
        LogDog.d("Message correct date: " + transfer.getDate());
        if (transfer.getDate() != null) {
            String dateFormat = transfer.getDate();
            // Drops the time part, then splits on dashes. Input of the form "yyyy-MM-ddT..." is
            // shown as "dd.MM.yyyy". Text that does not split into three parts is shown as it
            // stands and still marked valid.
            if (dateFormat.contains("T")) {
                dateFormat = dateFormat.substring(0, dateFormat.indexOf("T"));
            }
            String[] dateSplit = dateFormat.split("-");
            if (dateSplit.length == 3) {
                dateFormat = dateSplit[2] + "." + dateSplit[1] + "." + dateSplit[0];
                etDate.setText(dateFormat);
                setDrawableRight(etDate, R.drawable.payment_correct);
                correctDate = true;
            } else {
                if (dateFormat != null) {
                    etDate.setText(dateFormat);
                    setDrawableRight(etDate, R.drawable.payment_correct);
                    correctDate = true;
                } else {
                    transfer.setDate(null);
                    etDate.setText(null);
                    setDrawableRight(etDate, 0);
                    correctDate = false;
                }
            }
        }
        if (transfer.getIban() != null) {
            LogDog.d(transfer.getIban());
            etIban.setText(transfer.getIban());
        }
        if (transfer.getAccountNumber() != null) {
            etAccountNumber.setText(transfer.getAccountNumber());
        }
        if (transfer.getBin() != null) {
            etBin.setText(transfer.getBin());
        }
        if (transfer.getBik() != null) {
            etBik.setText(transfer.getBik());
        }
        if (transfer.getKbe() != null) {
            etKbe.setText(transfer.getKbe());
        }
        // KNP is not copied back for credit payments, so a credit user always picks or types the
        // code on this screen.
        if (transfer.getKnp() != null && !transfer.getPaymentType().equals("credit")) {
            etKnp.setText(transfer.getKnp());
        }
    }
}
