/*
 * Callbacks the presenter uses to drive the amount screen: loading, errors, commission results and
 * final payment success.
 */
package kz.belviria.features.payment.salem.online;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.math.BigDecimal;

interface SalemAmountView extends MvpView {

    void showLoading(boolean pullToRefresh);

    void showError(String error);

    void success(String transId, Integer id, String token);

    void setCommission(BigDecimal amount);

    void showError();
}
