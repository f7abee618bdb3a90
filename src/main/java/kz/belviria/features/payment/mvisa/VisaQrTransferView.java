/*
 * Callbacks the presenter calls on the screen: a loading toggle, an error message, and one result
 * setter for each request type, each called after loading is switched off.
 */
package kz.belviria.features.payment.mvisa;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.visa.mvisa.sdk.models.facade.CardDetails;

import java.util.List;

import kz.belviria.features.payment.card.pojo.OpenWayCard;
import kz.belviria.features.payment.mvisa.pojo.PayPostCardDetailsResult;

import okhttp3.ResponseBody;

interface VisaQrTransferView extends MvpView {

    /**
     * The two lists are parallel and the same length, one entry per card.
     */
    void setCards(List<OpenWayCard> owCardList, List<CardDetails> cardDetailsList);

    void setPayPostCardDetails(PayPostCardDetailsResult details);

    void showLoading(boolean show);

    /**
     * Receives message text, not a resource id.
     */
    void showError(String messageResId);

    void setMerchantPushPaymentResult(ResponseBody responseBody);
}
