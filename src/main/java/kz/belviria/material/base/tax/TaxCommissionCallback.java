/*
 * Retrofit callback that passes the result of a commission lookup to the view held by a
 * TaxPresenter. A 200 response whose body status is "OK" hands the commission to setCommission. A
 * non-200 code, a non-OK status or a transport failure shows the generic error instead. In each of
 * these outcomes the spinner is hidden afterwards, and all view calls are skipped while no view is
 * attached.
 */
package kz.belviria.material.base.tax;

import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.utils.LogDog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TaxCommissionCallback implements Callback<CommissionData> {

    /**
     * The view is read from the presenter anew in every branch, so a view detached before the
     * response arrives turns the callback into a no-op.
     */
    final TaxPresenter presenter;

    TaxCommissionCallback(TaxPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<CommissionData> call, Response<CommissionData> response) {
        if (response.code() == 200) {
            if (response.body() != null) {
                LogDog.d("SS4 " + response.body().getResponse().toString());
                // The status must equal "OK" exactly and case-sensitively; for example "ok" takes
                // the error branch.
                if (response.body().getResponse().getStatus().equals("OK")) {
                    if (presenter.getView() != null) {

                        LogDog.d("SDS2 " + response.body().getCommission());
                        presenter.getView().setCommission(response.body().getCommission());
                        presenter.getView().showLoading(false);
                    }

                } else {
                    if (presenter.getView() != null) {
                        presenter.getView().showError();
                        presenter.getView().showLoading(false);
                    }
                }
            }
        } else {
            if (presenter.getView() != null) {
                presenter.getView().showError();
                presenter.getView().showLoading(false);
            }
        }
    }

    @Override
    public void onFailure(Call<CommissionData> call, Throwable t) {
        if (presenter.getView() != null) {
            presenter.getView().showError();
            presenter.getView().showLoading(false);
        }
    }
}
