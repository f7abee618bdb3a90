/*
 * Runs a credit search screen: once the user has typed a 12-character identification number, the
 * presenter's loadUserData is asked for it, and setData fills the name and residency fields. On
 * submit, the form is checked in prepareRequestObject and passed with the full name to
 * presenter.checkTerrorists. setBankInformation then swaps the form for a list of banks. The
 * activity is the view the presenter drives through showLoading, setData, showError and
 * setBankInformation, and all of them work on views that ButterKnife binds in onCreate. The repeat
 * flag switches the send button between submitting the form and going back to it for another
 * search.
 */
package kz.belviria.features.payment.credits;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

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
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.map.OfficeMapActivity;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.CyrillicToLatinConverter;
import kz.belviria.utils.LogDog;

/**
 * Gets its presenter from createPresenter and receives its results through the CreditsView
 * callbacks further down.
 */
public class CreditsFindActivity extends MvpActivity<CreditsView, CreditsPresenter> implements CreditsView {

    @BindView(R.id.onc_toolbar) Toolbar toolbar;

    @BindView(R.id.onc_progress_bar) CrystalPreloader progressBar;
    @BindView(R.id.layout_1) LinearLayout layout;
    @BindView(R.id.recycler) RecyclerView recycler;

    @BindView(R.id.onc_ti_iin) TextInputLayout tiIIN;
    @BindView(R.id.onc_et_iin) TextInputEditText etIIN;
    @BindView(R.id.onc_ti_name) TextInputLayout tiName;
    @BindView(R.id.onc_et_name) TextInputEditText etName;
    @BindView(R.id.onc_ti_surname) TextInputLayout tiSurname;
    @BindView(R.id.onc_et_surname) TextInputEditText etSurname;
    @BindView(R.id.onc_ti_fathername) TextInputLayout tiFatherName;
    @BindView(R.id.onc_ti_sum) TextInputLayout tiSum;
    @BindView(R.id.onc_et_fathername) TextInputEditText etFatherName;
    @BindView(R.id.onc_et_sum) TextInputEditText etSum;

    @BindView(R.id.onc_ti_income) TextInputLayout tiIncome;
    @BindView(R.id.onc_et_income) TextInputEditText etIncome;
    @BindView(R.id.onc_ti_months) TextInputLayout tiMonths;
    @BindView(R.id.onc_et_months) TextInputEditText etMonths;
    @BindView(R.id.onc_ti_residency) TextInputLayout tiResidency;
    @BindView(R.id.onc_et_residency) TextInputEditText etResidency;
    @BindView(R.id.credits_send_request) Button btSendRequest;
    @BindView(R.id.credits_booking_request) Button btBookingRequest;

    /**
     * Static, so every instance shares it; each onCreate assigns it again from the application,
     * and onResume sends screen hits through it.
     */
    private static Tracker mTracker;
    private ProgressDialog requestProgressDialog;
    private BankAdapter adapter;

    private MaterialDialog pickerDialog;
    private int iAdults, iTeens, iKids, iClass;

    private List<String> listIncome;
    private List<String> listResidency;
    /**
     * Starts empty and is assigned only in iinTextChanged, when the field holds exactly 12
     * characters. setData slices it and needs at least 7 characters here.
     */
    private String iin = "";
    private String fullName;
    /**
     * Set from the presenter's flag in setData, and by the residency picker, which makes it true
     * only for the first entry.
     */
    private boolean isResident = false;

    /**
     * False while the form is shown. setBankInformation sets it true, and a send click in that
     * state resets the screen instead of sending.
     */
    private Boolean repeat = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is caught: it is logged, RESULT_CANCELED with an "error" extra
        // of true is set, and the activity finishes.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_credits);
            ButterKnife.bind(this);

            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(getResources().getString(R.string.credits_title));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            AppContext application = (AppContext) getApplication();
            mTracker = application.getDefaultTracker();

            requestProgressDialog = new ProgressDialog(this);
            requestProgressDialog.setMessage(getString(R.string.onc_sending_request));
            requestProgressDialog.setCancelable(false);
            requestProgressDialog.setCanceledOnTouchOutside(false);

            // Copied into lists that the picker dialogs index by selected position, so the order
            // of each string array decides what a pick means; for residency, index 0 means
            // resident.
            listResidency = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_residency)));
            listIncome = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.cdt_income)));

            // ButterKnife has already attached the IIN text watcher, so prefilling a stored
            // 12-character number starts the lookup right away.
            if (User.getProfile().getIin() != null) {
                etIIN.setText(User.getProfile().getIin());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogDog.d("Ooops! Error! CardInfo!");
            Intent intent = new Intent();
            intent.putExtra("error", true);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
        setResult(RESULT_OK);
    }

    @NonNull
    @Override public CreditsPresenter createPresenter() {
        return new CreditsPresenter();
    }

    @Override public void onResume() {
        super.onResume();

        LogDog.d("Setting screen name: " + "Кредиты");
        // Sent on every resume, so each return to the screen counts as another screen view.
        mTracker.setScreenName("Кредиты");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @OnTextChanged(R.id.onc_et_iin)
    void iinTextChanged(Editable editable) {
        // Clears the error on every keystroke, so a required-field error set by
        // prepareRequestObject disappears as soon as the user edits the IIN.
        tiIIN.setError(null);
        // The lookup fires whenever the length is exactly 12. For example, deleting and re-typing
        // the last digit asks the presenter again.
        if (editable.length() == 12) {
            presenter.loadUserData(editable.toString());
            // setData reads this field, so it has to hold the typed value by the time the
            // presenter delivers the person's data.
            iin = editable.toString();
            // Focus is cleared first. hideKeyboard then looks up whatever view holds focus and
            // hides the keyboard only if one exists.
            etIIN.clearFocus();
            hideKeyboard();
        }
    }

    @Override public void showLoading(boolean loading) {
        LogDog.d("showLoading = " + loading);
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * fullName is split on whitespace as surname, name, then an optional patronymic. For example,
     * "A B C" puts A in surname, B in name and C in father name. With fewer than two words the
     * name field is left as it was. With two words the patronymic field is left
     * as it was, and words after the third are ignored.
     */
    @Override public void setData(String fullName, boolean resident) {
        String[] parts;

        // Runs on every call, before the name is split.
        CyrillicToLatinConverter.initializeDictionary();

        this.fullName = fullName;
        // Splits on runs of whitespace. A leading space produces an empty first element, so " A B"
        // leaves the surname empty and puts A in the name. A null fullName throws here.
        parts = fullName.split("\\s+");
        if (parts.length > 1) {
            etName.setText(parts[1]);
        }
        etSurname.setText(parts[0]);
        // The patronymic is written only when there are exactly three words; with four or more
        // words this field stays as it was.
        if (parts.length == 3) {
            etFatherName.setText(parts[2]);
        }

        // Reorders the IIN's characters into "xx.xx." followed by a two-digit prefix and the first
        // two characters. For example, "850312300123" gives "12" + "." + "03" + "." + "19" + "85"
        // = "12.03.1985".
        StringBuilder builder = new StringBuilder();
        builder.append(iin.substring(4, 6));
        builder.append(".");
        builder.append(iin.substring(2, 4));
        builder.append(".");
        // A seventh character that is not a digit makes Integer.valueOf throw. The digits 0, 7, 8
        // and 9 match no case and append nothing, so "850312000123" yields "12.03.85".
        switch (Integer.valueOf(iin.charAt(6) + "")) {
            case 1:
                builder.append("18");
                break;
            case 2:
                builder.append("18");
                break;
            case 3:
                builder.append("19");
                break;
            case 4:
                builder.append("19");
                break;
            case 5:
                builder.append("20");
                break;
            case 6:
                builder.append("20");
                break;
        }
        builder.append(iin.substring(0, 2));

        // Keeps the presenter's flag so that the residency text and a later pick in
        // chooseResidency stay in step.
        isResident = resident;
        if (resident) {
            etResidency.setText(getString(R.string.onc_resident));
        } else {
            etResidency.setText(getString(R.string.onc_not_resident));
        }
    }

    @OnClick(R.id.credits_send_request)
    void sendOrderNewBankRequest(Button button) {
        LogDog.d("Repeat - " + repeat.toString());
        CreditPersonData creditPersonData;

        // fullName is set only by setData, so it is null here if the lookup has not delivered data
        // yet.
        FullNameJSON fullNameJSON = new FullNameJSON();
        fullNameJSON.setFio(fullName);

        // A null result means errors have been shown on the invalid fields and nothing is sent.
        if (!repeat) {
            creditPersonData = prepareRequestObject();

            if (creditPersonData != null) {
                LogDog.d("sending request");
                presenter.checkTerrorists(fullNameJSON, creditPersonData);
            }
        } else {
            // Returns from the bank list to the form without clearing the entered values, so the
            // user can change them and search again.
            btSendRequest.setEnabled(true);
            recycler.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);

            btBookingRequest.setVisibility(View.GONE);

            btSendRequest.setText(AppContext.getAppContext().getString(R.string.credits_request));
            repeat = false;
        }
    }

    @OnClick(R.id.credits_booking_request)
    void sendBookingRequest(Button button) {
        // The booking button is visible only in results mode, which setBankInformation turns on.
        Intent intent = new Intent(this, OfficeMapActivity.class);
        intent.putExtra("type", 1);

        startActivity(intent);
    }

    private CreditPersonData prepareRequestObject() {
        CreditPersonData creditPersonData = new CreditPersonData();
        // Every check runs, even after one fails, so all missing fields get their error in a
        // single pass.
        Boolean flag = true;

        // The IIN must be exactly 12 characters; an 11-character value fails and gets the
        // required-field error.
        if (!etIIN.getText().toString().equals("") && etIIN.getText().toString().length() == 12) {
            creditPersonData.setIin(etIIN.getText().toString());
        } else {
            flag = false;
            tiIIN.setError(AppContext.getAppContext().getString(R.string.required_field));
        }

        // The name and surname are checked for emptiness but never copied into the request object.
        // Only IIN, amount, income and term are copied.
        if (etName.getText().toString().equals("")) {
            flag = false;
            tiName.setError(AppContext.getAppContext().getString(R.string.required_field));
        }

        if (etSurname.getText().toString().equals("")) {
            flag = false;
            tiSurname.setError(AppContext.getAppContext().getString(R.string.required_field));
        }

        etFatherName.getText().toString().equals("");

        // The amount, income and term are passed on as raw text, with no numeric parsing here.
        if (!etSum.getText().toString().equals("")) {
            creditPersonData.setRequestAmount(etSum.getText().toString());
        } else {
            flag = false;
            tiSum.setError(AppContext.getAppContext().getString(R.string.required_field));
        }

        if (!etIncome.getText().toString().equals("")) {
            creditPersonData.setIncome(etIncome.getText().toString());
        } else {
            flag = false;
            tiIncome.setError(AppContext.getAppContext().getString(R.string.required_field));
        }

        if (!etMonths.getText().toString().equals("")) {
            creditPersonData.setTerm(etMonths.getText().toString());
        } else {
            flag = false;
            tiMonths.setError(AppContext.getAppContext().getString(R.string.required_field));
        }

        // Residency only has to be non-empty; isResident is logged but not put into the request.
        if (!etResidency.getText().toString().equals("")) {
            if (!isResident) {
                LogDog.d("isResident = " + isResident);
            }
        } else {
            flag = false;
            tiResidency.setError(AppContext.getAppContext().getString(R.string.required_field));
        }

        if (flag) return creditPersonData;
        else return null;
    }

    @Override public void showError(String error) {
        LogDog.d("showError = " + error);
        // Re-enables the send button so the user can retry. The progress dialog is dismissed only
        // if it is currently showing.
        btSendRequest.setEnabled(true);

        if (requestProgressDialog != null) {
            if (requestProgressDialog.isShowing()) {
                requestProgressDialog.dismiss();
            }
        }

        Alerter.create(this)
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override public void setBankInformation(List<BankCreditData> data) {
        // Enters results mode: the form is hidden, the list and booking button are shown, and the
        // next send click resets the screen.
        repeat = true;
        layout.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);

        btBookingRequest.setVisibility(View.VISIBLE);

        btSendRequest.setText(AppContext.getAppContext().getString(R.string.credits_request_again));
        btSendRequest.setEnabled(true);

        // A new adapter is created on each result, replacing the previous list.
        adapter = new BankAdapter(data);
        recycler.setAdapter(adapter);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, there is no window token to hide the keyboard from
        if (view != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @OnClick(R.id.onc_et_residency)
    void chooseResidency(TextInputEditText editText) {
        // An empty string array opens no dialog at all.
        if (listResidency.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.onc_residency))
                    .items(listResidency)
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            etResidency.setText(listResidency.get(position));
                            // The first entry counts as resident; any other position counts as
                            // non-resident.
                            isResident = (position == 0);
                            LogDog.d("isResident = " + isResident);
                            // Returning true accepts the choice in the single-choice callback.
                            return true;
                        }
                    })
                    .show();
        }
    }

    @OnClick(R.id.onc_et_income)
    void chooseIncomeType(TextInputEditText editText) {
        if (listIncome.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.cdt_incomes))
                    .items(listIncome)
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // The chosen label is stored as shown, and prepareRequestObject sends
                            // it unchanged as the income.
                            etIncome.setText(listIncome.get(position));
                            return true;
                        }
                    })
                    .show();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow, enabled in onCreate, is routed to onBackPressed so that it behaves like
        // the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
