/*
 * Delivers the commission that calcCommission requests. A response whose status is "OK" reaches
 * the view's setTotal, and errors show the ErrorUtils message. Nothing reaches the view once it
 * has detached.
 */
package kz.belviria.features.payment.invoice;

import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;

class CommissionObserver implements Observer<CommissionData> {
    final InvoicesPresenter presenter;

    CommissionObserver(InvoicesPresenter presenter) {
        this.presenter = presenter;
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
    public void onNext(CommissionData commissionData) {

        if (presenter.getView() == null) {
            return;
        }
        presenter.getView().showLoading(false);
        // Any other status only hides loading, and the total shown before is left unchanged.
        if (commissionData.getResponse().getStatus().equals("OK")) {
            presenter.getView().setTotal(commissionData);
        }
    }
}
