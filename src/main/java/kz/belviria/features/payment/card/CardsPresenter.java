/*
 * Loads, deletes and lists saved payment cards for a view, drawing on two card sources and a
 * wallet contract check. Each request method shows the view's loading state, cancels whatever
 * request the shared subscription holds, then stores the new subscription, so only the latest
 * request can update the view. Results are mapped into list items. After a delete, the view is
 * asked to reload, which leads back to a load method. Every non-empty callback checks that the
 * view is still attached before touching it.
 */
package kz.belviria.features.payment.card;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.item.CardItem;
import kz.belviria.features.payment.card.pojo.Card;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.DeleteCard;
import kz.belviria.features.payment.card.pojo.OWCardList;
import kz.belviria.features.payment.card.pojo.OWCardRequest;
import kz.belviria.features.payment.card.pojo.OWCardResponse;
import kz.belviria.features.payment.card.pojo.OpenWayCard;
import kz.belviria.features.payment.wallet.WalletManager;
import kz.belviria.features.payment.wallet.pojo.WalletResponseData;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class CardsPresenter extends MvpBasePresenter<CardsView> {
    /**
     * Single handle shared by all request methods. Starting with an empty subscription lets the
     * first call's unsubscribe check run without a null test.
     */
    private Subscription subscription = Subscriptions.empty();

    void loadData(String phone) {
        if (getView() != null)
            getView().showLoading(true);
        // Cancelling first stops an earlier load or delete from delivering stale results after
        // this request starts.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        CardRequestData requestData = new CardRequestData(phone);
        // The phone goes into the request body. The returned list is filtered to registered cards
        // before the view gets it.
        subscription = PaymentManager.getCards(requestData).subscribe(new Observer<List<Card>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (getView() != null) {
                    getView().showLoading(false);
                    // ErrorUtils turns the throwable into the text the view displays.
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(List<Card> cardList) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setData(getCardList(cardList));
                }
            }
        });
    }

    void loadOpenWayCards(OWCardRequest data) {
        if (getView() != null)
            getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getOpenWayCards().subscribe(new Observer<OWCardList>() {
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
            public void onNext(OWCardList owCardList) {
                if (getView() != null) {
                    getView().showLoading(false);

                    // A response can arrive normally yet report failure. In that case the view
                    // gets an empty error text instead of a list.
                    if (owCardList.getSuccess()) {
                        getView().setData(getOpenWayCardList(owCardList.getResult()));
                    } else {

                        getView().showError("");
                    }
                }
            }
        });
    }

    public void deleteCard(String token, DeleteCard card) {
        if (getView() != null)
            getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = PaymentManager.deleteCard(token, card).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // The refresh is routed through the view, which receives the logged-in
                    // profile's mobile number. The deleted card disappears only once that reload
                    // finishes.
                    getView().loadData(User.getProfile().getMobileNumber());
                }
            }
        });
    }

    public void deleteOpenWayCard(OWCardRequest data) {
        if (getView() != null)
            getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = PaymentManager.deleteOpenWayCard(data).subscribe(new Observer<OWCardResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(OWCardResponse owCardResponse) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // The view is told to fetch the OpenWay list again, so the removed card drops
                    // out.
                    getView().loadOpenWayCards();
                }
            }
        });
    }

    /**
     * Keeps only cards whose state is exactly "REGISTERED". The constant-first equals also skips
     * cards with a null state. For cards in states REGISTERED, null and any other value, one item
     * results. An empty input gives an empty list.
     */
    private List<CardItem> getCardList(List<Card> cardList) {
        List<CardItem> list = new ArrayList<>();

        for (Card card : cardList) {
            if ("REGISTERED".equals(card.getState())) {
                list.add(new CardItem().withId(card.getId()).withTitle(card.getTitle()).withNumber(card.getPan()).withBrand(card.getBrand()));
            }
        }

        return list;
    }

    /**
     * Unlike getCardList, maps every OpenWay card with no state filter and uses its card ID as the
     * item id.
     */
    private List<CardItem> getOpenWayCardList(List<OpenWayCard> cardList) {
        List<CardItem> list = new ArrayList<>();

        for (OpenWayCard card : cardList) {
            list.add(new CardItem().withId(card.getCardID()).withTitle(card.getTitle()).withNumber(card.getPan()).withBrand(card.getBrand()));
        }

        return list;
    }

    /**
     * Uses the same subscription field, so calling it cancels any card request still in flight,
     * and a later card request cancels it.
     */
    public void getContracts() {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = WalletManager.getContracts().subscribe(new Observer<WalletResponseData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure only hides the loading indicator. No error is shown, and the wallet
                // data stays as it was.
                if (getView() != null) {
                    getView().showLoading(false);
                }
            }

            @Override
            public void onNext(WalletResponseData walletResponseData) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // Wallet data reaches the view only when the call succeeded and the contract
                    // is active and not closed. Any other combination leaves the view unchanged.
                    if (walletResponseData.getSuccess() && walletResponseData.getResult().getIs_active() && !walletResponseData.getResult().getIs_closed()) {
                        getView().setWalletData(walletResponseData);
                    }
                }
            }
        });
    }

    /**
     * Cancels the pending request, whichever method started it, so no callback runs after the
     * owner stops.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
