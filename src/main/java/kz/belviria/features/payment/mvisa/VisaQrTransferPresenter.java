/*
 * Drives a screen that loads the user's cards, asks for card details for a QR withdrawal and sends
 * a merchant push payment, and reports each step to an attached view. The three request methods
 * share the same order of steps. Each turns loading on, cancels any request still running,
 * subscribes to the new observable and stores its subscription. All three share the one
 * subscription field, so starting any request cancels the previous one and only the latest reaches
 * the view. Every callback checks for an attached view first, and both onError and onNext switch
 * loading off.
 */
package kz.belviria.features.payment.mvisa;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.visa.mvisa.sdk.models.facade.CardDetails;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.OWCardList;
import kz.belviria.features.payment.card.pojo.OpenWayCard;
import kz.belviria.features.payment.mvisa.pojo.PayPostCardDetailsRequest;
import kz.belviria.features.payment.mvisa.pojo.PayPostCardDetailsResponse;
import kz.belviria.features.payment.mvisa.pojo.VisaQrTransferRequest;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class VisaQrTransferPresenter extends MvpBasePresenter<VisaQrTransferView> {

    /**
     * Holds the one request in flight for all three request methods. Starting from an empty
     * subscription rather than null lets the first call run the unsubscribe check without a null
     * test.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Fetches the cards and, on success, gives the view the raw list together with its converted
     * CardDetails list.
     */
    void loadOpenWayCards() {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Cancelling the earlier request keeps its late callbacks from overwriting the view with
        // results from a request the user has already replaced.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager
                .getOpenWayCards()
                .subscribe(new Observer<OWCardList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are printed and then turned into a message for the view, so the
                        // request ends with loading switched off either way.
                        throwable.printStackTrace();
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(throwable));
                        }
                    }

                    @Override
                    public void onNext(OWCardList owCardList) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // A response can arrive normally but carry a failure flag, so that
                            // case is handled here and not in onError.
                            if (owCardList.getSuccess()){
                                // Both lists come from the same result and keep the same order, so
                                // entry i in one describes the same card as entry i in the other.
                                getView().setCards(owCardList.getResult(), getOpenWayCardList(owCardList.getResult()));
                            } else {
                                getView().showError("");
                            }
                        }
                    }
                });
    }

    /**
     * Builds one CardDetails per card, in input order, for the Visa SDK views.
     */
    private List<CardDetails> getOpenWayCardList(List<OpenWayCard> owCardList) {
        List<CardDetails> cardDetailsList = new ArrayList<>();
        for (OpenWayCard card : owCardList) {
            CardDetails details = new CardDetails();
            // Keeps only the last four characters of the PAN. A 16-character PAN gives characters
            // 12 to 15, and a null PAN gives an empty last-four.
            details.setCardNumberLastFour(card.getPan() != null ? card.getPan().substring(card.getPan().length() - 4) : "");
            // Removes every asterisk from the title, so "Gold **1234" becomes "Gold 1234".
            details.setCardNickName(card.getTitle().replace("*", ""));
            details.setNetworkName(card.getBrand());
            // Brands are matched as exact strings, and any brand other than these two leaves the
            // card colour and logo unset.
            if (card.getBrand().equals("VISA")) {
                details.setCardArtColor(AppContext.getAppContext().getResources().getColor(R.color.auth_secondary));
                details.setNetworkLogo(AppContext.getAppContext().getResources().getDrawable(R.drawable.payment_card_error));
            } else if (card.getBrand().equals("MASTERCARD")) {
                details.setCardArtColor(AppContext.getAppContext().getResources().getColor(R.color.card_art_mastercard));
                details.setNetworkLogo(AppContext.getAppContext().getResources().getDrawable(R.drawable.map_menu_search));
            }

            cardDetailsList.add(details);
        }
        return cardDetailsList;
    }


    /**
     * Sends the request and, on a successful response, hands its result object to the view.
     */
    void getPayPostCardDetail(PayPostCardDetailsRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = VisaQrTransferManager.withdrawMoneyToQRAccount(request)
                .subscribe(new Observer<PayPostCardDetailsResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(throwable));
                        }
                    }

                    @Override
                    public void onNext(PayPostCardDetailsResponse response) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // An unsuccessful flag shows an error built from a fixed code instead
                            // of the response contents.
                            if (response.isSuccess()) {
                                getView().setPayPostCardDetails(response.getResult());
                            } else {
                                getView().showError(ErrorUtils.getMessage(404));
                            }
                        }
                    }
                });
    }

    /**
     * Sends the payment and passes the response body to the view without reading it, so reading
     * and closing the OkHttp body is left to the view.
     */
    void merchantPushPayment(VisaQrTransferRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = VisaQrTransferManager.merchantPushPayment(request)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(throwable));
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().setMerchantPushPaymentResult(responseBody);
                        }
                    }
                });
    }
}
