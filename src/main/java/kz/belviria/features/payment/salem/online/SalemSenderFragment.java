/*
 * Collects the sender part of a Salem online transfer and decides when the user may move on to the
 * recipient step. The Transfer object comes from the hosting SalemOnlineActivity, or is created
 * empty. It is then filled from the user profile, the payment type the activity holds, a template
 * or history entry picked in SalemTemplatesActivity, and the bound input fields. Text watchers and
 * dialogs update three validity flags, one each for name, IIN and payment type, and most of these
 * changes end in checkCorrect, which colours the next button. When all three flags hold, next
 * saves the Transfer back to the activity and replaces this fragment with SalemRecipientFragment.
 */
package kz.belviria.features.payment.salem.online;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.ProfileActivity;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

/**
 * Must be hosted by SalemOnlineActivity inside an AppContext application, because onCreateView,
 * onResume and next cast getActivity() and its application to those types.
 */
public class SalemSenderFragment extends Fragment {

    @BindView(R.id.ti_iin)
    TextInputLayout tiIin;
    @BindView(R.id.ti_status)
    TextInputLayout tiStatus;
    @BindView(R.id.ti_name)
    TextInputLayout tiName;
    @BindView(R.id.ti_payment_type)
    TextInputLayout tiPaymentType;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_iin)
    EditText etIin;
    @BindView(R.id.et_status)
    EditText etStatus;
    @BindView(R.id.et_payment_type)
    EditText etPaymentType;
    @BindView(R.id.text_templates)
    TextView textTemplates;
    @BindView(R.id.fl_next)
    FrameLayout flNext;

    /**
     * Payment type key read from the activity. Only "communal", "edu", "credit" and "other" get a
     * label and a screen name; any other non-null key still counts as a valid payment type.
     */
    private String paymentTypeString;
    /**
     * The transfer being edited; a template result replaces the whole object, so the transfer is
     * not kept as one instance for the fragment's life.
     */
    private Transfer transfer;
    /**
     * Request codes that tell onActivityResult whether the profile screen or the template/history
     * screen returned.
     */
    private static final int PROFILE_CHANGE_REQUEST = 0;
    private static final int CHOOSE_TEMPLATE_REQUEST = 1;
    /**
     * Residency status has no flag here, so an empty status does not stop the next button.
     */
    private boolean correctName = false;
    private boolean correctIIN = false;
    private boolean correctPaymentType = false;
    /**
     * Cached result of the last checkCorrect call, read by next instead of re-checking the fields.
     */
    private boolean correct = false;
    /**
     * Set when history is opened; the next onResume skips its own checkCorrect once and clears the
     * flag.
     */
    private boolean isFromHistory = false;
    /**
     * Static, so it is shared by every instance; it is reassigned in each onCreateView before
     * onResume uses it.
     */
    private static Tracker mTracker;

    public static SalemSenderFragment newInstance() {
        return new SalemSenderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salem_sender, container, false);
        // Binding also attaches the @OnTextChanged watchers, so every later setText on etName or
        // etIin runs onNameChanged or onIinChanged.
        ButterKnife.bind(this, view);
        LogDog.d("SalemSenderFragment onCreateView");
        // Reuses the transfer the activity saved earlier, so returning to this step keeps data
        // already entered.
        transfer = ((SalemOnlineActivity)getActivity()).getTransfer();
        if (transfer == null) {
            transfer = new Transfer();
        }
        //Google Analytics tracker
        mTracker = ((AppContext)getActivity().getApplication()).getDefaultTracker();
        paymentTypeString = ((SalemOnlineActivity) getActivity()).getPaymentType();
        // A known type is marked valid at once, because the payment type field has no handler that
        // could set it.
        if(paymentTypeString != null) {
            setDrawableCorrect(etPaymentType, true);
            correctPaymentType = true;
            switch (paymentTypeString) {
                case "communal":
                    etPaymentType.setText(getActivity().getResources().getString(R.string.salem_help_communal));
                    break;
                case "edu":
                    etPaymentType.setText(getActivity().getResources().getString(R.string.salem_edu_payment));
                    break;
                case "credit":
                    etPaymentType.setText(getActivity().getResources().getString(R.string.salem_credit_payment));
                    break;
                case "other":
                    etPaymentType.setText(getActivity().getResources().getString(R.string.salem_other_payment));
                    break;
            }
            transfer.setPaymentType(paymentTypeString);
            checkCorrect();
        }else{
            etPaymentType.setText("");
        }
        // The IIN icon starts cleared; initUser, called in onViewCreated, sets it if the profile
        // supplies a 12-digit IIN.
        setDrawableCorrect(etIin, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogDog.d("SalemSenderFragment onViewCreated");
        // Runs after onCreateView has set up the transfer, because initUser writes the profile
        // name into it.
        initUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("SalemSenderFragment onResume");
        // Re-read on each resume so that the screen-view hit matches the type the activity holds
        // now; an unknown type sends no hit.
        paymentTypeString = ((SalemOnlineActivity)getActivity()).getPaymentType();
        if(paymentTypeString != null){
            switch (paymentTypeString){
                case "communal":
                    LogDog.d("Setting screen name: " + "По реквизитам. Коммунальные платежи");
                    mTracker.setScreenName("По реквизитам. Коммунальные платежи");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    break;
                case "edu":
                    LogDog.d("Setting screen name: " + "По реквизитам. Оплата за обучение");
                    mTracker.setScreenName("По реквизитам. Оплата за обучение");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    break;
                case "credit":
                    LogDog.d("Setting screen name: " + "По реквизитам. Погашение кредита/счета");
                    mTracker.setScreenName("По реквизитам. Погашение кредита/счета");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    break;
                case "other":
                    LogDog.d("Setting screen name: " + "По реквизитам. Прочее");
                    mTracker.setScreenName("По реквизитам. Прочее");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    break;
            }
            checkCorrect();
        }
        // On return from history the template result has already been applied in onActivityResult,
        // which runs before onResume.
        if(!isFromHistory) {
            checkCorrect();
        }else{
            isFromHistory = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case PROFILE_CHANGE_REQUEST:
                initUser();
                break;
            case CHOOSE_TEMPLATE_REQUEST:
                LogDog.d("onActivityResult CHOOSE_TEMPLATE_REQUEST");
                if(resultCode == Activity.RESULT_OK){
                    // On success the chosen template replaces the whole transfer; the IIN shown
                    // is copied into it again (the name is set on pay).
                    transfer = data.getParcelableExtra("transfer");
                    if(transfer != null) {
                        // Runs before the template's IIN is put in the field, so the flag and icon
                        // match the current text. If the template has its own IIN, the setText
                        // below fires the watcher again and re-checks it.
                        onIinChanged(etIin.getText());
                        if (transfer.getTemplateName() != null && !transfer.getTemplateName().isEmpty()) {
                            textTemplates.setText(transfer.getTemplateName());
                        }
                        if (transfer.getIin() != null) {
                            etIin.setText(transfer.getIin());
                        }
                        String status = transfer.getStatus();
                        if (status != null) {
                            // Maps the stored code back to its label; any other code leaves the
                            // status text unchanged but is still kept on the transfer.
                            if (status.equals("19")) {
                                etStatus.setText(getActivity().getResources().getString(R.string.onc_residency));
                            } else if (status.equals("29")) {
                                etStatus.setText(getActivity().getResources().getString(R.string.not_resident));
                            }
                            transfer.setStatus(status);
                        }
                        String paymentType = transfer.getPaymentType();
                        LogDog.d(paymentType + " Test2");
                        // A template without a payment type clears both the field and the flag, so
                        // next stays disabled until a type is set again.
                        if (paymentType != null && !paymentType.isEmpty()) {
                            switch (paymentType) {
                                case "communal":
                                    etPaymentType.setText(getActivity().getResources().getString(R.string.salem_help_communal));
                                    break;
                                case "edu":
                                    etPaymentType.setText(getActivity().getResources().getString(R.string.salem_edu_payment));
                                    break;
                                case "credit":
                                    etPaymentType.setText(getActivity().getResources().getString(R.string.salem_credit_payment));
                                    break;
                                case "other":
                                    etPaymentType.setText(getActivity().getResources().getString(R.string.salem_other_payment));
                                    break;
                            }
                            transfer.setPaymentType(paymentType);
                            setDrawableCorrect(etPaymentType, true);
                            correctPaymentType = true;
                            checkCorrect();
                        } else {
                            etPaymentType.setText(null);
                            transfer.setPaymentType(null);
                            setDrawableCorrect(etPaymentType, false);
                            correctPaymentType = false;
                            checkCorrect();
                        }
                        // Flags the transfer as coming from a template; this happens only on a
                        // successful, non-null result.
                        transfer.setTemplate(true);
                    }
                }
                break;
        }
    }

    @OnClick(R.id.text_templates)
    void showTemplates(){
        Intent intent = new Intent(getActivity(), SalemTemplatesActivity.class);
        // The same request code is used for templates and history, so both results go through one
        // branch of onActivityResult.
        startActivityForResult(intent, CHOOSE_TEMPLATE_REQUEST);
    }

    @OnClick(R.id.et_name)
    void changeName(){
        new MaterialDialog.Builder(getActivity())
                .content(getActivity().getResources().getString(R.string.salem_change_in_profile))
                .positiveText(getActivity().getResources().getString(R.string.ok))
                .neutralText(getActivity().getResources().getString(R.string.salem_open_profile))
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // On return, onActivityResult calls initUser, which reloads name and IIN
                        // from the updated profile.
                        startActivityForResult(new Intent(getActivity(), ProfileActivity.class),
                                PROFILE_CHANGE_REQUEST);
                    }
                })
                .show();
    }

    @OnClick(R.id.et_payment_type)
    void changePaymentType(){
    }

    @OnClick(R.id.et_status)
    void changeStatus(){
        new MaterialDialog.Builder(getActivity())
                .items(getActivity().getResources().getString(R.string.salem_residency_rk),
                        getActivity().getResources().getString(R.string.salem_not_residency_rk))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView,
                                            int position, CharSequence text) {
                        etStatus.setText(text);
                        // Position 0 is the residency item, stored as "19"; the other item is
                        // stored as "29", the same codes onActivityResult maps back to labels.
                        if(position == 0) {
                            transfer.setStatus("19");
                        }else {
                            transfer.setStatus("29");
                        }
                        // Status does not affect the outcome, but the call keeps the button colour
                        // in step with the flags.
                        checkCorrect();
                    }
                }).show();
    }

    @OnClick(R.id.fl_next)
    void next(){
        // When the flags do not all hold, the tap does nothing and shows no message.
        if(correct) {
            ((SalemOnlineActivity) getActivity())
                    .saveTransfer(transfer);
            // Added to the back stack, so pressing back returns to this fragment, and onCreateView
            // reloads the transfer saved here.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container,
                            SalemRecipientFragment.newInstance(),
                            "Recipient")
                    .addToBackStack(null)
                    .commit();
        }
    }

    @OnClick(R.id.text_history)
    void history(){
        Intent intent = new Intent(getActivity(), SalemTemplatesActivity.class);
        intent.putExtra("is_history", true);
        startActivityForResult(intent, CHOOSE_TEMPLATE_REQUEST);
        // Set after the activity is started; onActivityResult and then onResume run on return, and
        // onResume reads this flag.
        isFromHistory = true;
    }

    @OnTextChanged(R.id.et_name)
    void onNameChanged(Editable s){
        // Any non-empty text is valid. Clearing the field resets the flag but leaves the last name
        // stored on the transfer.
        if(s.length() > 0){
            transfer.setName(etName.getText().toString());
            setDrawableCorrect(etName, true);
            correctName = true;
        }else{
            setDrawableCorrect(etName, false);
            correctName = false;
        }
        checkCorrect();
    }

    @OnTextChanged(R.id.et_iin)
    void onIinChanged(Editable s){
        // Accepts exactly twelve characters that are all digits: "123456789012" passes, while an
        // 11-digit value or "12345678901a" fails and resets the flag without clearing the
        // transfer's IIN.
        if(s.length() == 12 && s.toString().matches("\\d+")){
            transfer.setIin(etIin.getText().toString());
            setDrawableCorrect(etIin, true);
            correctIIN = true;
        }else{
            setDrawableCorrect(etIin, false);
            correctIIN = false;
        }
        checkCorrect();
    }

    private void initUser(){
        // Joins last, first and middle name, skipping null or empty parts, each followed by a
        // space: last "A" and first "B" give "A B " with a trailing space.
        StringBuilder userName = new StringBuilder();
        User user = User.getProfile();
        if(user.getLastName() != null && !user.getLastName().isEmpty()){
            userName.append(user.getLastName());
            userName.append(" ");
        }
        if(user.getFirstName() != null && !user.getFirstName().isEmpty()){
            userName.append(user.getFirstName());
            userName.append(" ");
        }
        if(user.getMiddleName() != null && !user.getMiddleName().isEmpty()){
            userName.append(user.getMiddleName());
            userName.append(" ");
        }

        // Setting the text fires onNameChanged, which sets correctName; the else branch clears the
        // field, so the watcher resets the flag.
        if(!userName.toString().isEmpty()) {
            etName.setText(userName);
            transfer.setName(userName.toString());
            setDrawableCorrect(etName, true);
            // Overwrites the value set just above with the field's text; both come from the same
            // builder.
            transfer.setName(etName.getText().toString());
        }else{
            etName.setText(null);
            // The hint asks for a full name when the profile has none.
            tiName.setHint(getActivity().getResources().getString(R.string.salem_enter_fio));
            setDrawableCorrect(etName, false);
        }

        // An empty profile IIN leaves whatever is already in the field; a non-empty one goes
        // through onIinChanged for validation.
        if(user.getIin() != null && !user.getIin().isEmpty()){
            etIin.setText(user.getIin());
        }

    }

    private void setDrawableCorrect(EditText view, boolean correct){
        // A resource id of 0 means no drawable, so passing false removes the check icon.
        int right_drawable = 0;

        if(correct){
            right_drawable = R.drawable.payment_correct;
        }

        // On API 17 and later the icon goes in the end slot, which is on the left in right-to-left
        // layouts; older versions always use the right slot.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    right_drawable,
                    0
            );
        }else{
            view.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    right_drawable,
                    0
            );
        }
    }

    private void checkCorrect(){
        // For example, valid name and IIN with no payment type leave correct false and the button
        // grey; all three true make it blue and let next proceed.
        if(correctName && correctIIN && correctPaymentType){
            correct = true;
            flNext.setBackgroundColor(Color.parseColor("#0059A9"));
        }else{
            correct = false;
            flNext.setBackgroundColor(Color.parseColor("#757575"));
        }
    }
}
