/*
 * Runs a three-step payment chain for the amount screen and works out commissions. transfer sends
 * the Transfer, and on a "yes" reply startSalemPayment fetches a token for the user's mobile
 * number. createSalemPayment then creates the payment from the transfer id and token and hands ids
 * and token to the view's success. All three steps share one subscription field: each cancels the
 * current subscription and stores its own, so onStop cancels whichever step is running.
 * calcCommission uses a separate Retrofit call outside that field, with a local fallback when the
 * server does not answer OK.
 */
package kz.belviria.features.payment.salem.online;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.features.payment.salem.online.pojo.TransferResponse;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class SalemAmountPresenter extends MvpBasePresenter<SalemAmountView> {

    /**
     * Never null, so the unsubscribe checks need no null test.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Loading stays visible across all three steps and is hidden only by an error or the final
     * success.
     */
    void transfer(Transfer transfer) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        subscription = PaymentManager.transfer(transfer)
                .subscribe(new Observer<TransferResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(TransferResponse response) {
                        if (getView() != null) {
                            // Only an exact "yes" goes on to the token step; any other value shows
                            // the server's error text.
                            if (response.getSuccess().equals("yes")) {
                                //success
                                startSalemPayment(response.getId());
                            } else {
                                getView().showLoading(false);
                                getView().showError(response.getErrorTxt());
                            }
                        }
                    }
                });
    }

    public void startSalemPayment(String transId) {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        // The token request is keyed on the profile's mobile number.
        CardRequestData requestData = new CardRequestData(User.getProfile().getMobileNumber());
        subscription = PaymentManager.getToken(requestData)
                .subscribe(new Observer<CardResponseData>() {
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
                    public void onNext(CardResponseData cardResponseData) {
                        // transId is carried over from the enclosing call into the payment step.
                        createSalemPayment(transId, cardResponseData.getToken());
                    }
                });
    }

    private void createSalemPayment(String transId, String token) {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        // systemId and iin are sent as empty strings.
        Map<String, String> body = new HashMap<>();
        body.put("token", token);
        body.put("transferId", transId);
        body.put("systemId", "");
        body.put("iin", "");

        subscription = PaymentManager.createSalemPayment(body)
                .subscribe(new Observer<Payment>() {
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
                    public void onNext(Payment payment) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // Returns the transfer id, the created payment's id and the token
                            // used, which success passes to the next screen.
                            getView().success(transId, payment.getPaymentData().getId(), token);
                        }
                    }
                });
    }

    /**
     * Cancels only the chained transfer steps. An enqueued commission call still completes and
     * reaches the view if it is attached.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    /**
     * Answers arrive through setCommission, which ignores them once the total is hidden. The
     * fallback is 0.5% of the amount clamped to 150..1000. For example, 10000 gives about 50,
     * raised to 150; 100000 gives about 500, shown as 500.00 after rounding; 300000 gives about
     * 1500, capped at 1000.
     */
    protected void calcCommission(BigDecimal amount) {
        Call<CommissionData> call = PaymentManager.getCommission("transfer", String.valueOf(amount));
        call.enqueue(new Callback<CommissionData>() {
            @Override
            public void onResponse(Call<CommissionData> call, Response<CommissionData> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        LogDog.d("SS4" + response.body().getResponse().toString());
                        // Only status "OK" uses the server's commission; any other status uses the
                        // fallback and also shows the service dialog.
                        if (response.body().getResponse().getStatus().equals("OK")) {
                            if (getView() != null) {
                                try {
                                    // A NumberFormatException here, for example from setCommission
                                    // parsing the field, is printed and leaves correctAmount
                                    // false.
                                    getView().setCommission(response.body().getCommission());
                                } catch (
                                        NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            if (getView() != null) {
                                BigDecimal commission = amount.multiply(new BigDecimal(0.005));

                                // A result of -1 means below 150, and 1 means above 1000.
                                if (commission.compareTo(BigDecimal.valueOf(150L)) == -1) {
                                    commission = BigDecimal.valueOf(150);
                                } else if (commission.compareTo(BigDecimal.valueOf(1000L)) == 1) {
                                    commission = BigDecimal.valueOf(1000);
                                }

                                getView().setCommission(commission);
                                getView().showError();
                            }
                        }
                    }
                } else {
                    // Any code other than 200 uses the same fallback as a non-OK status.
                    if (getView() != null) {
                        getView().showError();
                        BigDecimal commission = amount.multiply(new BigDecimal(0.005));
                        if (commission.compareTo(BigDecimal.valueOf(150L)) == -1) {
                            commission = BigDecimal.valueOf(150);
                        } else if (commission.compareTo(BigDecimal.valueOf(1000L)) == 1) {
                            commission = BigDecimal.valueOf(1000);
                        }
                        getView().setCommission(commission);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommissionData> call, Throwable t) {
                // A network failure also falls back to the local commission.
                if (getView() != null) {
                    getView().showError();
                    BigDecimal commission = amount.multiply(new BigDecimal(0.005));
                    if (commission.compareTo(BigDecimal.valueOf(150L)) == -1) {
                        commission = BigDecimal.valueOf(150);
                    } else if (commission.compareTo(BigDecimal.valueOf(1000L)) == 1) {
                        commission = BigDecimal.valueOf(1000);
                    }
                    getView().setCommission(commission);
                }
            }
        });
    }

}
