package kz.belviria.features.payment.invoice;

import kz.belviria.features.payment.pojo.OfflineOperatorData;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;

/**
 * The offline counterpart of OperatorDataObserver. It hides loading and passes the offline status
 * to the view. Errors show the ErrorUtils message.
 */
class OfflineOperatorDataObserver implements Observer<OfflineOperatorData> {
    final InvoicesPresenter presenter;

    OfflineOperatorDataObserver(InvoicesPresenter presenter) {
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
    public void onNext(OfflineOperatorData payment) {
        if (presenter.getView() != null) {
            presenter.getView().showLoading(false);

            presenter.getView().setOfflinePaymentStatus(payment);
        }
    }
}
