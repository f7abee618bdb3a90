/*
 * Runs the card-information flow for the screen through three remote steps in ProcessingManager.
 * checkData() reads the stored processing status; depending on its age it loads the data directly
 * with sendRequest or checks the user by IIN with checkData(iin), or it asks the view for an IIN.
 * checkData(iin) leads either to the SMS step or to an error. All three steps share one
 * Subscription field: each new call cancels the one still running, so only the newest request can
 * update the view, and onStop cancels whatever is left. The callbacks check getView() for null
 * because the view can detach before a response arrives.
 */
package kz.belviria.features.payment.cardinfo;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.item.CardItem;
import kz.belviria.features.payment.card.pojo.Card;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class CardInfoPresenter extends MvpBasePresenter<CardInfoView> {

    /**
     * Starts as an empty subscription rather than null, so the isUnsubscribed and unsubscribe
     * calls work before the first request has been made.
     */
    private Subscription subscription = Subscriptions.empty();

    void checkData() {
        getView().showLoading(true);
        // Cancels any request still in flight, so its late response cannot reach the view after
        // this newer one.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = ProcessingManager.checkProcessing().subscribe(new Observer<CheckData>() {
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
            public void onNext(CheckData s) {

                if (getView() != null) {
                    getView().showLoading(false);
                    // A non-null client id means a processing record exists; without one, the user
                    // is asked for an IIN.
                    if (s.getClientId() != null) {
                        getView().showLoading(false);
                        Days d = null;
                        if (s.getConfirmedDate() != null) {
                            // confirmed date is "dd.MM.yy"
                            String year = "20" +
                                    s.getConfirmedDate().substring(6, 8);
                            String month = s.getConfirmedDate().substring(3, 5);
                            String day = s.getConfirmedDate().substring(0, 2);
                            LogDog.d(year + " " + month + " " + day);
                            // Counts the days from the confirmation date to today; for example,
                            // confirmed on 01.03.2024 and checked on 20.03.2024 gives 19, which is
                            // more than 15 and so leads to a new check.
                            d = Days.daysBetween(new LocalDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day)), new LocalDate());
                            LogDog.d(d.getDays());
                            getView().showLoading(false);
                            // More than 15 days since confirmation triggers a new IIN check, or
                            // the IIN dialog if the profile has no IIN. Otherwise the client id from
                            // this response is used directly to load card information.
                            if (d.getDays() > 15) {
                                if (User.getProfile().getIin() != null)
                                    checkData(User.getProfile().getIin());
                                else
                                    getView().showIINDialog();
                            } else {
                                // Only the client id is set on the request, taken from this status
                                // response.
                                ProcessingData processingData = new ProcessingData();
                                processingData.setClientId(s.getClientId());
                                // The status is passed to the view before the request starts.
                                getView().setCheckIIN(s);
                                getView().sendRequest(processingData);
                            }
                        } else if (User.getProfile().getIin() != null) {
                            checkData(User.getProfile().getIin());
                        } else {
                            getView().showIINDialog();
                        }
                    } else {
                        if (getView() != null)
                            getView().showIINDialog();
                    }
                }

            }
        });
    }

    /**
     * Checks a user by IIN; the SMS area opens only when the response has no error, has a client
     * id and has a phone number.
     */
    void checkData(String iin) {
        getView().showLoading(true);

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = ProcessingManager.checkProcessingIIN(iin).subscribe(new Observer<CheckIINData>() {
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
            public void onNext(CheckIINData s) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // An error string from the server takes precedence over every other field of
                    // the response.
                    if (s.getError() != null)
                        getView().showError(s.getError());
                    else {
                        if (s.getClientId() != null) {
                            getView().showLoading(false);
                            if (s.getPhone() != null) {
                                getView().showSMSArea(s);
                            } else
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.card_info_phone_not_found));
                        } else {
                            getView().showError(AppContext.getAppContext().getResources().getString(R.string.card_info_cards_not_found));
                        }
                    }

                }
                // Hides the spinner once more after whichever branch ran.
                if (getView() != null) {
                    getView().showLoading(false);
                }
            }
        });
    }

    /**
     * Loads card information for a client id and passes the list to the view, or shows an error.
     */
    void sendRequest(ProcessingData data) {
        getView().showLoading(true);

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = ProcessingManager.successInformation(data).subscribe(new Observer<List<CardInformationData>>() {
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
            public void onNext(List<CardInformationData> s) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // Errors arrive inside the first element of the list; a list with an error in
                    // a later element, or an empty list, goes straight to setData.
                    if (!s.isEmpty() && s.get(0).getError() != null) {
                        getView().showError(s.get(0).getError());
                    } else
                        getView().setData(s);
                }
            }
        });
    }

    /**
     * Keeps only cards whose state is "REGISTERED" and maps each one to a CardItem; putting the
     * constant first in equals means a null state is skipped instead of throwing.
     */
    private List<CardItem> getCardList(List<Card> cards) {
        List<CardItem> cardItems = new ArrayList<>();

        for (Card card : cards) {
            if ("REGISTERED".equals(card.getState())) {
                CardItem cardItem = new CardItem()
                        .withId(card.getId())
                        .withTitle(card.getTitle())
                        .withNumber(card.getPan())
                        .withBrand(card.getBrand());
                cardItems.add(cardItem);
            }
        }

        return cardItems;
    }

    /**
     * Cancels any pending request so no callback tries to update a view that is stopping.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
