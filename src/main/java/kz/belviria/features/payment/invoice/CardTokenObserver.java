/*
 * Passes the token from a CardResponseData result to the view's setToken. An error hides loading
 * and shows the ErrorUtils message.
 */
package kz.belviria.features.payment.invoice;

import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;

class CardTokenObserver implements Observer<CardResponseData> {
    final InvoicesPresenter presenter;

    CardTokenObserver(InvoicesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.getView().showLoading(false);
        presenter.getView().showError(ErrorUtils.getMessage(e));
    }

    @Override
    public void onNext(CardResponseData cardResponseData) {
        // Only the token is read from the response, and loading stays as it was.
        presenter.getView().setToken(cardResponseData.getToken());
    }
}
