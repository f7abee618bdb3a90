/*
 * Collects the sender details of a transfer: name, residency status, a 12-digit IIN and a payment
 * type. They are written into a Transfer object taken from the hosting SalemOnlineActivity2. Text
 * watchers attached by the generated binding update that object and three validity flags as the
 * fields change, and checkCorrect recolors the next button from the flags. Fields are filled first
 * from the user profile, then optionally from an entry picked in SalemTemplatesActivity, whose
 * result replaces the shared Transfer. Next hands the object back to the activity and shows the
 * amount fragment.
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
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.ProfileActivity;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.utils.LogDog;

public class SalemSenderFragment2 extends Fragment {

    @BindView(R.id.text_templates)
    TextView textTemplates;
    @BindView(R.id.ti_name)
    TextInputLayout tiName;
    @BindView(R.id.ti_status)
    TextInputLayout tiStatus;
    @BindView(R.id.ti_iin)
    TextInputLayout tiIin;
    @BindView(R.id.ti_payment_type)
    TextInputLayout tiPaymentType;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_status)
    EditText etStatus;
    @BindView(R.id.et_iin)
    EditText etIin;
    @BindView(R.id.et_payment_type)
    EditText etPaymentType;
    @BindView(R.id.fl_next)
    FrameLayout flNext;

    private Unbinder unbinder;

    /**
     * Taken from the activity in onCreateView and replaced when a template is picked, so the
     * activity receives the current object only through saveTransfer in next.
     */
    private Transfer transfer;
    /**
     * correctName and correctIIN are set by the text watchers and correctPaymentType in
     * onViewCreated; checkCorrect folds the three into correct, which gates next.
     */
    private boolean correctName = false;
    private boolean correctIIN = false;
    private boolean correctPaymentType = false;
    private boolean correct = false;

    public static SalemSenderFragment2 newInstance() {
        return new SalemSenderFragment2();
    }

    /**
     * The template and history screens both use CHOOSE_TEMPLATE_REQUEST, so their results are
     * handled by the same branch.
     */
    private static final int PROFILE_CHANGE_REQUEST = 0;
    private static final int CHOOSE_TEMPLATE_REQUEST = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_salem_sender_2, container, false);
        unbinder = ButterKnife.bind(this, view);

        LogDog.d("SalemSenderFragment2 onCreateView");

        // The cast requires the host to be SalemOnlineActivity2. The object must be fetched here,
        // before onViewCreated, because initUser and the watchers write into it.
        transfer = ((SalemOnlineActivity2) getActivity()).getTransfer();
        setDrawableCorrect(etPaymentType, correctPaymentType);
        // The watchers are already attached at this point, so later setText calls in initUser run
        // onNameChanged and onIinChanged and set their flags.
        setDrawableCorrect(etIin, false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check stops a second onDestroyView from unbinding again, which the binding
        // would reject with IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initUser runs first so the name and IIN flags already reflect the profile when
        // checkCorrect runs below.
        initUser();

        // Maps the four known codes to labels. Any other non-empty code leaves the field text
        // unchanged but still counts as a valid payment type.
        if (transfer.getPaymentType() != null && !transfer.getPaymentType().isEmpty()) {
            switch (transfer.getPaymentType()) {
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
            transfer.setPaymentType(transfer.getPaymentType());
            setDrawableCorrect(etPaymentType, true);
            correctPaymentType = true;
            checkCorrect();
        } else {
            // A missing or empty type stores null and keeps the type flag false, so next cannot
            // proceed.
            etPaymentType.setText(null);
            transfer.setPaymentType(null);
            setDrawableCorrect(etPaymentType, false);
            correctPaymentType = false;
            checkCorrect();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_TEMPLATE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned object replaces the shared transfer before the fields are
                    // filled, so the IIN watcher writes into the new one (the IIN shown too).
                    Transfer previous = transfer;
                    transfer = data.getParcelableExtra("transfer");
                    if (transfer != null) {
                        // The name and payment type already on this screen carry over into the new
                        // object; the template supplies the IIN, status and template name.
                        transfer.setName(previous.getName());
                        transfer.setPaymentType(previous.getPaymentType());
                        onIinChanged(etIin.getText());
                        if (transfer.getTemplateName() != null && !transfer.getTemplateName().isEmpty()) {
                            textTemplates.setText(transfer.getTemplateName());
                        }
                        // setText runs the IIN watcher, which validates and stores the value in
                        // the new object. A null template IIN keeps whatever the explicit call
                        // above copied from the field.
                        if (transfer.getIin() != null) {
                            etIin.setText(transfer.getIin());
                        }
                        if (transfer.getStatus() != null) {
                            String status = transfer.getStatus();
                            // Only the codes "19" and "29" get a label. Any other status stays in
                            // the object while the field keeps its previous text.
                            if (status.equals("19")) {
                                etStatus.setText(getActivity().getResources().getString(R.string.onc_residency));
                            } else if (status.equals("29")) {
                                etStatus.setText(getActivity().getResources().getString(R.string.not_resident));
                            }
                            transfer.setStatus(status);
                        }
                        transfer.setTemplate(true);
                    }
                }
                break;
            // Runs whatever the result code, so the name and IIN are re-read even if the profile
            // screen was left without saving.
            case PROFILE_CHANGE_REQUEST:
                initUser();
                break;

        }
    }

    @OnClick(R.id.fl_templates)
    void showTemplates() {
        Intent intent = new Intent(getActivity(), SalemTemplatesActivity.class);
        startActivityForResult(intent, CHOOSE_TEMPLATE_REQUEST);
    }

    @OnClick(R.id.et_name)
    void changeName() {
        // The name is not edited here. The neutral button opens ProfileActivity for a result, and
        // the return path calls initUser to refresh the name.
        new MaterialDialog.Builder(getActivity())
                .content(getActivity().getResources().getString(R.string.salem_change_in_profile))
                .positiveText(getActivity().getResources().getString(R.string.ok))
                .neutralText(getActivity().getResources().getString(R.string.salem_open_profile))
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(getActivity(), ProfileActivity.class);
                        startActivityForResult(intent, PROFILE_CHANGE_REQUEST);
                    }
                })
                .show();
    }

    @OnClick(R.id.et_status)
    void changeStatus() {
        new MaterialDialog.Builder(getActivity())
                .items(getActivity().getResources().getString(R.string.salem_residency_rk),
                        getActivity().getResources().getString(R.string.salem_not_residency_rk))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    // Position 0 stores "19" and any other position stores "29"; the field shows
                    // the chosen item's text.
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        etStatus.setText(text);
                        if (which == 0) {
                            transfer.setStatus("19");
                        } else {
                            transfer.setStatus("29");
                        }
                        // Status is not among the three flags, so this only refreshes the button
                        // color.
                        checkCorrect();
                    }
                })
                .show();
    }

    @OnClick(R.id.fl_next)
    void next() {
        // Does nothing while any flag is false. The fragment is added to the back stack, so back
        // returns to this screen with its fields intact.
        if (correct) {
            ((SalemOnlineActivity2) getActivity()).saveTransfer(transfer);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SalemAmountFragment2.newInstance())
                    .addToBackStack(null)
                    .commit();
        }
    }

    @OnClick(R.id.bt_history)
    void history() {
        Intent intent = new Intent(getActivity(), SalemTemplatesActivity.class);
        // Same screen and request code as showTemplates, with is_history set, so a history pick is
        // applied exactly like a template.
        intent.putExtra("is_history", true);
        startActivityForResult(intent, CHOOSE_TEMPLATE_REQUEST);
    }

    @OnTextChanged(R.id.et_name)
    void onNameChanged(Editable e) {
        // Any non-empty text is a valid name. Clearing the field drops the flag but leaves the
        // last non-empty name in transfer.
        if (e.length() > 0) {
            transfer.setName(etName.getText().toString());
            setDrawableCorrect(etName, true);
            correctName = true;
        } else {
            setDrawableCorrect(etName, false);
            correctName = false;
        }
        checkCorrect();
    }

    @OnTextChanged(R.id.et_iin)
    void onIinChanged(Editable e) {
        // Exactly 12 characters, all digits: "123456789012" passes, while 11 digits or
        // "12345678901a" fail. Invalid input clears the flag but leaves the last valid IIN stored.
        if (e.length() == 12 && e.toString().matches("\\d+")) {
            transfer.setIin(etIin.getText().toString());
            setDrawableCorrect(etIin, true);
            correctIIN = true;
        } else {
            setDrawableCorrect(etIin, false);
            correctIIN = false;
        }
        checkCorrect();
    }

    private void initUser() {
        // Joins last, first and middle names, skipping null or empty parts, with a trailing space.
        // For example, last "A", first "B" and no middle name give "A B ".
        StringBuilder fio = new StringBuilder();
        User user = User.getProfile();
        if (user.getLastName() != null && !user.getLastName().isEmpty()) {
            fio.append(user.getLastName());
            fio.append(" ");
        }
        if (user.getFirstName() != null && !user.getFirstName().isEmpty()) {
            fio.append(user.getFirstName());
            fio.append(" ");
        }
        if (user.getMiddleName() != null && !user.getMiddleName().isEmpty()) {
            fio.append(user.getMiddleName());
            fio.append(" ");
        }
        if (!fio.toString().isEmpty()) {
            // setText runs onNameChanged, which sets correctName; in the empty branch,
            // setText(null) clears the flag the same way and a fixed hint is shown.
            etName.setText(fio);
            transfer.setName(fio.toString());
            setDrawableCorrect(etName, true);
            transfer.setName(etName.getText().toString());
        } else {
            etName.setText(null);
            tiName.setHint("Укажите ФИО");
            setDrawableCorrect(etName, false);
        }
        // The profile IIN passes through the IIN watcher like typed input, so one that is not 12
        // digits stays invalid. An empty profile IIN leaves the field untouched.
        if (user.getIin() != null && !user.getIin().isEmpty()) {
            etIin.setText(user.getIin());
        }
    }

    private void setDrawableCorrect(EditText et, boolean enable) {
        // Resource id 0 removes the end icon, so false clears the check mark.
        int drawable = 0;
        if (enable) {
            drawable = R.drawable.payment_correct;
        }
        // From API 17 the relative call puts the icon on the end side, which follows the layout
        // direction; older versions put it on the right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            et.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawable, 0);
        else
            et.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }

    private void checkCorrect() {
        // Only name, IIN and payment type decide readiness. The button color is the visible sign
        // of whether next will proceed.
        if (correctName && correctIIN && correctPaymentType) {
            correct = true;
            flNext.setBackgroundColor(Color.parseColor("#0059A9"));
        } else {
            correct = false;
            flNext.setBackgroundColor(Color.parseColor("#757575"));
        }
    }
}
