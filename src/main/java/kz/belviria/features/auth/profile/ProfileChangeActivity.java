/*
 * Profile editing screen. It binds a toolbar and a list, asks the presenter for rows in onCreate
 * and shows them through setData. Tapping an editable row opens a dialog chosen by the row's
 * position. Each dialog builds a UserJSON holding the current login plus the one changed field and
 * hands it to the presenter. The presenter answers through showLoading, showError, setData or
 * startPhoneChangeActivity. A phone change continues in PhoneChangeActivity, whose result comes
 * back through onActivityResult and reloads the profile, and onStop cancels the presenter's
 * pending request.
 */
package kz.belviria.features.auth.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.pojo.UserJSON;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.fifth.ProfileViewRenderer;
import kz.belviria.material.tabs.FifthTabFragment;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class ProfileChangeActivity extends MvpActivity<ProfileView, ProfilePresenter> implements ProfileView<FifthTabModel> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_kazpost_amount)
    RecyclerView rvProfileData;
    private MaterialDialog phoneDialog;

    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Request code for PhoneChangeActivity; both startPhoneChangeActivity overloads use it, and
     * onActivityResult matches on it to spot the phone-change result.
     */
    private final int RESULT_CHANGE_MOBILE = 6;
    private ProgressDialog progressDialog;
    /**
     * Positions come from ProfilePresenter.changeRows: 1 last name, 2 first name, 3 middle name, 4
     * birthday, 5 phone, 6 IIN, 7 employee number. Rows whose getEditable is false do nothing, and
     * any other position, such as 8 from loadAddress, matches no case.
     */
    private final ProfileViewRenderer.Listener mListener = new ProfileViewRenderer.Listener() {
        @Override
        public void onClicked(FifthTabModel fi) {
            if (fi.getEditable()) {
                switch (fi.getPosition()) {
                    case ProfilePresenter.TYPE_LASTNAME:
                        showLastnameDialog(fi);
                        break;
                    case 2:
                        showFirstnameDialog(fi);
                        break;
                    case 3:
                        showMiddlenameDialog(fi);
                        break;
                    case ProfilePresenter.TYPE_BIRTHDAY:
                        showBirthdayDialog(fi);
                        break;
                    case ProfilePresenter.TYPE_PHONE:
                        showPhoneDialog(fi);
                        break;
                    case 6:
                        // a 12-digit IIN can no longer be changed
                        if (fi.getText() != null && fi.getText().length() == 12) {
                            showChangeIsDisabledError();
                        } else {
                            showIINDialog(fi);
                        }
                        break;
                    case 7:
                        showEmployeeNumberDialog(fi);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        // Binding must come before setSupportActionBar, because the toolbar and list fields stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.title_profile));
        }

        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // The renderer and listener are registered before any rows arrive, so items of
        // FifthTabModel.TYPE handed to setData can be drawn and clicked.
        mRecyclerViewAdapter.registerRenderer(new ProfileViewRenderer(FifthTabModel.TYPE, this, mListener));
        // initInfo reads the cached User and calls setData synchronously, so the list is filled
        // during onCreate without a network round trip.
        presenter.initInfo();


    }

    /**
     * Text is prefilled only when the row holds a real value, so the "not entered" placeholder
     * never lands in the edit box. inputRange(8, 8) accepts only input of exactly eight characters
     * before the input callback can run and send the number.
     */
    private void showEmployeeNumberDialog(FifthTabModel fi) {
        String text = "";
        if (fi.isPrefill()) {
            text = fi.getText();
        }
        new MaterialDialog.Builder(ProfileChangeActivity.this)
            .title(AppContext.getAppContext().getResources().getString(R.string.change_employee_number))
            .inputType(InputType.TYPE_CLASS_NUMBER)
            .inputRange(8, 8)
            .input("", text, (dialog, input) -> {
                UserJSON userJSON = new UserJSON();
                userJSON.setLogin(User.getProfile().getLogin());
                userJSON.setEmployeeNumber(input.toString());
                presenter.updateProfile(userJSON);
            }).negativeText(AppContext.getAppContext().getResources().getString(R.string.card_thanks))
            .positiveText(AppContext.getAppContext().getResources().getString(R.string.change_IIN_wrong_error))
            .show();
    }

    /**
     * The custom view is part of the built dialog, so the field can only be reached after show();
     * it is filled there, and the cursor is placed after the prefilled text.
     */
    private void showPhoneDialog(FifthTabModel fi) {
        String text = "";
        if (fi.isPrefill()) {
            text = fi.getText();
        }
        phoneDialog = new MaterialDialog.Builder(ProfileChangeActivity.this)
            .title(AppContext.getAppContext().getResources().getString(R.string.change_phone))
            .positiveText(AppContext.getAppContext().getResources().getString(R.string.change_IIN_wrong_error))
            .negativeText(AppContext.getAppContext().getResources().getString(R.string.card_thanks))
            .customView(R.layout.item_profile_number, true)
            .cancelable(true)
            .callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog md) {
                    super.onPositive(md);
                    EditText editText = (EditText) md.findViewById(R.id.et_phone);
                    // Empty input sends nothing. Otherwise "+", "-" and all whitespace are
                    // removed, so "+7 701-123-45-67" becomes "77011234567", because the presenter
                    // parses the text with Long.valueOf.
                    if (!editText.getText().toString().isEmpty()) {
                        presenter.changeMobile(editText.getText().toString().replace("+", "").replace("-", "").
                            replaceAll("\\s+", ""));
                    }
                }
            }).show();
        EditText editText = (EditText) phoneDialog.findViewById(R.id.et_phone);
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    private void showFirstnameDialog(FifthTabModel fi) {
        String text = "";
        if (fi.isPrefill()) {
            text = fi.getText();
        }
        new MaterialDialog.Builder(this)
            .title(AppContext.getAppContext().getResources().getString(R.string.change_name))
            .inputType(InputType.TYPE_CLASS_TEXT)
            .input("", text, (dialog, input) -> {
                UserJSON userJSON = new UserJSON();
                userJSON.setLogin(User.getProfile().getLogin());
                userJSON.setFirstName(input.toString());
                presenter.updateProfile(userJSON);
            }).negativeText(AppContext.getAppContext().getResources().getString(R.string.card_thanks))
            .positiveText(AppContext.getAppContext().getResources().getString(R.string.change_IIN_wrong_error))
            .show();
    }

    private void showLastnameDialog(FifthTabModel fi) {
        String text = "";
        if (fi.isPrefill()) {
            text = fi.getText();
        }
        new MaterialDialog.Builder(this)
            .title(AppContext.getAppContext().getResources().getString(R.string.check))
            .inputType(InputType.TYPE_CLASS_TEXT)
            .input("", text, (dialog, input) -> {
                UserJSON userJSON = new UserJSON();
                userJSON.setLogin(User.getProfile().getLogin());
                userJSON.setLastName(input.toString());
                presenter.updateProfile(userJSON);
            }).negativeText(AppContext.getAppContext().getResources().getString(R.string.card_thanks))
            .positiveText(AppContext.getAppContext().getResources().getString(R.string.change_IIN_wrong_error))
            .show();
    }

    /**
     * The IIN goes through presenter.updateIIN rather than updateProfile, and an empty field sends
     * nothing; the field is looked up as et_phone inside the item_profile_iin layout.
     */
    private void showIINDialog(FifthTabModel fi) {
        String text = "";
        if (fi.isPrefill()) {
            text = fi.getText();
        }
        new MaterialDialog.Builder(ProfileChangeActivity.this)
            .title(AppContext.getAppContext().getResources().getString(R.string.change_amount))
            .inputType(InputType.TYPE_CLASS_NUMBER)
            .customView(R.layout.item_profile_iin, true)
            .callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog md) {
                    super.onPositive(md);
                    EditText editText = (EditText) md.findViewById(R.id.et_phone);
                    if (!editText.getText().toString().isEmpty()) {

                        final UserJSON userJSON = new UserJSON();
                        userJSON.setLogin(User.getProfile().getLogin());
                        userJSON.setIin(editText.getText().toString());
                        presenter.updateIIN(userJSON);
                    }
                }
            }).negativeText(AppContext.getAppContext().getResources().getString(R.string.card_thanks))
            .positiveText(AppContext.getAppContext().getResources().getString(R.string.change_IIN_wrong_error))
            .show();
    }

    private void showBirthdayDialog(FifthTabModel fi) {
        // Reverses the presenter's "dd.MM.yyyy" format: "05.03.1990" gives day 5, month 2
        // (Calendar months start at 0) and year 1990. Text that does not split into three parts,
        // such as the "not entered" placeholder, opens the picker on today's date.
        String[] strings = FifthTabFragment.SplitUsingTokenizer(fi.getText(), ".");
        int year, month, day;
        if (strings.length == 3) {
            day = Integer.parseInt(strings[0]);
            month = Integer.parseInt(strings[1]) - 1;
            year = Integer.parseInt(strings[2]);
            LogDog.d("Message date: " + strings[0] + " " + strings[1] + " " + strings[2]);
        } else {
            Calendar calendar = Calendar.getInstance();
            day = calendar.get(Calendar.DATE);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.initialize((view, yearStart, monthOfYear, dayOfMonth) -> {
            // The picker's month is zero-based, so it is incremented and both parts are padded to
            // two digits: year 1990, month 2, day 5 becomes "1990-03-05".
            monthOfYear++;
            String s = monthOfYear >= 10 ? String.valueOf(monthOfYear) : "0" + monthOfYear;
            String d = dayOfMonth >= 10 ? String.valueOf(dayOfMonth) : "0" + dayOfMonth;
            String x = yearStart + "-" + s + "-" + d;
            LogDog.d("Message date: " + x);
            // A fixed noon time with a +06:00 offset turns the date into the full timestamp sent
            // as the birth date, e.g. "1990-03-05T12:00:00.000+06:00".
            String v = x + "T12:00:00.000+06:00";
            UserJSON userJSON = new UserJSON();
            userJSON.setLogin(User.getProfile().getLogin());
            userJSON.setBirthDate(v);
            presenter.updateProfile(userJSON);
        }, year, month, day);
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Same pattern as the first and last name dialogs, but it fills only the middle name of the
     * UserJSON.
     */
    private void showMiddlenameDialog(FifthTabModel fi) {
        String t = "";
        if (fi.isPrefill()) {
            t = fi.getText();
        }
        new MaterialDialog.Builder(ProfileChangeActivity.this)
            .title(AppContext.getAppContext().getResources().getString(R.string.change_phone_exist_error))
            .inputType(InputType.TYPE_CLASS_TEXT)
            .input("", t, (dia, in) -> {
                UserJSON userJSON = new UserJSON();
                userJSON.setLogin(User.getProfile().getLogin());
                userJSON.setMiddleName(in.toString());
                presenter.updateProfile(userJSON);
            }).negativeText(AppContext.getAppContext().getResources().getString(R.string.card_thanks))
            .positiveText(AppContext.getAppContext().getResources().getString(R.string.change_IIN_wrong_error))
            .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is the up arrow enabled in onCreate, and it behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    @NonNull
    public ProfilePresenter createPresenter() {
        return new ProfilePresenter();
    }

    /**
     * Called by the presenter once changeMobile succeeds; this overload passes no extras to
     * PhoneChangeActivity.
     */
    @Override
    public void startPhoneChangeActivity() {
        Intent intent = new Intent(this, PhoneChangeActivity.class);
        startActivityForResult(intent, RESULT_CHANGE_MOBILE);
    }

    /**
     * Also used for success notices, such as the phone_changed message after a phone change.
     */
    @Override
    public void showError(String message) {

        Alerter.create(this)
            .setText(message)
            .setBackgroundColor(R.color.common_google_signin_btn_text_dark_pressed)
            .setIcon(R.drawable.play)
            .show();
    }

    /**
     * Replaces the whole list each time. The adapter is set again on every call, so the first call
     * is the one that attaches it to the RecyclerView.
     */
    @Override
    public void setData(List<FifthTabModel> items) {
        mRecyclerViewAdapter.setItems(items);
        mRecyclerViewAdapter.notifyDataSetChanged();
        rvProfileData.setAdapter(mRecyclerViewAdapter);
    }

    /**
     * This screen shows no avatar.
     */
    @Override
    public void setAvatar(String linkAvatar) {
    }

    /**
     * The dialog is created once on first use and then reused. It cannot be cancelled, so it stays
     * up until the presenter calls showLoading(false) from a success or error callback.
     */
    @Override
    public void showLoading(boolean flag) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.map_booking_unavailable));
            progressDialog.setCancelable(false);
        }
        if (flag) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Like the no-argument overload, but it passes the number as the string extra "phone".
     */
    public void startPhoneChangeActivity(Long mobileNumber) {
        Intent intent = new Intent(this, PhoneChangeActivity.class);
        intent.putExtra("phone", String.valueOf(mobileNumber));
        startActivityForResult(intent, RESULT_CHANGE_MOBILE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogDog.d("Result " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose "changed" extra is true shows the notice and reloads the profile
        // from the server; a cancelled screen or changed=false leaves the list as it is.
        if (requestCode == RESULT_CHANGE_MOBILE && resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("changed",
                false)) {
                showError(AppContext.getAppContext().getResources().getString(R.string.phone_changed));
                presenter.getOriginProfile();
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                UserJSON userJSON = new UserJSON();
                userJSON.setLogin(User.getProfile().getLogin());
                userJSON.setAddress(data.getStringExtra("address"));
                LogDog.d("resultCode == " + data.getStringExtra("address"));
            } else {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == 1) {
            // For request code 1, a warning dialog appears only when the returned intent carries a
            // true "error" extra.
            if (data != null && data.getBooleanExtra("error", false)) {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.abc_searchview_description_query))
                    .setContentText(getString(R.string.processing_resend))
                    .setConfirmText(getString(R.string.processing_choose))
                    .show();
            }
        }
    }


    /**
     * Shown instead of the IIN dialog when the IIN row already holds 12 characters.
     */
    public void showChangeIsDisabledError() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getResources().getString(R.string.track_number_copied))
            .setContentText(getResources().getString(R.string.track_number))
            .setConfirmText(getResources().getString(R.string.processing_choose))
            .show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the presenter's pending request, so no callback reaches this view after it
        // stops.
        presenter.onStop();
    }
}
