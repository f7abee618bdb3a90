/*
 * Hides loading and hands the invoice list that createFinesInvoice fetches to the view's
 * startPayment. Errors hide loading and show the ErrorUtils message. Nothing reaches a detached
 * view.
 */
package kz.belviria.features.payment.invoice;

import kz.belviria.features.payment.invoice.pojo.Invoices;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;

class InvoicesStartPaymentAltObserver implements Observer<Invoices> {
    final InvoicesPresenter presenter;

    InvoicesStartPaymentAltObserver(InvoicesPresenter presenter) {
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
        }    }

    @Override
    public void onNext(Invoices invoices) {

        if (presenter.getView() != null) {
            presenter.getView().showLoading(false);
            // A null invoice list only hides loading. An empty list still goes to startPayment as
            // it is.
            if (invoices.getInvoiceData() != null &&
                    invoices.getInvoiceData() != null) {

                presenter.getView().startPayment(invoices.getInvoiceData());
            }
        }    }
}
