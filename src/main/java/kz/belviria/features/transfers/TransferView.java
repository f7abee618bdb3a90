/*
 * Callbacks the transfer presenter uses to drive the screen: toggling the loading indicator,
 * reporting errors, supplying the card list and handing over the transfer response.
 */
package kz.belviria.features.transfers;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.card.item.PaymentCard;
import kz.belviria.features.transfers.pojo.TransferCard2CardResponse;

public interface TransferView extends MvpView {

    public void showLoading(boolean isLoading);

    public void showError(String error);

    void setCards(List<PaymentCard> cardsList);

    void activateTransfer(TransferCard2CardResponse response);
}
