/*
 * Receives the operator status that getActualStatus has already mapped from OperatorDatum. Every
 * callback checks for an attached view first, so a result arriving after the view detached changes
 * nothing.
 */
package kz.belviria.features.payment.invoice;

import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;

/**
 * Hides loading, then passes the operator payment status to the view. Errors show the ErrorUtils
 * message.
 */
class OperatorDataObserver implements Observer<OperatorData> {
    final InvoicesPresenter presenter;

    OperatorDataObserver(InvoicesPresenter presenter) {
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
    public void onNext(OperatorData payment) {
        // A status that arrives while no view is attached is dropped, not kept for a later attach.
        if (presenter.getView() != null) {
            presenter.getView().showLoading(false);

            presenter.getView().setPaymentStatus(payment);
        }
    }
}
