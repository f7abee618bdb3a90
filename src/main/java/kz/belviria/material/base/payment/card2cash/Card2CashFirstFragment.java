/*
 * Collects the sender's personal and ID details for a card-to-cash transfer, plus the card to pay
 * from, then moves the host activity's pager to page 1. Fields are prefilled from User.getProfile
 * when the view is created, and from presenter.loadUserData once twelve IIN characters are
 * present, which reports back through setUserData. List dialogs record choice indices in
 * id_type_position and status_position. Picking a card starts a card or security activity, whose
 * result fills the card fields and sets senderOk. next() checks isCorrect and senderOk, then fills
 * additionalParams and body, fields declared in Card2CashFragment.
 */
package kz.belviria.material.base.payment.card2cash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;
import com.tapadoo.alerter.Alerter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.card2card.pojo.TransferCardsInfo;
import kz.belviria.features.payment.card2card.pojo.TransferSource;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.utils.LogDog;

public class Card2CashFirstFragment extends Card2CashFragment implements Card2CashView{

    @BindView(R.id.progress_bar)
    CrystalPreloader progressBar;

    @BindView(R.id.et_sender_iin)
    TextInputEditText et_sender_iin;
    @BindView(R.id.et_sender_name)
    TextInputEditText et_sender_name;
    @BindView(R.id.et_sender_surname)
    TextInputEditText et_sender_surname;
    @BindView(R.id.et_sender_mname)
    TextInputEditText et_sender_mname;
    @BindView(R.id.et_sender_id_type)
    TextInputEditText et_sender_id_type;
    @BindView(R.id.et_sender_id_number)
    TextInputEditText et_sender_number;
    @BindView(R.id.et_sender_id_given)
    TextInputEditText et_sender_given;
    @BindView(R.id.et_sender_id_date)
    TextInputEditText et_sender_date;
    @BindView(R.id.et_sender_adress)
    TextInputEditText et_sender_adress;
    @BindView(R.id.et_sender_phone)
    TextInputEditText et_sender_phone;
    @BindView(R.id.et_sender_status)
    TextInputEditText et_sender_status;
    @BindView(R.id.et_sender_id_seria)
    TextInputEditText et_sender_seria;

    @BindView(R.id.name)
    TextView textName;
    @BindView(R.id.pan)
    TextView textPan;
    @BindView(R.id.hint)
    TextView textHint;
    @BindView(R.id.brand)
    ImageView imgBrand;

    String message;
    private Card2CashActivity activity;

    /**
     * Set to true only when a card result arrives in onActivityResult; next() will not advance
     * until then.
     */
    boolean senderOk = false;

    /**
     * Index into id_type and id_code. Values 0 and 1 select the two number formats checked in
     * isCorrect.
     */
    int id_type_position = 0;
    /**
     * Index of the resident status, set from the dialog or by setUserData (0 for resident, 1
     * otherwise) and sent as cliResident.
     */
    int status_position = 0;

    /**
     * Length of the phone text after the last pass of senderPhoneChanged. It tells typing from
     * deleting and stops the handler from reformatting text it has just set.
     */
    int phoneLength = 0;

    /**
     * All three come from the card picker's result; senderCardId and cvv go into the transfer
     * source in next().
     */
    private String senderPan, senderCardId, cvv;

    /**
     * String.matches tests the whole string, so idRegex accepts only digits and passportRegex only
     * Latin letters.
     */
    private String idRegex = "[0-9]+";
    private String passportRegex = "[a-zA-Z]+";

    public static Card2CashFirstFragment newInstance(){

        Bundle mBundle = new Bundle();

        Card2CashFirstFragment mFragment = new Card2CashFirstFragment();
        mFragment.setArguments(mBundle);

        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_card2cash_1, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment must be hosted by Card2CashActivity; next() uses its viewPager and
        // hideKeyboard uses its focus.
        activity = (Card2CashActivity) getActivity();

        status_position = 0;

        // Setting the text fires OnSenderIinChanged, so a stored twelve-character IIN starts the
        // user data lookup right away.
        if(User.getProfile() != null && User.getProfile().getIin() != null)
            et_sender_iin.setText(User.getProfile().getIin());

        if(User.getProfile() != null && User.getProfile().getMobileNumber() != null){
            LogDog.d("Mobile number length = " + User.getProfile().getMobileNumber().length());
            // Setting the text fires senderPhoneChanged, which formats an eleven-character number
            // in one pass while phoneLength is still 0.
            et_sender_phone.setText(User.getProfile().getMobileNumber());
        }

        if(User.getProfile() != null && User.getProfile().getAddress() != null){
            // The two address parts are joined with a comma when both exist; otherwise whichever
            // part exists is shown.
            if(User.getProfile().getAddress().getAts() != null && User.getProfile().getAddress().getGeonim() != null)
                et_sender_adress.setText(User.getProfile().getAddress().getAts() + "," + User.getProfile().getAddress().getGeonim());
            else if(User.getProfile().getAddress().getAts() != null)
                et_sender_adress.setText(User.getProfile().getAddress().getAts());
            else if(User.getProfile().getAddress().getGeonim() != null)
                et_sender_adress.setText(User.getProfile().getAddress().getGeonim());
        }
    }

    @OnClick(R.id.et_sender_status)
    void chooseSenderStatus(final TextInputEditText editText) {
        // Passing -1 preselects nothing, and returning true lets the dialog accept the tapped
        // item.
        new MaterialDialog.Builder(getActivity())
                .title(getActivity().getString(R.string.card2cash_status))
                .items(status)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        editText.setText(text);
                        status_position = which;
                        return true;
                    }
                }).show();
    }

    @OnTextChanged(R.id.et_sender_iin)
    void OnSenderIinChanged(Editable text) {
        // The lookup runs only at exactly twelve characters, whether typed or set in code.
        // Clearing focus and hiding the keyboard end the input once the IIN is complete.
        if(text.length() == 12) {
            presenter.loadUserData(text.toString());
            et_sender_iin.clearFocus();
            hideKeyboard();
        }
    }

    @OnClick(R.id.et_sender_id_type)
    void chooseSenderIdType(final TextInputEditText editText) {
        new MaterialDialog.Builder(getActivity())
                .title(getActivity().getString(R.string.card2cash_id_type))
                .items(id_type)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        editText.setText(text);
                        id_type_position = which;
                        return true;
                    }
                }).show();
    }

    @OnClick(R.id.et_sender_id_given)
    void chooseSenderIdGiven(final TextInputEditText editText) {
        // Only the issuer text is kept; unlike the other dialogs, no index is stored.
        new MaterialDialog.Builder(getActivity())
                .title(getActivity().getString(R.string.card2cash_id_given))
                .items(id_given)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        editText.setText(text);
                        return true;
                    }
                }).show();
    }


    @OnClick(R.id.et_sender_id_date)
    void chooseDate(final TextInputEditText textView) {
        // Get Current Date
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // The picker's month is zero-based, so one is added, and month and day are padded
                // to two digits: monthOfYear 2 with day 5 gives "05.03." followed by the year.
                String month = "0" + (monthOfYear + 1);

                if(monthOfYear + 1 >= 10) {
                    month = String.valueOf(monthOfYear + 1);
                }

                String day = "0" + dayOfMonth;

                if(dayOfMonth >= 10) {
                    day = String.valueOf(dayOfMonth);
                }

                textView.setText(day + "." + month + "." + year);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    @OnTextChanged(R.id.et_sender_phone)
    void senderPhoneChanged(Editable editable){

       LogDog.d("editable length = " + editable.length());
       LogDog.d("et_sender_phone length = " + et_sender_phone.getText().length());
       LogDog.d("phoneLength length = " + phoneLength);

        String phone = editable.toString();

        // An eleven-character value arriving while phoneLength is 0, such as "12345678901",
        // becomes "1 234 567 89 01", which is fifteen characters, the minimum isCorrect accepts.
        if(editable.length() == 11 && phoneLength == 0){
            phone = phone.substring(0, 1) + " " + phone.substring(1,4) + " " + phone.substring(4,7) + " " +
                    phone.substring(7,9) + " " + phone.substring(9,11);

            phoneLength = phone.length();
            // setText calls this handler again, but phoneLength now equals the text length, so no
            // branch changes the text and the recursion stops.
            et_sender_phone.setText(phone);
        }
        else if(phoneLength < phone.length()){
            // When the text grows to length 2, 6, 10 or 13, a space goes in before the last
            // character. For example, "1 234" typed to "1 2345" becomes "1 234 5", building the
            // same layout as the eleven-digit case.
            if(phone.length() == 2 || phone.length() == 6 || phone.length() == 10 || phone.length() == 13){
                phone = phone.substring(0, phone.length() - 1) + " " + phone.substring(phone.length() - 1);
            }

            LogDog.d("phone.toString() = " + phone);

            phoneLength = phone.length();
            et_sender_phone.setText(phone);
        } else if(phoneLength > phone.length()){

            LogDog.d("phone.toString() = " + phone);

            // On deletion only the length is recorded, so spaces stay until the user removes them.
            phoneLength = phone.length();
        }

        // The cursor goes to the end because setText would otherwise leave it at the start.
        et_sender_phone.setSelection(et_sender_phone.getText().length());
    }

    @OnClick(R.id.btn_next)
    void next(){
       if(isCorrect()){

           LogDog.d("Message: " + isCorrect());

           if(!senderOk){
               message = getString(R.string.card2cash_choose_card);
               showError(message);
           } else {
               //create addParams
               additionalParams = new HashMap<>();

               additionalParams.put("cliAddr", et_sender_adress.getText().toString());
               additionalParams.put("cliLastname", et_sender_surname.getText().toString());
               additionalParams.put("cliMidname", et_sender_mname.getText().toString());
               additionalParams.put("cliName", et_sender_name.getText().toString());
               // Plus signs, dashes and all whitespace are stripped, so "1 234 567 89 01" is sent
               // as "12345678901".
               additionalParams.put("cliPhone", et_sender_phone.getText().toString()
                                                            .replace("+", "")
                                                            .replace("-", "")
                                                            .replaceAll("\\s+", ""));
               // Sent as the index of the shown status, from the dialog or loaded data, 0 by default.
               additionalParams.put("cliResident", Integer.toString(status_position));
               additionalParams.put("cliTaxcode", et_sender_iin.getText().toString());
               additionalParams.put("passportNum", et_sender_number.getText().toString());
               additionalParams.put("passportOrg", et_sender_given.getText().toString());
               additionalParams.put("passportDate", et_sender_date.getText().toString());
               additionalParams.put("passportSer", et_sender_seria.getText().toString());
               // Sends the id_code entry at the chosen type index, which is 0 unless the type
               // dialog changed it.
               additionalParams.put("passportType", id_code[id_type_position]);
               additionalParams.put("transfType", "TR02");
               additionalParams.put("transfPurpose", "01");

               body = new TransferCardsInfo();

               // The source card is referenced by its id from the picker result, with the CVV
               // returned alongside it.
               TransferSource globalTransferSource = new TransferSource();
               globalTransferSource.setCardId(senderCardId);
               globalTransferSource.setCsc(cvv);
               globalTransferSource.setType("card_id");

               body.setSrc(globalTransferSource);

               // Changing the page fires the activity's page listener, which stores position 1 so
               // back returns here.
               activity.viewPager.setCurrentItem(1);
           }
       } else if(!isCorrect()){
           showError(getString(R.string.fill_all_filed));
       } else {
           Toast.makeText(getActivity(), R.string.download, Toast.LENGTH_SHORT).show();
       }
    }

    @OnClick(R.id.card)
    void chooseCard() {

        User mUser = User.getProfile();

        Intent intent;

        // A null or false mobile security flag goes straight to the card list; otherwise a
        // security activity is chosen by API level, M and above or below.
        if (mUser.getEnabledMobileSecurity() == null) {
            intent = new Intent(getActivity(), CardsActivity.class);
        } else if (!mUser.getEnabledMobileSecurity()) {
            intent = new Intent(getActivity(), CardsActivity.class);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(getActivity(), SecurityActivity.class);
        } else {
            intent = new Intent(getActivity(), SecurityActivity2.class);
        }

        // Every path carries the is_transfer extra and request code 0; the result comes back in
        // onActivityResult.
        intent.putExtra("is_transfer", true);

        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-null result fills the card views. Only VISA and MASTERCARD change the brand
        // image; any other brand keeps the current image, which is still made visible.
        if(data != null){
            textName.setText(data.getStringExtra("title"));
            textPan.setText(data.getStringExtra("number"));

            if(data.getStringExtra("brand").equals("VISA")){
                imgBrand.setImageResource(R.drawable.payment_visa);
            } else if(data.getStringExtra("brand").equals("MASTERCARD")){
                imgBrand.setImageResource(R.drawable.payment_mastercard);
            }

            imgBrand.setVisibility(View.VISIBLE);
            textName.setVisibility(View.VISIBLE);
            textPan.setVisibility(View.VISIBLE);

            textHint.setVisibility(View.GONE);

            senderCardId = data.getStringExtra("card_id");
            senderPan = data.getStringExtra("number");
            cvv = data.getStringExtra("cvv");
            senderOk = true;
        }
    }

    private void hideKeyboard () {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        if(isLoading){
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        Alerter.create(getActivity())
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void setUserData(String body, boolean isResident) {
        // The resident flag picks the status text and index together, so the shown status and the
        // cliResident value stay in step.
        if(isResident){
            et_sender_status.setText(status[0]);
            status_position = 0;
        } else {
            et_sender_status.setText(status[1]);
            status_position = 1;
        }

        // The name is split on single spaces into surname, name and middle name: "A B C" fills all
        // three, "A B" leaves the middle name empty, and parts past the third are dropped. A null
        // body leaves all three fields as they were.
        if(body != null) {
            String[] parts = body.split(" ");

            if(parts.length > 0)
                et_sender_surname.setText(parts[0]);
            else
                et_sender_surname.setText("");
            if(parts.length > 1)
                et_sender_name.setText(parts[1]);
            else
                et_sender_name.setText("");
            if(parts.length > 2)
                et_sender_mname.setText(parts[2]);
            else
                et_sender_mname.setText("");
        }
    }

    @Override
    public void success(String message) {

    }

    /**
     * Every check runs without stopping early, so all error marks show at once. Status, ID type,
     * issue date and issuer only fail the result and get no error mark.
     */
    private boolean isCorrect() {
        boolean check = true;

        if (et_sender_status.getText().toString().isEmpty()) {
            check = false;
        }

        // At least twelve characters is needed, the same length that starts the user data lookup.
        if (et_sender_iin.getText().toString().isEmpty() || et_sender_iin.getText().toString().length() < 12) {
            et_sender_iin.setError(getString(R.string.fill_field));
            check = false;
        }

        if (et_sender_surname.getText().toString().isEmpty()) {
            et_sender_surname.setError(getString(R.string.fill_field));
            check = false;
        }

        if (et_sender_name.getText().toString().isEmpty()) {
            et_sender_name.setError(getString(R.string.fill_field));
            check = false;
        }

        if (et_sender_adress.getText().toString().isEmpty()) {
            et_sender_adress.setError(getString(R.string.fill_field));
            check = false;
        }

        // Fifteen is the length of the fully formatted phone, "1 234 567 89 01".
        if (et_sender_phone.getText().toString().isEmpty() || et_sender_phone.getText().toString().length() < 15) {
            et_sender_phone.setError(getString(R.string.fill_field));
            check = false;
        }

        if (et_sender_id_type.getText().toString().isEmpty()) {
            check = false;
        }

        if (et_sender_number.getText().toString().isEmpty()) {
            et_sender_number.setError(getString(R.string.fill_field));
            check = false;
        } else if(id_type_position == 1){
            LogDog.d("id_type_position = " + id_type_position);
            if(et_sender_number.getText().toString().length() != 9 || !et_sender_number.getText().toString().matches(idRegex)) {
                LogDog.d("length != 9 && !matches(idRegex)");

                et_sender_number.setError(getString(R.string.wrong_format));
                check = false;
            }
        } else if(id_type_position == 0){
            LogDog.d("id_type_position = " + id_type_position);
            if(et_sender_number.getText().toString().length() < 8 || !et_sender_number.getText().toString().substring(0, 1).matches(passportRegex)
                    || !et_sender_number.getText().toString().substring(1).matches(idRegex)) {

                LogDog.d("length < 8 && !matches(passportRegex)");

                et_sender_number.setError(getString(R.string.wrong_format));
                check = false;
            }
        }

        if (et_sender_date.getText().toString().isEmpty()) {
            check = false;
        }

        if (et_sender_given.getText().toString().isEmpty()) {
            check = false;
        }

        return check;
    }
}
