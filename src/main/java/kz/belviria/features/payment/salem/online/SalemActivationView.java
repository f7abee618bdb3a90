/*
 * Callbacks the activation presenter uses for loading, errors, resend confirmation, the countdown
 * and the finished payment.
 */
package kz.belviria.features.payment.salem.online;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface SalemActivationView extends MvpView {

    void showLoading(boolean active);

    void showError(String error);

    void success(String transId, Integer paymentId, String salemToken);

    void showSended();

    void startTimer(Integer sec);

}
