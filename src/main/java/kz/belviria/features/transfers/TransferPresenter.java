/*
 * Loads the user's card list and starts card-to-card transfers through the payment manager,
 * reporting progress and results back to the attached view. Both requests share one subscription
 * field, so starting either cancels whatever request is still running, and onStop cancels the
 * current one. Each callback checks for an attached view first, since a response can arrive after
 * the view is gone.
 */
package kz.belviria.features.transfers;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.item.PaymentCard;
import kz.belviria.features.payment.card.pojo.OWCardList;
import kz.belviria.features.payment.card.pojo.OWCardRequest;
import kz.belviria.features.payment.card.pojo.OpenWayCard;
import kz.belviria.features.transfers.pojo.TransferCard2CardDetails;
import kz.belviria.features.transfers.pojo.TransferCard2CardResponse;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class TransferPresenter extends MvpBasePresenter<TransferView> {

    /**
     * Starts as an empty subscription so the cancel checks below never see null.
     */
    private Subscription subscription = Subscriptions.empty();

    void loadOpenWayCards(OWCardRequest request) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        // Cancels a card or transfer request still in progress, so its callbacks can no longer
        // update the view.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getOpenWayCards()
                .subscribe(new Observer<OWCardList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(OWCardList cardList) {
                        if (getView() != null) {
                            getView().showLoading(false);

                            if (cardList.getSuccess()) {
                                getView().setCards(getOpenWayCardList(cardList.getResult()));
                            } else {
                                // A response that arrives but reports failure is shown with an
                                // empty message instead of exception text.
                                getView().showError("");
                            }
                        }
                    }
                });
    }

    /**
     * Copies each card's id, title, PAN and brand into a display item, keeping the server's order.
     * An empty input yields an empty list, which the fragment shows as a lone add-card entry.
     */
    private List<PaymentCard> getOpenWayCardList(List<OpenWayCard> cards) {
        List<PaymentCard> cardList = new ArrayList<>();
        for (OpenWayCard card : cards) {
            cardList.add(new PaymentCard()
                    .withId(card.getCardID())
                    .withTitle(card.getTitle())
                    .withNumber(card.getPan())
                    .withBrand(card.getBrand())
            );
        }
        return cardList;
    }

    void initiateTransfer(TransferCard2CardDetails details) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        // Same cancellation as for card loading: a pending card request is dropped when a transfer
        // starts.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.initiateTransfer(details)
                .subscribe(new Observer<TransferCard2CardResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(TransferCard2CardResponse response) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().activateTransfer(response);
                        }
                    }
                });
    }

    /**
     * Cancels whichever request is still pending; after it, no callback from that request reaches
     * the view.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
