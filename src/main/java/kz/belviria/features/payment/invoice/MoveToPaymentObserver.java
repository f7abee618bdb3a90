package kz.belviria.features.payment.invoice;

import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;

/**
 * Moves to the payment step for the created payment. onNext requires an attached view and non-null
 * paymentData. The view's moveToPayment is then called.
 */
class MoveToPaymentObserver implements Observer<Payment> {
    final InvoicesPresenter presenter;

    MoveToPaymentObserver(InvoicesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (presenter.getView() != null) {
            presenter.getView().showLoading(false);
            if (presenter.getView() != null) {
                presenter.getView().showLoading(false);
                presenter.getView().showError(ErrorUtils.getMessage(e));
            }
        }
    }

    @Override
    public void onNext(Payment payment) {
        presenter.getView().showLoading(false);
        Integer paymentId = payment.getPaymentData().getId();
        presenter.getView().moveToPayment(paymentId);

    }
}
