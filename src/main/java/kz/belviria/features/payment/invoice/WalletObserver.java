/*
 * Receives the wallet contracts that getContracts requests. onNext reads them only while a view is
 * attached.
 */
package kz.belviria.features.payment.invoice;

import kz.belviria.features.payment.wallet.pojo.WalletResponseData;

import rx.Observer;

class WalletObserver implements Observer<WalletResponseData> {
    final InvoicesPresenter presenter;

    WalletObserver(InvoicesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (presenter.getView() != null) {
        }
    }

    @Override
    public void onNext(WalletResponseData response) {
        if (presenter.getView() != null) {
            // is_active is read only when success is true, and is_closed only when is_active is
            // true as well.
            if (response.getSuccess()) {
                if (response.getResult().getIs_active()) {
                    if (!response.getResult().getIs_closed()) {
                    }
                }
            }
        }
    }
}
