/*
 * Handles the reply to a commission request: it writes the commission or an error into the
 * presenter's current view. Each branch first checks that a view is still attached, because the
 * reply can arrive after the view was detached. Each branch that reaches the view also clears the
 * loading indicator.
 */
package kz.belviria.features.payment.education;

import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.utils.LogDog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CommissionCallback implements Callback<CommissionData> {

    final USMPaymentPresenter presenter;

    CommissionCallback(USMPaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<CommissionData> call, Response<CommissionData> response) {
        // Only HTTP 200 reaches the body checks. Any other code, including other 2xx codes, shows
        // the response's status message. A 200 with no body calls nothing on the view.
        if (response.code() == 200) {
            if (response.body() != null) {
                LogDog.d("SS4 " + response.body().getResponse().toString());
                // The status inside the body decides success. A 200 whose status is not exactly
                // "OK" is shown as an error using the HTTP message.
                if (response.body().getResponse().getStatus().equals("OK")) {
                    if (presenter.getView() != null) {
                        LogDog.d("SDS2 " + response.body().getCommission());
                        presenter.getView().setCommission(response.body().getCommission());
                        presenter.getView().showLoading(false);
                    }
                } else {
                    if (presenter.getView() != null) {
                        presenter.getView().showError(response.message());
                        presenter.getView().showLoading(false);
                    }
                }
            }
        } else {
            if (presenter.getView() != null) {
                presenter.getView().showError(response.message());
                presenter.getView().showLoading(false);
            }
        }
    }

    @Override
    public void onFailure(Call<CommissionData> call, Throwable t) {
        if (presenter.getView() != null) {
            presenter.getView().showError(t.getMessage());
            presenter.getView().showLoading(false);
        }
    }
}
