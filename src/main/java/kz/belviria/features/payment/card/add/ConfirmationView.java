/*
 * Callbacks the confirmation presenter uses: attempts update, two error forms, loading state, and
 * the success and cancel endings.
 */
package kz.belviria.features.payment.card.add;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.payment.card.pojo.CardResponseData;

interface ConfirmationView extends MvpView {
    void setData(int attempts);

    void showError(CardResponseData error);

    void showError(String error, String token);

    void showLoading(boolean b);

    void success();

    void cancelled();
}
