/*
 * RxJava observer that routes the result of a tax invoice request to the view of a TaxPresenter. A
 * delivered Tax hides the spinner and hands its invoice data to setInvoice. An error hides the
 * spinner and shows either a fixed localized message or the throwable, as decided below. Its
 * handling is the same as the inline observer in TaxPresenter.getPaymentTax.
 */
package kz.belviria.material.base.tax;

import kz.belviria.R;
import kz.belviria.material.base.tax.detail.Tax;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

class TaxPaymentTaxObserver implements Observer<Tax> {

    final TaxPresenter presenter;

    TaxPaymentTaxObserver(TaxPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (presenter.getView() != null)
        {
            presenter.getView().showLoading(false);
            // Only HTTP status 500 gets the fixed string resource; other HTTP codes and non-HTTP
            // errors such as timeouts go to showError(Throwable).
            if (e instanceof HttpException && ((HttpException) e).code() == 500)
            {
                presenter.getView().showError(AppContext.getAppContext().getString(R.string.tax_kno_kbk_error));
            }
            else
            {
                presenter.getView().showError(e);
            }

        }
    }

    @Override
    public void onNext(Tax invoice) {
        if (presenter.getView() != null)
        {
            // Logs the invoice data before the spinner is hidden; its toString runs on every
            // result.
            LogDog.d("Message payment tax: " + invoice.getInvoiceData().toString());
            presenter.getView().showLoading(false);
            presenter.getView().setInvoice(invoice.getInvoiceData());
        }
    }
}
