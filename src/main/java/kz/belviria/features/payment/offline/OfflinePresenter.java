/*
 * Drives the offline payment screen by sending each user action to PaymentManager or User and
 * reporting results through OfflineView. Every method follows the same pattern: show loading,
 * cancel the single shared subscription, subscribe to one request, then hide loading and pass on
 * either the result or an error message. Because all methods share one Subscription field,
 * starting any request drops the one still running, so only the latest call can update the view.
 * Some calls form chains: checkIIN leads into checkTerrorists, and createPayment ends in
 * chooseCard. Each callback first checks getView(), so replies that arrive after the view detaches
 * are ignored.
 */
package kz.belviria.features.payment.offline;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.CardRequestData;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.features.payment.credits.FullNameJSON;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.offline.pojo.OfflineField;
import kz.belviria.features.payment.offline.pojo.OfflineInvoice;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class OfflinePresenter extends MvpBasePresenter<OfflineView> {
    /**
     * Single slot for the request in flight, shared by every method. It starts as an empty
     * subscription, so it is never null and the first cancel needs no null check.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Loads the field descriptions for one contractor and hands the list to buildInterface so the
     * view can build its form.
     */
    public void getOfflineFields(String contractorId) {
        if (getView() != null) getView().showLoading(true);
        // Cancels the previous request before replacing the field; otherwise a late reply from an
        // earlier call could still reach the view after this one starts.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getOfflineFields(contractorId).subscribe(new Observer<List<OfflineField>>() {
            // Completion does nothing, because loading is already hidden in onNext or onError.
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
            public void onNext(List<OfflineField> list) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().buildInterface(list);
                }
            }
        });
    }


    /**
     * First step of the IIN check: looks up the name for the IIN, then passes it to
     * checkTerrorists. fieldValue is not used here and goes through unchanged to setFio.
     */
    void checkIIN(String iin, Boolean fieldValue) {
        if (getView() != null) getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getFioByData(iin).subscribe(new Observer<Iin>() {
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
            public void onNext(Iin iinData) {
                if (getView() != null) {
                    getView().showLoading(false);
                    FullNameJSON json = new FullNameJSON();
                    json.setFio(iinData.getName());
                    // Starting the second step from inside onNext replaces the shared subscription
                    // with the terrorist-list request. checkTerrorists shows loading again
                    // straight after it was hidden above.
                    checkTerrorists(json, iin, fieldValue);
                }
            }
        });
    }

    /**
     * Sends the name to User.checkTerrorists and gives the name to the view only when the reply
     * clears it. Any other reply shows the terror_error string instead.
     */
    void checkTerrorists(FullNameJSON fio, String iin, Boolean fieldValue) {
        if (getView() != null) getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = User.checkTerrorists(fio).subscribe(new Observer<FullNameJSON>() {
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
                    // The flag arrives as text and must equal "false" exactly. For example, "true"
                    // or "False" both go to the error branch.
                    if (response.getIsis().equals("false")) {
                        getView().showLoading(false);
                        getView().setFio(fio.getFio(), fieldValue);
                    } else {
                        getView().showError(AppContext.getAppContext().getResources().getString(R.string.terror_error));
                        getView().showLoading(false);
                    }
                }
            }
        });
    }

    /**
     * Asks for the commission of the "offline" invoice type for this amount.
     */
    public void calcCommission(String amount) {
        if (getView() != null) getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getCommissionInvoice("offline", amount).subscribe(new Observer<CommissionData>() {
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
            public void onNext(CommissionData commissionData) {
                if (getView() == null) return;
                getView().showLoading(false);
                // Only an "OK" status updates the total. Any other status just hides loading and
                // shows no message.
                if (commissionData.getResponse().getStatus().equals("OK"))
                    getView().setTotal(commissionData);
            }
        });
    }

    /**
     * Creates an offline invoice from the collected field data and hands its invoice data to
     * startPayment, which is the view's next step.
     */
    void buildOfflinePayment(OfflinePaymentData fieldData) {
        if (getView() != null) getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.createOfflineInvoice(fieldData).subscribe(new Observer<OfflineInvoice>() {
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
            public void onNext(OfflineInvoice offlineInvoice) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().startPayment(offlineInvoice.getInvoiceData());
                }
            }
        });
    }

    /**
     * Exchanges a pan token for a card token and passes the token to setToken.
     */
    public void getToken(String panToken) {
        if (getView() != null) getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getToken(new CardRequestData(panToken)).subscribe(new Observer<CardResponseData>() {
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
            public void onNext(CardResponseData invoice) {
                if (getView() != null) {
                    // Unlike the other callbacks, this one does not change the loading indicator;
                    // it only passes the token on.
                    getView().setToken(invoice.getToken());
                }
            }
        });
    }

    /**
     * Prepares the invoice in place, creates a payment from it, and hands the new payment id to
     * chooseCard.
     */
    void createPayment(Invoice invoice) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // A null or empty IIN falls back to the IIN from the user's profile. The invoice object
        // itself is changed before it is sent.
        if (invoice.getIin() == null || invoice.getIin().isEmpty()) invoice.setIin(User.getProfile().getIin());
        // Copies the id into invoiceId only when the id is present. A null id leaves invoiceId as
        // it was.
        if (invoice.getId() != null) invoice.setInvoiceId(invoice.getId());
        subscription = PaymentManager.createPayment(invoice).subscribe(new Observer<Payment>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // A 404 is recognised by the exact exception message text and mapped to the
                    // message for code 777. Every other error uses the general mapping.
                    if ("HTTP 404 Not Found".equals(e.getMessage())) {
                        getView().showError(ErrorUtils.getMessage(777));
                    } else {
                        getView().showError(ErrorUtils.getMessage(e));
                    }
                }
            }

            @Override
            public void onNext(Payment payment) {
                if (getView() == null) return;
                getView().showLoading(false);
                // Only the id of the created payment is passed on; the view picks a card for it.
                Integer paymentId = payment.getPaymentData().getId();
                getView().chooseCard(paymentId);
            }
        });
    }
}
