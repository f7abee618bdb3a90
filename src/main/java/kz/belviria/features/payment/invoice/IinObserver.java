/*
 * First step of the IIN check that checkIIN starts. The looked-up name is turned into a
 * FullNameJSON and handed, with the IIN, to checkTerrorists, whose FullNameObserver finishes the
 * check. Errors hide loading and show the ErrorUtils message.
 */
package kz.belviria.features.payment.invoice;

import kz.belviria.features.payment.credits.FullNameJSON;
import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;

class IinObserver implements Observer<Iin>{
    final InvoicesPresenter presenter;
    final String iin;

    IinObserver(InvoicesPresenter presenter, String iin) {
        this.presenter = presenter;
        this.iin = iin;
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
    public void onNext(Iin data) {
        if (presenter.getView() != null) {
            presenter.getView().showLoading(false);
            FullNameJSON fio = new FullNameJSON();
            fio.setFio(data.getName());
            // checkTerrorists shows loading again and replaces the presenter's shared
            // subscription, which ends the subscription of this lookup.
            presenter.checkTerrorists(fio, iin);
        }
    }
}
