/*
 * Handles the result of checkTerrorists for a name found by IIN. When the result's isis value is
 * "false", the view gets the name held in fio. Any other value shows the
 * invoices_terrorists_error_message string resource. Errors hide loading and show the ErrorUtils
 * message.
 */
package kz.belviria.features.payment.invoice;

import kz.belviria.R;
import kz.belviria.features.payment.credits.FullNameJSON;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;

class FullNameObserver implements Observer<FullNameJSON> {
    final InvoicesPresenter presenter;
    /**
     * Holds the name that was sent for checking; setFio takes the name from here, not from the
     * response.
     */
    final FullNameJSON fio;

    FullNameObserver(InvoicesPresenter presenter, FullNameJSON fio) {
        this.presenter = presenter;
        this.fio = fio;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (presenter.getView() != null) {
            presenter.getView().showLoading(false);
            presenter.getView().showError(ErrorUtils.getMessage(e));
        }
    }

    @Override
    public void onNext(FullNameJSON data) {

        if (presenter.getView() != null) {
            if (data.getIsis().equals("false")) {
                presenter.getView().showLoading(false);
                presenter.getView().setFio(fio.getFio());
            } else {
                presenter.getView().showError(AppContext.getAppContext().getResources().getString(R.string.invoices_terrorists_error_message));
                presenter.getView().showLoading(false);
            }
        }
    }
}
