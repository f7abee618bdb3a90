/*
 * Receives the single invoice that the rental request of createInvoice returns and starts payment
 * with it. Errors hide loading and show the ErrorUtils message. Both callbacks skip the view once
 * it has detached.
 */
package kz.belviria.features.payment.invoice;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.invoice.pojo.PaymentInvoices;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;

class PaymentInvoicesObserver implements Observer<PaymentInvoices> {
    final InvoicesPresenter presenter;

    PaymentInvoicesObserver(InvoicesPresenter presenter) {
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
    public void onNext(PaymentInvoices invoices) {

        if (presenter.getView() != null) {
            presenter.getView().showLoading(false);
            // A null invoice only hides loading.
            if (invoices.getInvoiceData() != null &&
                    invoices.getInvoiceData() != null) {

                // startPayment takes a list, so the one invoice is wrapped in a new one-element
                // list.
                List<Invoice> invoiceList = new ArrayList<>();
                invoiceList.add(invoices.getInvoiceData());
                presenter.getView().startPayment(invoiceList);
            }
        }
    }
}
