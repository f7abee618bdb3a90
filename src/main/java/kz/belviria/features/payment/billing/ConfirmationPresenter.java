package kz.belviria.features.payment.billing;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.mikepenz.fastadapter.IItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.OpenWayResponseResult;
import kz.belviria.features.payment.item.StatusAlertItem;
import kz.belviria.features.payment.item.StatusDataItem;
import kz.belviria.features.payment.pojo.PaymentStart;
import kz.belviria.features.payment.pojo.PaymentStatus;
import kz.belviria.features.print2card.Print2CardManager;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.DateUtils;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Drives the payment confirmation screen: starts a payment, polls its status and turns the
 * responses into row lists for ConfirmationView. Only one status or decline request is tracked at
 * a time, through subscription.
 */
class ConfirmationPresenter extends MvpBasePresenter<ConfirmationView>
{
    private Subscription subscription = Subscriptions.empty();
    private int count = 0;
    /**
     * Counts failed statusPayment calls on the plain payment route. It is never reset, so every
     * status check this presenter makes shares the same five retries.
     */
    private int failedStatusCounter = 0;
    /**
     * Set by startPayment and read when building error rows. declinePayment sends its own id but
     * still shows this one on failure.
     */
    private int paymentId;

    void startPayment(final String accessToken, final PaymentStart paymentStart, final boolean isCard2card)
    {
        if (getView() != null)
        {
            getView().showProgressBar(true);
        }
        // Stored before the request so the callbacks and later status checks use the id of this
        // payment.
        paymentId = paymentStart.getPaymentId();


        PaymentManager.startPayment(accessToken, paymentStart)
                .enqueue(new Callback<PaymentStatus>()
                {
                    @Override
                    public void onResponse(Call<PaymentStatus> call, Response<PaymentStatus> response)
                    {
                        if (getView() != null)
                        {
                            getView().showLoading(false);
                            // These codes are read as a business error carried in the error body.
                            // Every other response, success included, moves on to the status
                            // check.
                            if (response.code() == 400 || response.code() == 404 || response.code() == 405 || response.code() == 500)
                            {
                                Gson gson = new Gson();
                                PaymentStatus paymentStatus = response.body();
                                TypeAdapter<PaymentStatus> adapter = gson.getAdapter(PaymentStatus.class);
                                try
                                {
                                    if (response.errorBody() != null)
                                    {
                                        // The error body replaces response.body(), which is
                                        // normally null for these codes.
                                        paymentStatus = adapter.fromJson(response.errorBody().string());
                                    }
                                    LogDog.d("Message supermarket" + paymentStatus.getError());
                                    // An error key present in ErrorUtils.map shows its mapped
                                    // text; any other key shows the unknown error text.
                                    boolean knownError = false;
                                    for (Map.Entry<String, String> entry : new ErrorUtils().map.entrySet())
                                    {
                                        if (entry.getKey().equals(paymentStatus.getError()))
                                        {
                                            knownError = true;
                                            getView().showLoading(false);
                                            getView().showProgressBar(false);
                                            LogDog.d("onError");
                                            getView().showError(genStatusData(entry.getValue(), paymentId));
                                        }
                                    }
                                    if (!knownError)
                                    {
                                        getView().showLoading(false);
                                        getView().showProgressBar(false);
                                        getView().showError(genStatusData(AppContext.getAppContext().getResources().getString(R.string.unknown_error), paymentId));
                                    }

                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                    getView().showError(genStatusData(AppContext.getAppContext().getResources().getString(R.string.unknown_error), paymentId));
                                }


                            } else
                            {
                                getView().showProgressBar(false);
                                statusPayment(accessToken, paymentStart, isCard2card);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentStatus> call, Throwable t)
                    {
                        // A transport failure is logged, the loading state is cleared and the
                        // error is shown.
                        LogDog.d("Message supermarket error");
                        if (getView() != null)
                        {
                            getView().showLoading(false);
                            getView().showProgressBar(false);
                            getView().showError(genStatusData(t, paymentId));
                        }
                    }
                });

    }

    /**
     * Asks for the payment status by one of three routes. A non-empty transId selects transfer, a
     * non-empty parcellogId selects parcel, and otherwise the plain payment status is used.
     * transId wins when both are set.
     */
    private void statusPayment(final String accessToken, final PaymentStart paymentStart, final boolean isCard2card)
    {
        if (getView() != null)
        {
            getView().showProgressBar(true);
        }
        // Cancels the previous request so only one status or decline response reaches the view.
        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
        CardRequestData statusRequest = new CardRequestData();
        // Every route sends the user's phone and the stored paymentId; the route-specific id is
        // added below.
        statusRequest.setPhone(User.getProfile().getMobileNumber());
        statusRequest.setPaymentId(String.valueOf(paymentId));
        LogDog.d("SSSsAlmostEnd" + paymentStart.getParcellogId());
        if (paymentStart.getTransId() != null && !paymentStart.getTransId().isEmpty())
        {
            statusRequest.setTransferId(paymentStart.getTransId());
            subscription = PaymentManager.statusTransfer(accessToken, statusRequest)
                    .subscribe(new Observer<PaymentStatus>()
                    {
                        @Override
                        public void onCompleted()
                        {
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            getView().showLoading(false);
                            getView().showProgressBar(false);
                            getView().showError(genStatusData(e, paymentId));
                        }

                        @Override
                        public void onNext(PaymentStatus paymentStatus)
                        {
                            getView().showLoading(false);
                            getView().showProgressBar(false);
                            getView().setData(genStatusData(paymentStatus, paymentId, isCard2card), true);

                        }
                    });
        } else
        {
            // Reached when transId is null or empty. A null or empty parcellogId selects the plain
            // payment status.
            if (!(paymentStart.getParcellogId() != null && !paymentStart.getParcellogId().isEmpty()))
            {
                subscription = PaymentManager.statusPayment(accessToken, statusRequest)
                        .subscribe(new Observer<PaymentStatus>()
                        {
                            @Override
                            public void onCompleted()
                            {
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                // Retries at once, with no delay. The counter is checked before it
                                // is incremented, so counter values 0 to 4 retry and the sixth
                                // failure shows the error. For example, with the counter at 4 the
                                // call retries and the counter becomes 5.
                                if (failedStatusCounter < 5)
                                {
                                    // The nested call unsubscribes this finished subscription and
                                    // replaces it with a new one.
                                    statusPayment(accessToken, paymentStart, isCard2card);
                                } else
                                {
                                    getView().showLoading(false);
                                    getView().showProgressBar(false);
                                    getView().showError(genStatusData(e, paymentId));
                                }
                                failedStatusCounter++;
                            }

                            @Override
                            public void onNext(PaymentStatus paymentStatus)
                            {
                                getView().showLoading(false);
                                getView().showProgressBar(false);
                                getView().setData(genStatusData(paymentStatus, paymentId, isCard2card), true);

                            }
                        });
            } else
            {
                LogDog.d("SSSsIsITEnd" + paymentStart.getParcellogId());
                statusRequest.setParcellogId(paymentStart.getParcellogId());
                subscription = PaymentManager.statusParcel(accessToken, statusRequest)
                        .subscribe(new Observer<PaymentStatus>()
                        {
                            @Override
                            public void onCompleted()
                            {
                            }

                            // The transfer and parcel routes show the first error without
                            // retrying.
                            @Override
                            public void onError(Throwable e)
                            {

                                getView().showLoading(false);
                                getView().showProgressBar(false);
                                getView().showError(genStatusData(e, paymentId));


                            }

                            @Override
                            public void onNext(PaymentStatus paymentStatus)
                            {
                                getView().showLoading(false);
                                getView().showProgressBar(false);
                                getView().setData(genStatusData(paymentStatus, paymentId, isCard2card), true);

                            }
                        });
            }
        }
    }

    /**
     * Sends the decline with the given id string; on success the view switches to its declined
     * state.
     */
    void declinePayment(final String accessToken, String paymentId)
    {
        getView().showLoading(true);
        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.declinePayment(accessToken, new CardRequestData(paymentId))
                .subscribe(new Observer<PaymentStatus>()
                {
                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        getView().showLoading(false);
                        // The error rows use the id stored by startPayment, not the id that was
                        // declined.
                        getView().showError(genStatusData(e, ConfirmationPresenter.this.paymentId));
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PaymentStatus paymentStatus)
                    {
                        getView().showLoading(false);
                        getView().setDecline();

                    }
                });
    }

    /**
     * Reports the print-to-card status; the outcome is ignored either way.
     */
    void updateP2CStatus(final String accessToken, String transactionId, String status)
    {
        retrofit2.Call<ResponseBody> call = Print2CardManager.updateP2CStatus(accessToken, transactionId, status);
        call.enqueue(new retrofit2.Callback<ResponseBody>()
        {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response)
            {
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t)
            {
            }
        });
    }

    /**
     * Builds the error rows: an error alert, the bill number and the throwable's localized
     * message, which may be null.
     */
    List<IItem> genStatusData(Throwable t, int paymentId)
    {
        List<IItem> items = new ArrayList<>();
        items.add(new StatusAlertItem().withError());
        items.add(new StatusDataItem()
                .withTitle(AppContext.getAppContext().getResources()
                        .getString(R.string.payment_bill_number))
                .withDesc(String.valueOf(paymentId)));
        items.add(new StatusDataItem()
                .withTitle(AppContext.getAppContext().getResources()
                        .getString(R.string.payment_bill_error_code))
                .withDesc(t.getLocalizedMessage()));

        return items;
    }

    /**
     * Builds the same rows as the Throwable overload, with a ready message as the error text.
     */
    List<IItem> genStatusData(String message, int paymentId)
    {
        List<IItem> items = new ArrayList<>();
        items.add(new StatusAlertItem().withError());
        items.add(new StatusDataItem()
                .withTitle(AppContext.getAppContext().getResources()
                        .getString(R.string.payment_bill_number))
                .withDesc(String.valueOf(paymentId)));
        items.add(new StatusDataItem()
                .withTitle(AppContext.getAppContext().getResources()
                        .getString(R.string.payment_bill_error_code))
                .withDesc(message));

        return items;
    }

    /**
     * Turns a status into rows by state: "offer" lists the card and amount for confirmation, and
     * "result" lists the outcome. Any other state returns an empty list. A null status or state
     * shows a connection error and also returns an empty list.
     */
    List<IItem> genStatusData(PaymentStatus paymentStatus, int paymentId, boolean isCard2card)
    {
        List<IItem> paymentInfo = new ArrayList<>();


        LogDog.d("SSSD" + paymentStatus + " " + paymentId + " " + isCard2card);
        if (paymentStatus != null && paymentStatus.getState() != null)
        {

            // Offer rows show the controls so the user can accept or decline.
            if (paymentStatus.getState().equals("offer"))
            {
                paymentInfo.add(new StatusDataItem()
                        .withTitle(AppContext.getAppContext().getResources()
                                .getString(R.string.payment_card_name))
                        .withDesc(paymentStatus.getSrc().getTitle()));

                paymentInfo.add(new StatusDataItem()
                        .withTitle(AppContext.getAppContext().getResources()
                                .getString(R.string.payment_card_number))
                        .withDesc(paymentStatus.getSrc().getPan()));

                paymentInfo.add(new StatusDataItem()
                        .withTitle(AppContext.getAppContext().getResources()
                                .getString(R.string.payment_transfer_sum))
                        .withDesc(paymentStatus.getAmount()));

                getView().setControlsVisibility(true);

            } else if (paymentStatus.getState().equals("result"))
            {
                // Result states other than "success" and "fail" add no rows.
                String paymentState = paymentStatus.getResult().getStatus();
                if (paymentState.equals("success"))
                {
                    paymentInfo.add(new StatusAlertItem().withSuccess(isCard2card));

                    // On success the bill number row shows the server token, not paymentId.
                    paymentInfo.add(new StatusDataItem()
                            .withTitle(AppContext.getAppContext().getResources()
                                    .getString(R.string.payment_bill_number))
                            .withDesc(paymentStatus.getToken()));

                    // A title of fewer than five characters makes substring throw. The row is then
                    // skipped and the remaining rows are still built. A 12-character title shows
                    // its first 7.
                    try
                    {
                        // Card title without its last five characters
                        paymentInfo.add(new StatusDataItem()
                        .withTitle(AppContext.getAppContext().getResources()
                                .getString(R.string.payment_card_name))
                        .withDesc(paymentStatus.getSrc().getTitle().substring(0, paymentStatus.getSrc().getTitle().length() - 5)));

                    } catch (StringIndexOutOfBoundsException e)
                    {
                        e.printStackTrace();
                    }

                    paymentInfo.add(new StatusDataItem()
                            .withTitle(AppContext.getAppContext().getResources()
                                    .getString(R.string.payment_card_number))
                            .withDesc(paymentStatus.getSrc().getPan()));

                    paymentInfo.add(new StatusDataItem()
                            .withTitle(AppContext.getAppContext().getResources()
                                    .getString(R.string.payment_transfer_sum)).withDesc(paymentStatus.getAmount()));

                    paymentInfo.add(new StatusDataItem()
                            .withTitle(AppContext.getAppContext().getResources()
                                    .getString(R.string.payment_transfer_time)).withDesc(DateUtils.format(paymentStatus.getStartedAt())));

                    getView().setPdfVisibility(true);

                } else if (paymentState.equals("fail"))
                {
                    paymentInfo.add(new StatusAlertItem().withError());

                    paymentInfo.add(new StatusDataItem()
                            .withTitle(AppContext.getAppContext().getResources()
                                    .getString(R.string.payment_bill_number))
                            .withDesc(paymentStatus.getToken()));

                    // Default text used when the response code is not in
                    // ErrorUtils.mapResponseCodes.
                    String mess = AppContext.getAppContext().getResources().getString(R.string.unknown_error_b);

                    LogDog.d("Status Error - ");
                    // Map keys are unique, so at most one entry matches.
                    for (Map.Entry<String, String> entry : new ErrorUtils().mapResponseCodes.entrySet())
                    {
                        if (entry.getKey().equals(paymentStatus.getResult().getResponseCode()))
                        {
                            mess = entry.getValue();
                        }
                    }

                    paymentInfo.add(new StatusDataItem()
                            .withTitle(AppContext.getAppContext().getResources()
                                    .getString(R.string.error_b))
                            .withDesc(mess));

                    // Shows the transaction id and its formatted timestamp on two lines.
                    paymentInfo.add(new StatusDataItem()
                            .withTitle(AppContext.getAppContext().getResources()
                                    .getString(R.string.more))
                            .withDesc(paymentStatus.getResult().getTrxId() + "\n" + DateUtils.format(paymentStatus.getResult().getTs())));
                }
            }
        } else
        {
            getView().showConnectionError(String.valueOf(paymentId));
        }

        return paymentInfo;
    }

    /**
     * Builds rows for an OpenWay result. Status "4" gives the success layout with the PDF shown;
     * any other status gives the error layout. Both hide the controls.
     */
    List<IItem> genStatusData(OpenWayResponseResult paymentStatus, int paymentId)
    {
        List<IItem> paymentInfo = new ArrayList<>();
        // A null result shows a connection error and returns an empty list.
        if (paymentStatus != null)
        {
            // A null status or profile throws NullPointerException here. It is caught, and the
            // rows added so far are returned.
            try
            {
                if (!paymentStatus.getStatus().equals("4"))
                {
                    paymentInfo.add(new StatusAlertItem().withError());
                    paymentInfo.add(new StatusDataItem()
                            .withTitle(AppContext.getAppContext().getResources()
                                    .getString(R.string.payment_owner))
                            .withDesc(User.getProfile().getFullName()));
                    // Amount and currency are shown only as a pair.
                    if (paymentStatus.getAmount() != null && paymentStatus.getCurrency() != null)
                    {
                        paymentInfo.add(new StatusDataItem()
                                .withTitle(AppContext.getAppContext().getResources()
                                        .getString(R.string.payment_transfer_sum))
                                .withDesc(paymentStatus.getAmount() + " " + paymentStatus.getCurrency()));
                    }

                    paymentInfo.add(new StatusDataItem()
                            .withTitle(AppContext.getAppContext().getResources()
                                    .getString(R.string.payment_bill_number))
                            .withDesc(String.valueOf(paymentId)));

                    if (paymentStatus.getDate() != null)
                    {

                        paymentInfo.add(new StatusDataItem()
                                .withTitle(AppContext.getAppContext().getResources()
                                        .getString(R.string.payment_transfer_time))
                                .withDesc(DateUtils.format(paymentStatus.getDate())));
                    }
                    if (paymentStatus.getRetMsg() != null)
                    {
                        paymentInfo.add(new StatusDataItem()
                                .withTitle(AppContext.getAppContext().getResources()
                                        .getString(R.string.error_b))
                                .withDesc(paymentStatus.getRetMsg()));
                    }

                    getView().setControlsVisibility(false);
                    getView().setPdfVisibility(false);

                } else
                {
                    paymentInfo.add(new StatusAlertItem().withSuccess(false));
                    paymentInfo.add(new StatusDataItem()
                            .withTitle(AppContext.getAppContext().getResources()
                                    .getString(R.string.payment_owner))
                            .withDesc(User.getProfile().getFullName()));

                    if (paymentStatus.getAmount() != null && paymentStatus.getCurrency() != null)
                    {
                        paymentInfo.add(new StatusDataItem()
                                .withTitle(AppContext.getAppContext().getResources()
                                        .getString(R.string.payment_transfer_sum))
                                .withDesc(paymentStatus.getAmount() + " " + paymentStatus.getCurrency()));
                    }
                    paymentInfo.add(new StatusDataItem()
                            .withTitle(AppContext.getAppContext().getResources()
                                    .getString(R.string.payment_bill_number))
                            .withDesc(String.valueOf(paymentId)));

                    if (paymentStatus.getDate() != null)
                    {

                        paymentInfo.add(new StatusDataItem()
                                .withTitle(AppContext.getAppContext().getResources()
                                        .getString(R.string.payment_transfer_time))
                                .withDesc(DateUtils.format(paymentStatus.getDate())));
                    }

                    getView().setControlsVisibility(false);
                    getView().setPdfVisibility(true);

                }
            } catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        } else
        {
            getView().showConnectionError(String.valueOf(paymentId));
        }

        return paymentInfo;
    }

    /**
     * Stops the pending status or decline request so its callbacks no longer update the view.
     */
    public void onStop()
    {
        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
    }
}
