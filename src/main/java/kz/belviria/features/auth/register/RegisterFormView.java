/*
 * Callbacks a registration screen implements: per-field and general errors, loading state and
 * success, plus enabled and disabled setters for single ImageView and TextView elements.
 */
package kz.belviria.features.auth.register;

import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.auth.register.pojo.RegisterRequestData;

public interface RegisterFormView extends MvpView {
  void showLoginError();
  void showLoginError(String error);
  void showPasswordError(String error);
  void showPasswordConfirmationError(String error);
  void showPhoneError();
  void showError(String message);
  /**
   * The presenter passes true when a request starts and false once it ends, whether it succeeds or
   * fails.
   */
  void showLoading(boolean b);
  void success(RegisterRequestData requestData);

  void setEnabledImage(ImageView image);
  void setDisabledImage(ImageView image);
  void setEnabledText(TextView text);
  void setDisabledText(TextView text);
}
