/*
 * Drives a payment history screen: its methods send requests through PaymentManager,
 * NewCardManager or User and push the results to the attached PaymentHistoryView. All but the name
 * check are enqueued Retrofit calls. Their callbacks check that a view is still attached before
 * they hide the spinner and show data or an error. The card-to-cash history call chains into the
 * card-to-card history call. The payment history and subscriptions requests run side by side and
 * share two flags, so the spinner is hidden only after both end. The name check is an Rx
 * subscription that each new check replaces and onStop releases.
 */
package kz.belviria.material.base.payment;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.ordercard.NewCardManager;
import kz.belviria.features.ordercard.pojo.IINData;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.credits.FullNameJSON;
import kz.belviria.features.payment.item.SubscriptionItem;
import kz.belviria.features.payment.pojo.PaymentHistory;
import kz.belviria.features.payment.pojo.PaymentHistoryData;
import kz.belviria.features.payment.pojo.SubscriptionsDatum;
import kz.belviria.material.base.payment.payment_history.module.Card2Cash;
import kz.belviria.material.base.payment.payment_history.module.Card2CashHistory;
import kz.belviria.material.base.payment.payment_history.module.TransferStatus;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class PaymentHistoryPresenter extends MvpBasePresenter<PaymentHistoryView> {
    /**
     * Holds the current name-check stream. It starts empty so that the unsubscribe checks in
     * checkTerrorists and onStop always have an object to test.
     */
    private Subscription subscription = Subscriptions.empty();
    /**
     * Set false when getHistoryPayment starts and true when its callback ends with a view
     * attached. The subscriptions callbacks read it to decide whether the spinner can be hidden.
     */
    private boolean historyRequestEnded = false;
    /**
     * Mirror of historyRequestEnded for getSubscriptions. The payment history callbacks read it
     * for the same spinner decision.
     */
    private boolean subscriptionsRequestEnded = false;

    public PaymentHistoryPresenter() {
    }

    /**
     * Looks up person data by the given INN and passes the full name to checkTerrorists, but only
     * for a resident with a known name. The spinner is hidden here and then turned on again by
     * checkTerrorists.
     */
    void loadUserData(String inn) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        NewCardManager.getUserDataByINN(inn).enqueue(new Callback<IINData>() {
            @Override
            public void onResponse(Call<IINData> call, Response<IINData> response) {
                if (response.body() != null) {
                    if (getView() != null) {
                        getView().showLoading(false);

                        // A missing name or a non-resident ends the flow silently: the spinner is
                        // already hidden and nothing is set on the view.
                        if (response.body().getFIO() == null || !response.body().isResident()) {
                            return;
                        }
                        FullNameJSON fullName = new FullNameJSON();
                        fullName.setFio(response.body().getFIO());

                        // Only reached with a view attached, so a detached view skips the check
                        // entirely.
                        checkTerrorists(fullName);
                    }
                } else if (getView() != null) {
                    // A null body, as Retrofit gives for a non-2xx response, is reported by
                    // mapping the HTTP status code through ErrorUtils.
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(response.code()));
                }
            }

            @Override
            public void onFailure(Call<IINData> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Runs the name check for the given full name. It shows either that name or a fixed error
     * string through setFio.
     */
    void checkTerrorists(FullNameJSON fullNameJSON) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        // Dropping the previous stream means only the latest check can deliver a result to the
        // view.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        subscription = User.checkTerrorists(fullNameJSON)
                .subscribe(new Observer<FullNameJSON>() {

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
                    public void onNext(FullNameJSON response) {
                        if (getView() != null) {
                            // Only the exact string "false" counts as a clear result. Any other
                            // value, for example "true" or "False", shows the
                            // R.string.terror_error text instead of the name.
                            if (response.getIsis().equals("false")) {
                                // The name shown comes from the argument passed in, not from the
                                // response object.
                                getView().setFio(fullNameJSON.getFio());
                                getView().showLoading(false);
                            } else {
                                getView().setFio(AppContext.getAppContext().getResources().getString(
                                        R.string.terror_error));
                                getView().showLoading(false);
                            }
                        }
                    }
                });
    }

    /**
     * Loads card-to-cash history and keeps only entries whose result status is exactly "success".
     * It hands them to setData and then starts getCard2CardHistory, leaving the spinner on for
     * that second request to hide.
     */
    public void getCard2CashHistory() {
        if (getView() != null) {
            getView().showLoading(true);
        }
        LogDog.d("getCard2CashHistory()");

        PaymentManager.getCard2CashHistoryByCall().enqueue(new Callback<Card2Cash>() {
            @Override
            public void onResponse(Call<Card2Cash> call, Response<Card2Cash> response) {
                if (response.body() != null) {
                    Card2Cash d = response.body();
                    List<Card2CashHistory> history = new ArrayList<>();
                    // Filtering keeps the server order. For example, items with statuses success,
                    // failed, success yield a two-element list.
                    for (Card2CashHistory c : d.getItems()) {
                        if (c.getResult().getStatus().equals("success")) {
                            history.add(c);
                        }
                    }
                    // With no view attached, the chained card-to-card request is not started
                    // either.
                    if (getView() == null) {
                        return;
                    }
                    getView().setData(history);
                    getCard2CardHistory();
                } else {
                    if (getView() == null) {
                        return;
                    }
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(response.code()));
                }
            }

            @Override
            public void onFailure(Call<Card2Cash> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                getView().showLoading(false);
                getView().showError(ErrorUtils.getMessage(t));
            }
        });
    }

    /**
     * Applies the same filtering as getCard2CashHistory, but to card-to-card transfers, and hides
     * the spinner itself on success. When called from getCard2CashHistory, the view gets this list
     * through a second setData call after the card-to-cash one.
     */
    public void getCard2CardHistory() {
        if (getView() != null) {
            getView().showLoading(true);
        }
        LogDog.d("getCard2CardHistory()");

        PaymentManager.getCard2CardHistoryByCall().enqueue(new Callback<Card2Cash>() {
            @Override
            public void onResponse(Call<Card2Cash> call, Response<Card2Cash> response) {
                if (response.body() != null) {
                    Card2Cash d = response.body();
                    List<Card2CashHistory> history = new ArrayList<>();
                    for (Card2CashHistory c : d.getItems()) {
                        if (c.getResult().getStatus().equals("success")) {
                            history.add(c);
                        }
                    }
                    if (getView() == null) {
                        return;
                    }
                    getView().setData(history);
                    getView().showLoading(false);
                } else {
                    if (getView() == null) {
                        return;
                    }
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(response.code()));
                }
            }

            @Override
            public void onFailure(Call<Card2Cash> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                getView().showLoading(false);
                getView().showError(ErrorUtils.getMessage(t));
            }
        });
    }

    /**
     * Releases the name-check stream. Enqueued Retrofit calls are left alone, so their callbacks
     * still run and find either a view or none.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    /**
     * Loads payments for a category and date range and skips entries whose operator id is
     * "vehicle" or "merchant". It pairs with getSubscriptions through the two completion flags.
     */
    public void getHistoryPayment(String categoryId, String dateFrom, String dateTo) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        // Reset before enqueueing, so that a subscriptions callback ending first does not hide the
        // spinner while this request is pending.
        historyRequestEnded = false;

        LogDog.d("getHistoryPayment()");
        PaymentManager.getPaymentHistoryByCallInPeriod(categoryId, dateFrom, dateTo).enqueue(new Callback<PaymentHistory>() {
            @Override
            public void onResponse(Call<PaymentHistory> call, Response<PaymentHistory> response) {
                LogDog.d("onResponse");
                List<PaymentModel> payment = new ArrayList<PaymentModel>();
                // A null body still reaches the view as an empty list, and no error is shown for a
                // non-2xx status.
                if (response.body() != null) {
                    for (PaymentHistoryData d : response.body().getPaymentHistoryData()) {
                        if (d.getOperatorId().equals("vehicle") || d.getOperatorId().equals("merchant")) {
                            continue;
                        }
                        payment.add(new PaymentModel(d.getData(), d.getId(), d.getOperatorId(), d.getCreateDate(), d.getPayDate(), d.getAmount()));
                    }
                }
                if (getView() == null) {
                    return;
                }
                getView().setPaymentData(payment);
                historyRequestEnded = true;
                // Example: if subscriptions already finished, subscriptionsRequestEnded is true
                // and this callback hides the spinner. Otherwise the subscriptions callback will
                // hide it when it ends.
                if (subscriptionsRequestEnded) {
                    getView().showLoading(false);
                }
                LogDog.d("onResponse");
            }

            @Override
            public void onFailure(Call<PaymentHistory> call, Throwable t) {
                // The flag is set only when a view is attached, so a callback arriving after
                // detach leaves it false.
                if (getView() == null) {
                    return;
                }
                historyRequestEnded = true;
                if (subscriptionsRequestEnded) {
                    getView().showLoading(false);
                }
                getView().showError(ErrorUtils.getMessage(t));
            }
        });
    }

    /**
     * Fetches one card-to-cash transfer's status by id and passes its code word and transfer code
     * to setResult.
     */
    public void getCard2CashStatus(String id) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        LogDog.d("getCard2CashStatus()");

        PaymentManager.getCard2CashStatusByCall(id).enqueue(new Callback<TransferStatus>() {
            @Override
            public void onResponse(Call<TransferStatus> call, Response<TransferStatus> response) {
                if (response.body() != null) {
                    TransferStatus st = response.body();
                    LogDog.d("Message card2cash: " + st.getParams().getCodeWord() + " " + st.getResult().getTransferCode());
                    if (getView() == null) {
                        return;
                    }

                    getView().setResult(st.getParams().getCodeWord(), st.getResult().getTransferCode());
                    getView().showLoading(false);
                } else {
                    if (getView() == null) {
                        return;
                    }
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(response.code()));
                }
            }

            @Override
            public void onFailure(Call<TransferStatus> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                getView().showLoading(false);
                getView().showError(ErrorUtils.getMessage(t));
            }
        });
    }

    /**
     * Loads the user's subscriptions, drops "vehicle" and "merchant" operators as
     * getHistoryPayment does, and maps each remaining entry to a SubscriptionItem.
     */
    public void getSubscriptions() {
        if (getView() != null) {
            getView().showLoading(true);
        }

        subscriptionsRequestEnded = false;

        LogDog.d("getSubscriptions()");
        PaymentManager.getSubscriptionsByCall().enqueue(new Callback<kz.belviria.features.payment.pojo.Subscriptions>() {
            @Override
            public void onResponse(Call<kz.belviria.features.payment.pojo.Subscriptions> call, Response<kz.belviria.features.payment.pojo.Subscriptions> response) {
                if (getView() == null) {
                    return;
                }
                // Unlike the history callback, this one updates the flag and spinner before
                // parsing, so the spinner can disappear before the list is set.
                subscriptionsRequestEnded = true;
                if (historyRequestEnded) {
                    getView().showLoading(false);
                }
                List<SubscriptionItem> payment = new ArrayList<SubscriptionItem>();
                if (response.body() != null) {
                    for (SubscriptionsDatum d : response.body().getSubscriptionsData()) {
                        if (d.getOperatorId().equals("vehicle") || d.getOperatorId().equals("merchant")) {
                            continue;
                        }
                        // The numeric id is converted with intValue, because the item takes an int
                        // id.
                        payment.add(new SubscriptionItem().withTitle(d.getData()).withId(d.getId().intValue()).withOperatorId(d.getOperatorId()));
                    }
                }
                getView().setSubscriptions(payment);
            }

            @Override
            public void onFailure(Call<kz.belviria.features.payment.pojo.Subscriptions> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                subscriptionsRequestEnded = true;
                if (historyRequestEnded) {
                    getView().showLoading(false);
                }
                getView().showError(ErrorUtils.getMessage(t));
            }
        });
    }

    /**
     * Deletes the subscription behind the given model, sending its payment id as a string. When
     * the server replies with a readable body, that text goes to confirmSubscriptionDeleted.
     */
    public void deleteSubscription(PaymentModel model) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        // Concatenating with an empty string turns the payment id into its string form for the
        // request.
        PaymentManager.deleteSubscription(model.getPaymentId() + "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogDog.d("deleteSubscription: onResponse");
                if (getView() != null) {
                    getView().showLoading(false);
                }

                String message = null;
                // A null body, as on a non-2xx response, throws NullPointerException here. Both
                // that and an IOException leave message null.
                try {
                    message = response.body().string();
                    LogDog.d("Body: " + message);
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }

                // Without a readable message the delete error is shown, so the row stays in the list.
                if (message != null && getView() != null) {
                    try {
                        getView().confirmSubscriptionDeleted(model, message);
                    } catch (NullPointerException e) {
                        getView().showError(AppContext.getAppContext().getString(R.string.delete_sub_error));
                    }
                } else if (message == null && getView() != null) {
                    getView().showError(AppContext.getAppContext().getString(R.string.delete_sub_error));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogDog.d("deleteSubscription: onFailure");
                // A transport failure is mapped through ErrorUtils instead of the fixed delete
                // error string.
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }
}
