/*
 * Runs the education payment screen's server calls and reports their results to the attached
 * USMPaymentView. Each method turns on loading and enqueues an asynchronous Retrofit call through
 * PaymentManager. In the callback it turns loading off and either hands the parsed data to a view
 * setter or shows an error text. Every callback checks getView() first, since the reply may arrive
 * after the view was detached. createPayment takes a USMInvoice, the type that getUSMPayment
 * passes to setInvoiceData.
 */
package kz.belviria.features.payment.education;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.R;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.payment.pojo.USMInvoice;
import kz.belviria.features.payment.pojo.USMPaymentBody;
import kz.belviria.features.payment.pojo.USMResponse;
import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class USMPaymentPresenter extends MvpBasePresenter<USMPaymentView> {

    /**
     * Looks up a name by IIN and fills it in as the sender, together with the resident flag from
     * the same reply. A missing body and a null name both show the user-not-found text. A failed
     * call shows the message ErrorUtils derives from the throwable.
     */
    void getSenderName(String iin) {
        // Loading is shown only when a view is attached, but the request is sent in either case.
        if (getView() != null) getView().showLoading(true);

        PaymentManager.getFioByIinByCall(iin).enqueue(new Callback<Iin>() {
            @Override
            public void onResponse(Call<Iin> call, Response<Iin> response) {
                if (getView() != null) {
                    getView().showLoading(false);
                    if (response.body() != null) {
                        if (response.body().getName() != null) {
                            getView().setSenderName(response.body().getName(), response.body().isResident());
                        } else {
                            getView().showError(AppContext.getAppContext().getResources().getString(R.string.card2cash_user_not_found_error));
                        }
                    } else {
                        getView().showError(AppContext.getAppContext().getResources().getString(R.string.card2cash_user_not_found_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<Iin> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Same lookup and error handling as getSenderName, except that the name and resident flag go
     * to setStudentName.
     */
    void getStudentName(String iin) {
        if (getView() != null) getView().showLoading(true);

        PaymentManager.getFioByIinByCall(iin).enqueue(new Callback<Iin>() {
            @Override
            public void onResponse(Call<Iin> call, Response<Iin> response) {
                if (getView() != null) {
                    getView().showLoading(false);
                    if (response.body() != null) {
                        if (response.body().getName() != null) {
                            getView().setStudentName(response.body().getName(), response.body().isResident());
                        } else {
                            getView().showError(AppContext.getAppContext().getResources().getString(R.string.card2cash_user_not_found_error));
                        }
                    } else {
                        getView().showError(AppContext.getAppContext().getResources().getString(R.string.card2cash_user_not_found_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<Iin> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Sends the filled-in payment details. On a 2xx reply it passes the response's invoice to
     * setInvoiceData. Other codes become an error text through ErrorUtils.getMessage(int).
     */
    void getUSMPayment(USMPaymentBody paymentBody) {
        if (getView() != null) getView().showLoading(true);

        PaymentManager.getUSMPayment(paymentBody).enqueue(new Callback<USMResponse>() {
            @Override
            public void onResponse(Call<USMResponse> call, Response<USMResponse> response) {
                LogDog.d("onResponse");
                if (getView() != null) {
                    getView().showLoading(false);
                    // isSuccessful is true for any 2xx code, unlike the exact 200 check in
                    // CommissionCallback.
                    if (response.isSuccessful()) {
                        getView().setInvoiceData(response.body().getInvoiceData());
                    } else {
                        getView().showError(ErrorUtils.getMessage(response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<USMResponse> call, Throwable t) {
                LogDog.d("onFailure");
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Exchanges a card number for a token. The number is wrapped in CardRequestData, and on a 2xx
     * reply the token goes to setToken.
     */
    public void getToken(String cardNumber) {
        if (getView() != null) getView().showLoading(true);

        PaymentManager.getTokenByCall(new CardRequestData(cardNumber)).enqueue(new Callback<CardResponseData>() {
            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                LogDog.d("onResponse");
                if (getView() != null) {
                    getView().showLoading(false);
                    if (response.isSuccessful()) {
                        getView().setToken(response.body().getToken());
                    } else {
                        getView().showError(ErrorUtils.getMessage(response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                LogDog.d("onFailure");
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Creates a payment from an invoice. On a 2xx reply it calls chooseCard with the new payment's
     * id; the handling matches CreatePaymentCallback.
     */
    public void createPayment(USMInvoice invoiceData) {
        if (getView() != null) getView().showLoading(true);

        PaymentManager.createPayment(invoiceData).enqueue(new Callback<Payment>() {
            @Override
            public void onResponse(Call<Payment> call, Response<Payment> response) {
                LogDog.d("onResponse");
                if (getView() != null) {
                    getView().showLoading(false);
                    if (response.isSuccessful()) {
                        Integer paymentId = response.body().getPaymentData().getId();
                        getView().chooseCard(paymentId);
                    } else {
                        getView().showError(ErrorUtils.getMessage(response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<Payment> call, Throwable t) {
                LogDog.d("onFailure");
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

}
