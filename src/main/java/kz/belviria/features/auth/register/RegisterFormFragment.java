/*
 * Runs the first registration step: it checks the password against four rules as it is typed, and
 * it sends login, password and phone to the presenter. The fragment owns the form views.
 * RegisterFormPresenter validates the data, sends the request and reports back through the
 * RegisterFormView methods, which either put an error on one field or go on to the activation
 * step. The loading and error messages shown for the whole screen are delegated to the host, so
 * this fragment may only be placed in a RegisterActivity.
 */
package kz.belviria.features.auth.register;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import kz.belviria.R;
import kz.belviria.features.auth.register.pojo.RegisterRequestData;

/**
 * First step of registration: login, password (with its four rules shown as they are met),
 * confirmation and phone. A successful request hands on to the SMS activation step.
 */
public class RegisterFormFragment extends MvpFragment<RegisterFormView, RegisterFormPresenter> implements RegisterFormView {

    @BindView(R.id.ll_register) LinearLayout llRegister;
    @BindView(R.id.pswdLayout) LinearLayout pswRegister;
    @BindView(R.id.login_layout) LinearLayout loginLayout;
    @BindView(R.id.ti_login) TextInputLayout tiLogin;
    @BindView(R.id.ti_password) TextInputLayout tiPassword;
    @BindView(R.id.ti_password_confirm) TextInputLayout tiPasswordConfirm;
    @BindView(R.id.ti_phone) TextInputLayout tiPhone;
    @BindView(R.id.et_login) EditText etLogin;
    @BindView(R.id.et_password) EditText etPassword;
    @BindView(R.id.et_password_confirm) EditText etPasswordConfirm;
    @BindView(R.id.et_phone) EditText etPhone;
    @BindView(R.id.text_policy) TextView textPolicy;
    /**
     * The four password rules each have a text and an image, and these are bound in pairs
     * (textRule1 with imageRule1, and so on). passwordTextChanged passes each pair to showRule.
     */
    @BindView(R.id.textView13) TextView textRules;
    @BindView(R.id.textView14) TextView textRule1;
    @BindView(R.id.textView16) TextView textRule2;
    @BindView(R.id.textView17) TextView textRule3;
    @BindView(R.id.textView19) TextView textRule4;
    @BindView(R.id.imageView6) ImageView imageRule1;
    @BindView(R.id.imageView7) ImageView imageRule2;
    @BindView(R.id.imageView8) ImageView imageRule3;
    @BindView(R.id.imageView10) ImageView imageRule4;
    /**
     * This is the policy text that openPolicy shows in a dialog when the policy link is tapped.
     */
    @BindString(R.string.policy) String policy;

    @NonNull
    @Override
    public RegisterFormPresenter createPresenter() {
        return new RegisterFormPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_form, container, false);
        ButterKnife.bind(this, view);
        // Runs once after binding so the indicators match the field from the start. An empty
        // password meets no rule, so all four rows are drawn dimmed and grey.
        passwordTextChanged();
        return view;
    }

    @OnTextChanged(R.id.et_login)
    void loginTextChanged() {
        tiLogin.setErrorEnabled(false);
    }

    /**
     * Marks each password rule as met or not: 8 characters, a latin letter, a digit, a symbol.
     */
    @OnTextChanged(R.id.et_password)
    void passwordTextChanged() {
        tiPassword.setErrorEnabled(false);
        String password = etPassword.getText().toString();
        // String.matches must match the whole string, so each pattern is wrapped in ".*". For
        // example, "abc12345" meets the length, letter and digit rules but not the symbol rule.
        // Only the characters _!@#$%^&* count as symbols, so "-" does not.
        showRule(password.length() >= 8, imageRule1, textRule1);
        showRule(password.matches(".*[A-Za-z].*"), imageRule2, textRule2);
        showRule(password.matches(".*\\d.*"), imageRule3, textRule3);
        showRule(password.matches(".*[_!@#$%^&*].*"), imageRule4, textRule4);
    }

    /**
     * Switches one rule row between its met and unmet looks by calling the view's four setter
     * methods.
     */
    private void showRule(boolean met, ImageView image, TextView text) {
        if (met) {
            setEnabledImage(image);
            setEnabledText(text);
        } else {
            setDisabledImage(image);
            setDisabledText(text);
        }
    }

    @OnTextChanged(R.id.et_phone)
    void phoneTextChanged() {
        tiPhone.setErrorEnabled(false);
    }

    @OnClick(R.id.text_policy)
    void openPolicy() {
        new MaterialDialog.Builder(getActivity())
                .content(policy)
                .positiveText(R.string.ok)
                .show();
    }

    @OnClick(R.id.bt_register)
    void register() {
        // Clears the errors from the last attempt so that only the problems found in this one are
        // shown.
        tiLogin.setErrorEnabled(false);
        tiPassword.setErrorEnabled(false);
        tiPasswordConfirm.setErrorEnabled(false);
        tiPhone.setErrorEnabled(false);

        RegisterRequestData data = new RegisterRequestData();
        // The login is trimmed but the password is sent exactly as typed, so spaces in the
        // password are kept.
        data.setLogin(etLogin.getText().toString().trim());
        data.setPassword(etPassword.getText().toString());
        // "+7 701-123-45-67" is sent as "77011234567".
        data.setPhone(etPhone.getText().toString().replaceAll("[^0-9]", ""));

        // The confirmation goes only to checkForm and is not part of the request. register is
        // called only when checkForm returns true.
        if (presenter.checkForm(data, etPasswordConfirm.getText().toString())) {
            presenter.register(data);
        }
    }

    /**
     * Back to the welcome screen, which holds the login form.
     */
    @OnClick(R.id.bt_log_in)
    void toLogin() {
        getActivity().finish();
    }

    /**
     * This overload shows the standard required-field text. The overload that takes a String shows
     * whatever text the presenter passes.
     */
    @Override
    public void showLoginError() {
        tiLogin.setError(getString(R.string.required_field));
    }

    @Override
    public void showLoginError(String error) {
        tiLogin.setError(error);
    }

    @Override
    public void showPasswordError(String error) {
        tiPassword.setError(error);
    }

    @Override
    public void showPasswordConfirmationError(String error) {
        tiPasswordConfirm.setError(error);
    }

    @Override
    public void showPhoneError() {
        tiPhone.setError(getString(R.string.required_field));
    }

    /**
     * Casts the host activity, so a host other than RegisterActivity fails here with a
     * ClassCastException.
     */
    @Override
    public void showError(String message) {
        ((RegisterActivity) getActivity()).showError(message);
    }

    @Override
    public void showLoading(boolean b) {
        ((RegisterActivity) getActivity()).showLoading(b);
    }

    /**
     * The account exists but is not active yet: the SMS code step follows.
     */
    @Override
    public void success(RegisterRequestData requestData) {
        // Adding the transaction to the back stack means Back from the activation step brings this
        // form back. The login, password and digits-only phone are handed on as fragment
        // arguments.
        getActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fragment_container, RegisterActivationFragment.newInstance(
                        requestData.getLogin(), requestData.getPassword(), requestData.getPhone()))
                .commit();
    }

    @Override
    public void setEnabledImage(ImageView image) {
        // A met rule's icon is fully opaque and an unmet one is drawn at 0.3 alpha.
        image.setAlpha(1f);
    }

    @Override
    public void setDisabledImage(ImageView image) {
        image.setAlpha(0.3f);
    }

    @Override
    public void setEnabledText(TextView text) {
        text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    @Override
    public void setDisabledText(TextView text) {
        text.setTextColor(Color.GRAY);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards the stop to the presenter after the fragment's own onStop.
        presenter.onStop();
    }
}
