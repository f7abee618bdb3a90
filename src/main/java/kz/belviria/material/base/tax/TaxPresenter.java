/*
 * MVP presenter that turns requests from a TaxView into PaymentManager calls and pushes results or
 * errors back to the view. Every Rx-based method shows the spinner, cancels whatever the shared
 * subscription still holds, and stores the new one there. As a result, at most one of these
 * requests is live, and starting another drops the earlier result. Each observer hides the spinner
 * and skips view calls while no view is attached. loadKBK, loadKNP and loadKNO form a chain, each
 * starting the next on success. calcCommission uses an enqueued Retrofit Call and leaves the
 * shared subscription alone.
 */
package kz.belviria.material.base.tax;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.math.BigDecimal;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.material.base.tax.detail.Kbk;
import kz.belviria.material.base.tax.detail.Kno;
import kz.belviria.material.base.tax.detail.Knp;
import kz.belviria.material.base.tax.detail.PaymentTax;
import kz.belviria.material.base.tax.detail.Tax;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class TaxPresenter extends MvpBasePresenter<TaxView>
{
    /**
     * Starts as an empty subscription that is already unsubscribed, so the first request cancels
     * nothing; each request replaces it and onStop cancels what it holds.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Fetches a Taxes result for body and passes its invoice data to setData.
     */
    public void loadData(final TaxBody body)
    {
        if (getView() != null)
        {
            getView().showLoading(true);
        }

        // Cancelling first keeps a slow earlier response from reaching the view after this newer
        // request.
        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getFines(body).subscribe(new Observer<Taxes>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onNext(Taxes list)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    LogDog.d("Message " + list.toString());
                    // onCompleted is empty, so the spinner is hidden only here or in onError.
                    getView().setData(list.getInvoiceData());
                }
            }
        });
    }

    /**
     * Exchanges a card number for a token and passes the token to setToken.
     */
    public void getToken(final String number)
    {
        if (getView() != null)
        {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getToken(new CardRequestData(number)).subscribe(new Observer<CardResponseData>()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onNext(CardResponseData cardData)
            {
                if (getView() != null)
                {
                    LogDog.d(cardData.getToken());
                    getView().showLoading(false);
                    getView().setToken(cardData.getToken());
                }
            }
        });
    }

    /**
     * Creates a tax payment from model, then asks the view to choose a card for the new payment
     * id, passing cardToken through unchanged. The model is modified before it is sent.
     */
    void createPayment(final TaxModel model, final String cardToken)
    {
        if (getView() != null)
        {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }

        // Replaces any IIN already on the model with the signed-in user's profile IIN.
        model.setIin(User.getProfile().getIin());

        // A model with an id also sends that id as the invoice id; with a null id the invoice id
        // is left as it was.
        if (model.getId() != null)
        {
            model.setInvoiceId(model.getId());
        }

        subscription = PaymentManager.createTaxPayment(model).subscribe(new Observer<Payment>()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onNext(Payment payment)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    // The payment id from the response is paired with the token captured when
                    // createPayment was called.
                    final Integer id = payment.getPaymentData().getId();

                    getView().chooseCard(id, cardToken);
                }
            }
        });
    }

    /**
     * Cancels the running Rx request so its callbacks do not reach the view after the screen
     * stops; a calcCommission Call is not affected.
     */
    public void onStop()
    {
        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
    }

    /**
     * Looks up a name for the given IIN and passes it to setFioByIin.
     */
    public void loadDataByIin(String iin)
    {
        if (getView() != null)
        {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getFioByData(iin).subscribe(new Observer<Iin>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onNext(Iin list)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().setFioByIin(list.getName());
                }
            }
        });
    }

    /**
     * First step of the reference-list chain: on success it sets the Kbk list and calls loadKNP,
     * which in turn calls loadKNO.
     */
    public void loadKBK()
    {
        if (getView() != null)
        {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getKBK().subscribe(new Observer<List<Kbk>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onNext(List<Kbk> kbk)
            {
                if (getView() != null)
                {
                    // Hidden here and shown again at once by loadKNP.
                    getView().showLoading(false);
                    getView().setListOfKbk(kbk);
                    LogDog.d("Message kbk: " + kbk.toArray().toString());
                    // loadKNP unsubscribes the subscription that is delivering this call; since
                    // onCompleted is empty, nothing is lost.
                    loadKNP();
                }
            }
        });
    }

    /**
     * Can also be called alone; in either case it continues to loadKNO after a successful
     * response.
     */
    public void loadKNP()
    {
        if (getView() != null)
        {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getKNP().subscribe(new Observer<List<Knp>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onNext(List<Knp> knp)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().setListOfKnp(knp);
                    LogDog.d("Message knp: " + knp.toArray().toString());
                    loadKNO();
                }
            }
        });
    }

    /**
     * Last step of the chain: it ends with setListOfKno and starts nothing further.
     */
    public void loadKNO()
    {
        if (getView() != null)
        {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getKNO().subscribe(new Observer<List<Kno>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onNext(List<Kno> kno)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().setListOfKno(kno);
                    LogDog.d("Message kno: " + kno.toArray().toString());
                }
            }
        });
    }

    /**
     * Fetches the Kno codes for one Kbk as plain strings and passes them to setListOfKnoByKbk.
     */
    public void loadKNObyKBK(String kbk)
    {
        if (getView() != null)
        {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getKNOByKbk(kbk).subscribe(new Observer<List<String>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().showError(e);
                }
            }

            @Override
            public void onNext(List<String> kno)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    getView().setListOfKnoByKbk(kno);
                }
            }
        });
    }

    /**
     * Requests an invoice for paymentTax and passes its invoice data to setInvoice.
     */
    public void getPaymentTax(PaymentTax paymentTax)
    {
        if (getView() != null)
        {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getPaymentTax(paymentTax).subscribe(new Observer<Tax>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                if (getView() != null)
                {
                    getView().showLoading(false);
                    // Example: a server 500 shows the fixed tax_kno_kbk_error text, while a 404 or
                    // a network error passes the throwable to showError(Throwable).
                    if (e instanceof HttpException && ((HttpException) e).code() == 500)
                    {
                        getView().showError(AppContext.getAppContext().getString(R.string.tax_kno_kbk_error));
                    }
                    else
                    {
                        getView().showError(e);
                    }

                }
            }

            @Override
            public void onNext(Tax invoice)
            {
                if (getView() != null)
                {
                    LogDog.d("Message payment tax: " + invoice.getInvoiceData().toString());
                    getView().showLoading(false);
                    getView().setInvoice(invoice.getInvoiceData());
                }
            }
        });
    }


    /**
     * Asks the commission endpoint for type "tax" with the sum as text and passes the result to
     * setCommission. The enqueued Call runs alongside any Rx request and is not cancelled by
     * onStop. The method never shows the spinner itself, yet every shown outcome hides it.
     */
    protected void calcCommission(BigDecimal summ)
    {

        // String.valueOf calls BigDecimal.toString, which keeps the scale: 1500.50 is sent as
        // "1500.50", and a value with a positive exponent such as 1E+3 is sent as "1E+3".
        Call<CommissionData> call = PaymentManager.getCommission("tax", String.valueOf(summ));
        call.enqueue(new Callback<CommissionData>()
        {
            @Override
            public void onResponse(Call<CommissionData> call, Response<CommissionData> response)
            {
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // takes the error branch.
                if (response.code() == 200)
                {
                    if (response.body() != null)
                    {
                        LogDog.d("SS4 " + response.body().getResponse().toString());
                        // The same rule as in TaxCommissionCallback applies: the status must equal
                        // "OK" exactly.
                        if (response.body().getResponse().getStatus().equals("OK"))
                        {
                            if (getView() != null)
                            {

                                LogDog.d("SDS2 " + response.body().getCommission());
                                getView().setCommission(response.body().getCommission());
                                getView().showLoading(false);
                            }

                        }
                        else
                        {
                            if (getView() != null)
                            {
                                getView().showError();
                                getView().showLoading(false);
                            }
                        }
                    }
                }
                else
                {
                    if (getView() != null)
                    {
                        getView().showError();
                        getView().showLoading(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommissionData> call, Throwable t)
            {
                if (getView() != null)
                {
                    getView().showError();
                    getView().showLoading(false);
                }
            }
        });
    }
}
