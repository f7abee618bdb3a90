/*
 * Collects and checks the recipient details of a Salem online payment: IBAN, account or contract
 * number, date, BIN and name, BIK and bank name, KBE and KNP. Each accepted value is written into
 * the Transfer held by SalemOnlineActivity. Every text-change handler sets one boolean flag and
 * then calls checkCorrect, and the next step opens only when all seven flags are true; fields
 * hidden for a payment type get their flag preset in onCreateView. Values can also come from a
 * chosen template, a payment code, or IBAN and BIN lookups through the presenter. These are copied
 * into the Transfer and pushed back to the fields by fillFormFromModel, whose setText calls re-run
 * the same handlers.
 */
package kz.belviria.features.payment.salem.online;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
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

public class SalemRecipientFragment extends MvpFragment<SalemRecipientView, SalemRecipientPresenter> implements SalemRecipientView {

    @BindView(R.id.root)                NestedScrollView        root;
    @BindView(R.id.et_iban)             EditText                etIban;
    @BindView(R.id.et_account_number)   EditText                etAccountNumber;
    @BindView(R.id.et_date)             EditText                etDate;
    @BindView(R.id.et_bin)              EditText                etBin;
    @BindView(R.id.et_bin_name)         EditText                etBinName;
    @BindView(R.id.et_bik)              AutoCompleteTextView    etBik;
    @BindView(R.id.et_bik_name)         EditText                etBikName;
    @BindView(R.id.et_kbe)              EditText                etKbe;
    @BindView(R.id.et_knp)              EditText                etKnp;
    @BindView(R.id.ti_iik)              TextInputLayout         tiIban;
    @BindView(R.id.ti_account_number)   TextInputLayout         tiAccountNumber;
    @BindView(R.id.ti_date)             TextInputLayout         tiDate;
    @BindView(R.id.ti_bin)              TextInputLayout         tiBin;
    @BindView(R.id.ti_bin_name)         TextInputLayout         tiBinName;
    @BindView(R.id.fl_next)             FrameLayout             flNext;
    @BindView(R.id.ti_manual_layout)    LinearLayout            tiManualLayout;
    @BindView(R.id.fl_select_code)      FrameLayout             flSelectCode;
    @BindView(R.id.fl_select_company)   FrameLayout             flSelectCompany;
    @BindView(R.id.fl_manual_code)      FrameLayout             flManualEnter;

    /**
     * The activity's Transfer, edited in place by this screen rather than copied, so every
     * accepted field value ends up on the activity's object.
     */
    private Transfer transfer;
    private ProgressDialog dialog;
    /**
     * One flag per input. Each is set only by that field's handler, by the payment-type switch in
     * onCreateView, or by the date code, and checkCorrect combines them.
     */
    private boolean         correctIban = false;
    private boolean         correctAccountNumber = false;
    private boolean         correctDate = false;
    private boolean         correctBin = false;
    private boolean         correctBik = false;
    private boolean         correctKbe = false;
    private boolean         correctKnp = false;
    /**
     * Result of the last checkCorrect call; next() reads only this value, so it is stale until
     * checkCorrect runs again.
     */
    private boolean         correct = false;
    /**
     * Parallel arrays from resources: the bank name for bikCodes[i] is bikNames[i], and
     * onBIKChanged depends on that index pairing.
     */
    private String[]        bikCodes;
    private String[]        bikNames;
    /**
     * Built when the fragment object is constructed, so the application context must already be
     * available. Each entry has the form "label – code", and the selection callbacks take the code
     * from after the dash.
     */
    private CharSequence[]  KbeHelp = { AppContext.getAppContext().getResources().getString(R.string.salem_help_too) + " – 17",
                                        AppContext.getAppContext().getResources().getString(R.string.salem_help_ao) + " – 16",
                                        AppContext.getAppContext().getResources().getString(R.string.salem_help_insurance) + " – 15",
                                        AppContext.getAppContext().getResources().getString(R.string.salem_help_ip) + " – 19"};

    private CharSequence[]  KnpHelp = { AppContext.getAppContext().getResources().getString(R.string.salem_help_communal) + " – 856",
                                        AppContext.getAppContext().getResources().getString(R.string.salem_help_edu) + " – 861",
                                        AppContext.getAppContext().getResources().getString(R.string.salem_help_product) + " – 710"};
    private CharSequence[]  creditKbeHelp = { AppContext.getAppContext().getResources().getString(R.string.salem_help_bvu) + " – 14"};
    private CharSequence[]  creditKnpHelp = { AppContext.getAppContext().getResources().getString(R.string.salem_help_increase_account) + " – 311",
                                              AppContext.getAppContext().getResources().getString(R.string.salem_help_credits_below_year) + " – 412",
                                              AppContext.getAppContext().getResources().getString(R.string.salem_help_credits_more_year) + " – 413",
    };
    /**
     * Request code that matches the template picker's result in onActivityResult to selectCompany.
     */
    private static final int CHOOSE_TEMPLATE_REQUEST = 1;


    public static SalemRecipientFragment newInstance() {
        return new SalemRecipientFragment();
    }

    @NonNull
    @Override
    public SalemRecipientPresenter createPresenter() {
        return new SalemRecipientPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salem_recipient, container, false);
        ButterKnife.bind(this, view);
        LogDog.d("SalemRecipientFragment onCreateView");
        // The manual form stays hidden until the user picks a source (company, code or manual);
        // template transfers show it straight away just below.
        tiManualLayout.setVisibility(View.GONE);

        transfer = ((SalemOnlineActivity) getActivity()).getTransfer();

        if (transfer.isTemplate()) {
            tiManualLayout.setVisibility(View.VISIBLE);
            flSelectCompany.setVisibility(View.GONE);
            flSelectCode.setVisibility(View.GONE);
            flManualEnter.setVisibility(View.GONE);
        }

        // Hidden fields never fire their change handlers, so their flags are preset to true here;
        // visible ones start false until input arrives. A payment type not listed here matches no
        // case, leaving both flags false and the form unable to become complete.
        switch (transfer.getPaymentType()) {
            case "communal":
                tiDate.setVisibility(View.GONE);
                tiAccountNumber.setVisibility(View.VISIBLE);
                correctDate = true;
                correctAccountNumber = false;
               break;
            case "edu":
                tiDate.setVisibility(View.GONE);
                tiAccountNumber.setVisibility(View.VISIBLE);
                correctDate = true;
                correctAccountNumber = false;
                tiAccountNumber.setHint(getActivity().getResources().getString(R.string.salem_hint_group_number));
                break;
            case "credit":
                tiAccountNumber.setVisibility(View.VISIBLE);
                tiDate.setVisibility(View.VISIBLE);
                correctDate = false;
                correctAccountNumber = false;
                tiIban.setHint(getActivity().getResources().getString(R.string.salem_hint_iban));
                tiAccountNumber.setHint(getActivity().getResources().getString(R.string.salem_hint_contract_number));
                tiBin.setHint(getActivity().getResources().getString(R.string.salem_hint_iin_owner));
                tiBinName.setHint(getActivity().getResources().getString(R.string.salem_hint_fio_owner));
                break;
            case "other":
                tiAccountNumber.setVisibility(View.GONE);
                tiDate.setVisibility(View.GONE);
                correctAccountNumber = true;
                correctDate = true;
                break;
        }

        // The seven fields cleared here start with no icon. KBE and KNP are not touched, so they
        // keep whatever the layout gives them.
        resetEditTextsDrawable();

        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter offers BIK codes as suggestions while typing; validation still happens in
        // onBIKChanged against the same array.
        bikCodes = getResources().getStringArray(R.array.bik_codes);
        bikNames = getResources().getStringArray(R.array.bik_names);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bikCodes);
        etBik.setAdapter(adapter);
        // Filling the form before checkCorrect matters: the setText calls fire the change
        // handlers, which set the flags that checkCorrect then reads.
        fillFormFromModel();
        checkCorrect();
        LogDog.d("Message correct date: " + transfer.getDate());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passes the stop event on to the presenter so it can deal with any work it still has
        // running.
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the flags when the screen comes back, for example after returning from the
        // template picker.
        checkCorrect();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Choose the paying company from templates
     */
    @OnClick(R.id.fl_select_company)
    void selectCompany() {
        // The form is revealed before the picker opens; the chosen template arrives later through
        // onActivityResult with CHOOSE_TEMPLATE_REQUEST.
        tiManualLayout.setVisibility(View.VISIBLE);
        checkCorrect();
        Intent intent = new Intent(getActivity(), SalemTemplatesActivity.class);
        intent.putExtra("is_company", true);
        intent.putExtra("payment_type", transfer.getPaymentType());
        startActivityForResult(intent, CHOOSE_TEMPLATE_REQUEST);
    }

    /**
     * Enter payment code and retrieve data
     */
    @OnClick(R.id.fl_select_code)
    void enterPaymentCode() {
        tiManualLayout.setVisibility(View.VISIBLE);
        checkCorrect();
        // The typed code goes to presenter.loadTransferKod unchanged. The input type asks the
        // keyboard for capital letters but does not force them.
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

    /**
     * Show the form for manual data entry
     */
    @OnClick(R.id.fl_manual_code)
    void enterManualData() {
        tiManualLayout.setVisibility(View.VISIBLE);
        checkCorrect();
    }

    /**
     * Pick the contract date for credit payments
     */
    @OnClick(R.id.et_date)
    void selectDate() {
        // The picker opens on today's date; its month is zero-based, hence the increment before
        // formatting.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                // Worked example: picker month 0 and day 5 become "01" and "05". The model then
                // gets yyyy-01-05T00:00:00.000Z, and the field shows 05.01.yyyy. fillFormFromModel
                // reverses this format when it reloads.
                month += 1;
                String monthStr = month >= 10 ? String.valueOf(month) : "0" + month;
                String dayStr = day >= 10 ? String.valueOf(day) : "0" + day;
                String date = year + "-" + monthStr + "-" + dayStr;
                transfer.setDate(date + "T00:00:00.000Z");
                etDate.setText(dayStr + "." + monthStr + "." + year);
                correctDate = true;
                setDrawableRight(etDate, R.drawable.payment_correct);
                checkCorrect();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) );
        dpd.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    @OnClick(R.id.fl_next)
    void next() {
        // When the form is incomplete the tap does nothing. When it is complete,
        // SalemAmountFragment replaces this fragment and is put on the back stack, so Back returns
        // here.
        if (correct) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SalemAmountFragment.newInstance())
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Ok, if it is needed show pop up menu with hints
     */
    @OnTouch(R.id.et_kbe)
    boolean showHelpKBE(MotionEvent event) {
        // Once KBE has a value its icon is the "correct" one rather than help, so touches pass
        // through to normal editing.
        if (correctKbe) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // touch on the right compound drawable (help icon)
            if (event.getRawX() >= (etKbe.getRight() - etKbe.getCompoundDrawables()[2].getBounds().width())) {

                new MaterialDialog.Builder(getActivity())
                        .title(getActivity().getResources().getString(R.string.salem_common_kbe))
                        .items(transfer.getPaymentType().equals("credit") ? creditKbeHelp : KbeHelp)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                if (!transfer.getPaymentType().equals("credit")) {
                                    // Example: "… – 17" gives the text after the last dash,
                                    // trimmed, which is "17"; this is then written to etKbe, and
                                    // onKBEChange stores it.
                                    etKbe.setText(KbeHelp[position].toString().substring(KbeHelp[position].toString().lastIndexOf("–") + 1).trim());
                                } else {
                                    etKbe.setText(creditKbeHelp[position].toString().substring(creditKbeHelp[position].toString().lastIndexOf("–") + 1).trim());
                                }
                            }
                        })
                        .positiveText("OK")
                        .show();
                // Returning true consumes the touch so the EditText does not also react to it;
                // false leaves normal focus and cursor handling.
                return true;
            }
        }
        return false;
    }

    /**
     * Ok, if it is needed show pop up menu with hints
     */
    @OnTouch(R.id.et_knp)
    boolean showHelpKNP(MotionEvent event) {
        // Same rule as for KBE: help is only offered while the field is empty.
        if (correctKnp) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // touch on the right compound drawable (help icon)
            if (event.getRawX() >= (etKnp.getRight() - etKnp.getCompoundDrawables()[2].getBounds().width())) {

                new MaterialDialog.Builder(getActivity())
                        .title(getActivity().getResources().getString(R.string.salem_common_knp))
                        .items(transfer.getPaymentType().equals("credit") ? creditKnpHelp : KnpHelp)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                if (!transfer.getPaymentType().equals("credit")) {
                                    // Here the first dash is used. For "… – 856" the trimmed rest
                                    // is "856", which is set on etKnp and stored by onKNPChange.
                                    etKnp.setText(KnpHelp[position].toString().substring(KnpHelp[position].toString().indexOf("–") + 1).trim());
                                } else {
                                    etKnp.setText(creditKnpHelp[position].toString().substring(creditKnpHelp[position].toString().indexOf("–") + 1).trim());
                                }
                            }
                        })
                        .positiveText("OK")
                        .show();
                return true;
            }
        }
        return false;
    }

    /**
     * On IBAN change, check correct, get info by IBAN
     */
    @OnTextChanged(R.id.et_iban)
    void onIbanChange(Editable s) {
        // Only the length is checked: exactly 20 characters counts as correct and starts the
        // presenter's IBAN lookup, and any other length clears the flag. The lookup runs again
        // each time the text is set to a 20-character value, including when fillFormFromModel
        // refills it.
        if (s.length() == 20) {
            transfer.setIban(s.toString());
            correctIban = true;
            setDrawableRight(etIban, R.drawable.payment_correct);
            presenter.getIbanInfo(s.toString());
        } else {
            correctIban = false;
            setDrawableRight(etIban, 0);
        }
        checkCorrect();
    }

    /**
     * On account number change, check correctness
     */
    @OnTextChanged(R.id.et_account_number)
    void onAccountNumberChange(Editable s) {
        // Any non-empty text is accepted. Clearing the field resets the flag but leaves the last
        // non-empty value in the Transfer.
        if (s.length() > 0) {
            transfer.setAccountNumber(s.toString());
            LogDog.d("correctAccountNumber12 " + transfer.getAccountNumber());
            correctAccountNumber = true;
            setDrawableRight(etAccountNumber, R.drawable.payment_correct);
        } else {
            correctAccountNumber = false;
            setDrawableRight(etAccountNumber, 0);
        }
        checkCorrect();
    }

    /**
     * On bin change, check correctness and retreive info by bin
     */
    @OnTextChanged(R.id.et_bin)
    void onBINChange(Editable s) {
        // A 12-character BIN is not accepted here. The flag stays false until setBinData marks it
        // correct, or setBINError keeps it false.
        if (s.length() == 12) {
            correctBin = false;
            presenter.getBINData(s.toString());
        } else {
            etBinName.setText(null);
            setDrawableRight(etBin, 0);
            setDrawableRight(etBinName, 0);
            correctBin = false;
        }
        checkCorrect();
    }

    /**
     * On Bik change, check correctness
     */
    @OnTextChanged(R.id.et_bik)
    void onBIKChanged(Editable s) {
        // An 8-character code that is not in bikCodes leaves the flag false.
        if ( s.length() == 8) {
            // Reset first so that an 8-character code missing from bikCodes ends up false rather
            // than keeping an earlier true.
            correctBik = false;
            for (int i = 0; i < bikCodes.length; i++)
                if (bikCodes[i].equals(s.toString())) {
                    transfer.setBik(s.toString());
                    etBikName.setText(bikNames[i]);
                    transfer.setBikName(bikNames[i]);
                    setDrawableRight(etBik, R.drawable.payment_correct);
                    setDrawableRight(etBikName, R.drawable.payment_correct);
                    correctBik = true;
                    break;
                }
        } else {
            etBikName.setText(null);
            setDrawableRight(etBik, 0);
            setDrawableRight(etBikName, 0);
            correctBik = false;
        }
        checkCorrect();
    }

    /**
     * On Kbe change, check correctness
     */
    @OnTextChanged(R.id.et_kbe)
    void onKBEChange(Editable s) {
        // Any non-empty text counts as a KBE; the list dialog only helps fill it. An empty field
        // shows the help icon again so showHelpKBE can respond.
        if (s.length() > 0) {
            transfer.setKbe(s.toString());
            correctKbe = true;
            setDrawableRight(etKbe, R.drawable.payment_correct);
        } else {
            correctKbe = false;
            setDrawableRight(etKbe, R.drawable.payment_help);
        }
        checkCorrect();
    }

    /**
     * On knp change, check correctness
     */
    @OnTextChanged(R.id.et_knp)
    void onKNPChange(Editable s) {
        // Same rule as KBE: non-empty is accepted, and empty restores the help icon for
        // showHelpKNP.
        if (s.length() > 0) {
            transfer.setKnp(s.toString());
            correctKnp = true;
            setDrawableRight(etKnp, R.drawable.payment_correct);
        } else {
            correctKnp = false;
            setDrawableRight(etKnp, R.drawable.payment_help);
        }
        checkCorrect();
    }

    @Override
    public void showLoading(boolean show) {
        // The progress dialog is created on the first call and reused later. Hiding only cancels
        // it when it is showing, so a hide without a show does nothing.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getActivity().getResources().getString(R.string.loading_b));
        }
        if (show) {
            dialog.show();
        } else {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    @Override
    public void showError(String s) {
        Alerter.create(getActivity())
                .setText(s)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    /**
     * After bin request if code is ok, set name of organization
     */
    @Override
    public void setBinData(BINData binData, String text) {
        // The name field and the Transfer's name only change when the lookup returns a non-empty
        // name; otherwise any earlier name text is left as it was. The BIN itself is stored from
        // the text that was looked up.
        if (binData.getName() != null && !binData.getName().isEmpty()) {
            etBinName.setText(binData.getName());
            transfer.setBinName(binData.getName());
        }
        transfer.setBin(text);
        setDrawableRight(etBin, R.drawable.payment_correct);
        setDrawableRight(etBinName, R.drawable.payment_correct);
        correctBin = true;
        checkCorrect();
    }

    /**
     * If the bin lookup failed
     */
    @Override
    public void setBINError() {
        // Clears the name and icons and keeps the flag false, the same state as a BIN of the wrong
        // length.
        etBinName.setText(null);
        setDrawableRight(etBin, 0);
        setDrawableRight(etBinName, 0);
        correctBin = false;
        checkCorrect();
    }

    /**
     * After IBAN done we need to fill all fields like Bin, bik, kbe
     */
    @Override
    public void setIbanInfo(IBANInfo ibanInfo) {
        // Each non-empty value goes through setText, so the usual handlers run. A 12-character BIN
        // triggers its own BIN lookup, an 8-character BIK is checked against bikCodes, and KBE is
        // marked correct. Fields the response leaves empty keep their current text.
        if (ibanInfo != null) {
            if (ibanInfo.getBik() != null && !ibanInfo.getBik().isEmpty()) etBik.setText(ibanInfo.getBik());
            if (ibanInfo.getKbe() != null && !ibanInfo.getKbe().isEmpty()) etKbe.setText(ibanInfo.getKbe());
            if (ibanInfo.getRnnbcr() != null && !ibanInfo.getRnnbcr().isEmpty()) etBin.setText(ibanInfo.getRnnbcr());
            if (ibanInfo.getTxtbcr() != null && !ibanInfo.getTxtbcr().isEmpty()) etBinName.setText(ibanInfo.getTxtbcr());
        }
    }

    /**
     * When we succesfully loaded tranfer template we need to fill
     * fields from it.
     */
    @Override
    public void setDataFromTemplate(TransferTemplate template) {
        // A template is wrapped in a Transfer so that templates from a payment code and from the
        // picker share one copy path.
        setDataFromTemplate(new Transfer(template));
    }

    private void setDataFromTemplate(Transfer transfer) {
        // Only these fields are taken from the source; the payment type and other Transfer fields
        // stay as they were. Null values are copied as well, but fillFormFromModel skips null
        // fields, so their EditTexts keep the text already shown.
        this.transfer.setAccountNumber(transfer.getAccountNumber());
        this.transfer.setDate(transfer.getDate());
        this.transfer.setBik(transfer.getBik());
        this.transfer.setKbe(transfer.getKbe());
        this.transfer.setKnp(transfer.getKnp());
        // For credit, the IBAN and BIN from the template are dropped and the current ones kept.
        this.transfer.setIban(!this.transfer.getPaymentType().equals("credit") ? transfer.getIban() : this.transfer.getIban());
        this.transfer.setBin(!this.transfer.getPaymentType().equals("credit") ? transfer.getBin() : this.transfer.getBin());
        // Pushes the merged model into the fields; each setText re-runs the change handlers, which
        // recompute the flags.
        fillFormFromModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_TEMPLATE_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The picker is expected to return a Transfer parcelable under the "transfer" key.
                // A cancelled or empty result changes nothing.
                setDataFromTemplate((Transfer) data.getParcelableExtra("transfer"));
            }
        }
    }

    private void resetEditTextsDrawable() {
        etIban.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        etAccountNumber.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        etDate.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        etBin.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        etBinName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        etBik.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        etBikName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }

    /**
     * If all of correct -> change bg color of next
     */
    private void checkCorrect() {
        LogDog.d("SalemRecipientFragment checkCorrect");
        LogDog.d("correctIban " + correctIban);
        LogDog.d("correctAccountNumber " + correctAccountNumber);
        LogDog.d("correctDate " + correctDate);
        LogDog.d("correctBin " + correctBin);
        LogDog.d("correctBik " + correctBik);
        LogDog.d("correctKbe " + correctKbe);
        LogDog.d("correctKnp " + correctKnp);

        // For "other" the account field is hidden, so its flag is forced to true on every check in
        // case a handler cleared it.
        if (transfer.getPaymentType().equals("other")) {
            correctAccountNumber = true;
            LogDog.d("correctBik " + etAccountNumber.getText().toString());
        }

        // All seven flags are needed; the Next button's colour then switches between two fixed
        // values to show whether next() will proceed.
        if (correctIban && correctAccountNumber && correctDate && correctBin && correctBik && correctKbe && correctKnp) {
            correct = true;
            flNext.setBackgroundColor(Color.parseColor("#0059A9"));
        } else {
            correct = false;
            flNext.setBackgroundColor( Color.parseColor("#757575"));
        }
    }

    private void setDrawableRight(EditText editText, int drawableRight) {
        // On API 17 and above the relative setter is used, so the icon goes to the end side (right
        // in left-to-right layouts, left in right-to-left ones); older versions always put it on
        // the right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRight, 0);
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);
        }
    }

    private void fillFormFromModel() {
        LogDog.d("Message correct date: " + transfer.getDate());
        // Date fill
        if (transfer.getDate() != null) {
        String date = transfer.getDate();
            // Worked example: "yyyy-01-05T00:00:00.000Z" is cut at the "T" to "yyyy-01-05", split
            // into three parts, and shown as "05.01.yyyy". A value with a different number of
            // dash-separated parts is shown as it is and still counts as correct.
            if (date.contains("T")) date = date.substring(0, date.indexOf("T"));
            String[] dateArr = date.split("-");
            if (dateArr.length == 3) {
                date =  dateArr[2] + "." + dateArr[1] + "." + dateArr[0];
                etDate.setText(date);
                setDrawableRight(etDate, R.drawable.payment_correct);
                correctDate = true;
            } else if (date != null) {
                etDate.setText(date);
                setDrawableRight(etDate, R.drawable.payment_correct);
                correctDate = true;
            } else {
                transfer.setDate(null);
                etDate.setText(null);
                setDrawableRight(etDate, 0);
                correctDate = false;
            }
        }

        // IBAN is set first. If it has 20 characters its lookup may later overwrite the BIK, KBE
        // and BIN that are filled from the model below.
        if (transfer.getIban() != null) {
            LogDog.d("transfer.getIban() != null -> " + transfer.getIban());
            etIban.setText(transfer.getIban());
        }
        if (transfer.getAccountNumber() != null) {
            LogDog.d("transfer.getAccountNumber() != null -> " + transfer.getAccountNumber());
            etAccountNumber.setText(transfer.getAccountNumber());
        }
        if (transfer.getBin() != null) {
            LogDog.d("transfer.getBin() != null -> " + transfer.getBin());
            etBin.setText(transfer.getBin());
        }
        if (transfer.getBik() != null) {
            LogDog.d("transfer.getBik() != null -> " + transfer.getBik());
            etBik.setText(transfer.getBik());
        }
        if (transfer.getKbe() != null) {
            LogDog.d("transfer.getKbe() != null -> " + transfer.getKbe());
            etKbe.setText(transfer.getKbe());
        }
        // Each non-null value set here fires its field's change handler. That is how a value
        // loaded into the model also becomes marked as correct.
        if (transfer.getKnp() != null) {
            LogDog.d("transfer.getKnp() != null -> " + transfer.getKnp());
            etKnp.setText(transfer.getKnp());
        } else {
            LogDog.d("transfer.getKnp() == null || transfer.getTextPaymentType().equals(credit)");
        }
    }
}
