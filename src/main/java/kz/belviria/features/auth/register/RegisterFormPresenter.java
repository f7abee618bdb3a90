/*
 * Validates the registration form and submits it. checkForm tests the login, password,
 * confirmation and phone. It pushes an error to the view for each failing field, shortens the
 * login inside the request data, and returns true only when everything passes. register does no
 * validation itself: it sends the data through User.registerUser, cancels any request still
 * running, and reports loading, success or a mapped error to the view. register and onStop share
 * one subscription field, so stopping cancels the pending call.
 */
package kz.belviria.features.auth.register;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.util.regex.Pattern;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.register.pojo.RegisterRequestData;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class RegisterFormPresenter extends MvpBasePresenter<RegisterFormView> {

  /**
   * Starts as an already-unsubscribed empty subscription, so register and onStop need no null test
   * before the first request.
   */
  private Subscription subscription            = Subscriptions.empty();
  /**
   * Anchored at both ends, so find succeeds only if the whole login is made of Latin letters,
   * digits, hyphen, dot or underscore.
   */
  private Pattern      loginPattern            = Pattern.compile("^[A-Za-z0-9-._]+$");
  private Pattern      passwordPattern         = Pattern.compile("^[A-Za-z0-9_!@#$%^&*]+$");

  boolean checkForm(RegisterRequestData data, String psswdConfirm) {
    String login = data.getLogin()
            .toLowerCase();
    String password = data.getPassword();
    boolean valid = true;
    if (login.contains("@")) {
      login = login.substring(0, login.indexOf("@"));
    }
    if (login != null && login.length() > 4 && loginPattern.matcher(login).find()) {
      data.setLogin(login);
    } else {
      if (getView() != null) getView().showLoginError(ErrorUtils.getErrorMessage(1));
      valid = false;
    }

    // Each later rule overwrites message, so only one hint is shown, with priority length, then
    // Latin letter, digit, symbol. For "abc" the digit and symbol rules also fail, but the
    // eight-character hint wins.
    if (password == null || password.length()<8 || !isLegalPassword(password)){
      if (getView() != null) {
        String message = "";
        if (!password.matches(".*[_!@#$%^&*].*")) {
          message = AppContext
                  .getAppContext()
                  .getResources()
                  .getString(R.string.registration_rule_symbols);
        }
        if (!password.matches(".*\\d.*")) {
          message = AppContext
                  .getAppContext()
                  .getResources()
                  .getString(R.string.registration_rule_digits);
        }
        if (!password.matches(".*[A-Za-z].*")) {
          message = AppContext
                  .getAppContext()
                  .getResources()
                  .getString(R.string.registration_rule_latin);
        }
        if (password.length() < 8) {
          message = AppContext
                  .getAppContext()
                  .getResources()
                  .getString(R.string.registration_rule_eight);
        }
        getView().showPasswordError(message);
      }
        if (psswdConfirm == null || psswdConfirm.isEmpty()) {
          getView().showPasswordConfirmationError(AppContext
                  .getAppContext()
                  .getResources()
                  .getString(R.string.required_field));
        }

      valid = false;
    } else {
      // The confirmation is compared only once the password itself passes, so a weak password
      // never produces a mismatch error.
      if (!password.equals(psswdConfirm)) {
        if (getView() != null)
          getView().showPasswordConfirmationError(ErrorUtils.getErrorMessage(5));
        valid = false;
      }
    }
    if (data.getPhone()
            .isEmpty()) {
      if (getView() != null) getView().showPhoneError();
      valid = false;
    }
    return valid;
  }

  private boolean isLegalPassword(String password){
    if (!password.matches(".*[A-Za-z].*")) return false;
    if (!password.matches(".*\\d.*")) return false;
    if (!password.matches(".*[_!@#$%^&*].*")) return false;
    return true;
  }

  public void register(RegisterRequestData requestData) {
    if (getView() != null) getView().showLoading(true);
    // Any request still in flight is cancelled first, so a repeated submit cannot deliver two
    // results to the view.
    if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    subscription = User.registerUser(requestData)
            .subscribe(new Observer<ResponseBody>() {
              @Override
              public void onCompleted() {
                //nothing to implement
              }

              @Override
              public void onError(Throwable e) {
                LogDog.d("onError() of register() in RegisterFormPresenter");
                if (getView() != null) {
                  getView().showLoading(false);
                  // Only a 409 body is parsed. Its "error" string selects one of three ErrorUtils
                  // messages; any other value, an unreadable body or a JSON failure falls back to
                  // the message for the exception.
                  if (e instanceof HttpException && ((HttpException)e).code() == 409){
                    try {
                      JSONObject jsonObject = new JSONObject(((HttpException) e).response().errorBody().string());
                      if (jsonObject.getString("error").equals("userExists"))
                        getView().showError(ErrorUtils.getErrorMessage(2));
                      else if (jsonObject.getString("error").equals("mobileNumberExists"))
                        getView().showError(ErrorUtils.getErrorMessage(3));
                      else if (jsonObject.getString("error").equals("errorTooLessSymbols"))
                        getView().showError(ErrorUtils.getErrorMessage(1));
                      else
                        getView().showError(ErrorUtils.getMessage(e));
                    } catch (JSONException|IOException ex) {
                      ex.printStackTrace();
                      getView().showError(ErrorUtils.getMessage(e));
                    }
                  } else {
                    getView().showError(ErrorUtils.getMessage(e));
                  }
                }
              }

              @Override
              public void onNext(ResponseBody responseBody) {
                LogDog.d("onNext() of register() in RegisterFormPresenter");
                if (getView() != null) {
                  getView().showLoading(false);
                  // The view receives the same request data, including any login that checkForm
                  // shortened.
                  getView().success(requestData);
                }
              }
            });

  }

  /**
   * Cancels a pending registration so no result reaches the view after it stops.
   */
  public void onStop() {
    if (!subscription.isUnsubscribed()) subscription.unsubscribe();
  }
}
