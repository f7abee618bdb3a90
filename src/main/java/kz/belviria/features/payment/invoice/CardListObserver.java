/*
 * Handles the card list that loadOpenWayCards requests. On success the cards are converted with
 * the presenter's filterObjects and given to the view; on failure an error is shown. Each callback
 * hides loading, but only while a view is attached.
 */
package kz.belviria.features.payment.invoice;

import kz.belviria.features.payment.card.pojo.OWCardList;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;

class CardListObserver implements Observer<OWCardList> {
    final InvoicesPresenter presenter;

    CardListObserver(InvoicesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (presenter.getView() != null) {
            presenter.getView().showLoading(false);
            presenter.getView().showError(ErrorUtils.getMessage(e));
        }
    }

    @Override
    public void onNext(OWCardList owCardList) {
        if (presenter.getView() != null) {
            presenter.getView().showLoading(false);

            // A response with success false calls showError without a server message and sets no
            // cards.
            if (owCardList.getSuccess()) {
                presenter.getView().setCards(presenter.filterObjects(owCardList.getResult()));
            } else {
                presenter.getView().showError("");
            }
        }
    }
}
