/*
 * Contract the cards screen implements. It receives card items, wallet data, loading and error
 * state from the presenter, and performs the reloads the presenter requests after a deletion.
 */
package kz.belviria.features.payment.card;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.card.item.CardItem;
import kz.belviria.features.payment.wallet.pojo.WalletResponseData;

interface CardsView extends MvpView {
    void setData(List<CardItem> cardList);

    void loadData(String mobileNumber);

    void loadOpenWayCards();

    void showError(String error);

    void showLoading(boolean show);

    void setWalletData(WalletResponseData walletResponseData);
}
