/*
 * Handles the reply to a create-payment request. On a 2xx reply it passes the new payment's id to
 * chooseCard. Otherwise it shows an error text that ErrorUtils builds from the status code or the
 * thrown failure. Nothing is done when the presenter has no attached view.
 */
package kz.belviria.features.payment.education;

import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CreatePaymentCallback implements Callback<Payment> {

    final USMPaymentPresenter presenter;

    CreatePaymentCallback(USMPaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<Payment> call, Response<Payment> response) {
        LogDog.d("onResponse");
        if (presenter.getView() != null) {
            // Loading is cleared before the branch, so both the success path and the error path
            // end with it off.
            presenter.getView().showLoading(false);
            if (response.isSuccessful()) {
                Integer paymentId = response.body().getPaymentData().getId();
                presenter.getView().chooseCard(paymentId);
            } else {
                presenter.getView().showError(ErrorUtils.getMessage(response.code()));
            }
        }
    }

    @Override
    public void onFailure(Call<Payment> call, Throwable t) {
        LogDog.d("onFailure");
        if (presenter.getView() != null) {
            presenter.getView().showLoading(false);
            presenter.getView().showError(ErrorUtils.getMessage(t));
        }
    }
}
