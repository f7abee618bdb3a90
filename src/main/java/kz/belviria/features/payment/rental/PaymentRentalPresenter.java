/*
 * Runs the rental payment screen's server calls and passes each result or error to the attached
 * PaymentRentalView. Each public action shows loading, cancels whatever request is still held in
 * the one shared subscription, starts a new request through PaymentManager or User, and hides
 * loading when it ends. checkIIN chains into checkTerrorists, which ends in startCheck;
 * checkRentalPayment ends in moveToPayment, createRentalInvoice in startPayment, and createPayment
 * in chooseCard. Because all actions share one subscription field, starting any action cancels a
 * pending one of any kind. Every callback checks for a view first, because the view may detach
 * while a request is running.
 */
package kz.belviria.features.payment.rental;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.credits.FullNameJSON;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.invoice.pojo.PaymentInvoices;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceRequest;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceResponse;
import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class PaymentRentalPresenter extends MvpBasePresenter<PaymentRentalView> {
    /**
     * One handle shared by every request. It starts as an empty subscription, so the
     * isUnsubscribed and unsubscribe calls never meet null.
     */
    private Subscription subscription = Subscriptions.empty();

    public PaymentRentalPresenter() {
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            subscription.unsubscribe();
        }
    }

    /**
     * Asks for the commission on this IIN, using a fixed type literal. The view receives the total
     * only when the response status is "OK".
     */
    public void calcCommission(String iin) {

        if (getView() != null)
            getView().showLoading(true);

        // Cancelling first means the newest call replaces any pending request, including one
        // started by a different method.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }


        subscription = PaymentManager.getCommissionInvoice("fnsk", iin)
                .subscribe(new Observer<CommissionData>() {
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
                    public void onNext(CommissionData total) {
                        // The view may have detached while the request was running.
                        if (getView() == null)
                            return;
                        getView().showLoading(false);
                        // The match is exact. Any other status, such as "ERROR", hides loading and
                        // shows no message and no total.
                        if (total.getResponse().getStatus().equals("OK"))
                            getView().setTotal(total);
                    }
                });
    }

    /**
     * Looks up the name registered to the IIN, then hands it to checkTerrorists. The chain
     * continues only while a view is attached.
     */
    void checkIIN(String iin) {
        if (getView() != null)
            getView().showLoading(true);

        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        subscription = PaymentManager.getFioByData(iin)
                .subscribe(new Observer<Iin>() {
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
                            // Wraps the name that was found in a FullNameJSON, which is the
                            // request body for the screening call.
                            FullNameJSON data = new FullNameJSON();
                            data.setFio(iinData.getName());
                            // checkTerrorists replaces this lookup's subscription in the shared
                            // field. From then on, detachView and later actions cancel the
                            // screening request instead of the lookup.
                            checkTerrorists(data, iin);
                        }
                    }
                });
    }

    /**
     * Screens the name and lets the flow continue only when the returned isis value is exactly the
     * string "false". Any other value, such as "true", shows the terror_error message. startCheck
     * receives the name that was sent, not the one returned.
     */
    void checkTerrorists(FullNameJSON fio, String iin) {
        if (getView() != null)
            getView().showLoading(true);

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = User.checkTerrorists(fio)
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
                    public void onNext(FullNameJSON fullNameJSON) {
                        if (getView() != null) {
                            if (fullNameJSON.getIsis().equals("false")) {
                                getView().showLoading(false);
                                getView().startCheck(fio.getFio());
                            } else {
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.terror_error));
                                getView().showLoading(false);
                            }
                        }
                    }
                });
    }


    /**
     * Checks rental invoice data with the server. Both an HTTP 502 and an empty result are
     * reported as wrong invoice data.
     */
    void checkRentalPayment(RentalPaymentInvoiceRequest rentalPaymentInvoiceRequest) {
        if (getView() != null)
            getView().showLoading(true);

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }


        subscription = PaymentManager.checkRentalPayment(rentalPaymentInvoiceRequest)
                .subscribe(new Observer<RentalPaymentInvoiceResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLoading(false);

                            if (e instanceof HttpException) {

                                // Example: an HttpException with code 502 shows
                                // error_wrong_invoice_data, while a 500 shows the generic message
                                // from ErrorUtils.
                                if (((HttpException) e).code() == 502)
                                    getView().showError(AppContext.getAppContext().getResources().getString(R.string.error_wrong_invoice_data));
                                else
                                    getView().showError(ErrorUtils.getMessage(e));
                            } else {

                                getView().showError(ErrorUtils.getMessage(e));
                            }
                        }
                    }

                    @Override
                    public void onNext(RentalPaymentInvoiceResponse rentalPaymentInvoiceResponse) {
                        if (getView() != null) {
                            // The null check runs before isEmpty, so a missing list and an empty
                            // list both produce the same message as a 502.
                            if (rentalPaymentInvoiceResponse.getData1()==null || rentalPaymentInvoiceResponse.getData1().isEmpty()) {
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.error_wrong_invoice_data));
                                getView().showLoading(false);
                            } else {

                                getView().showLoading(false);
                                getView().moveToPayment(rentalPaymentInvoiceResponse);
                            }
                        }
                    }
                });
    }

    /**
     * Creates the rental invoice and passes its invoice data to startPayment. If the response has
     * no invoice data, loading is hidden and nothing else happens.
     */
    void createRentalInvoice(RentalPaymentInvoiceRequest rentalPaymentInvoiceRequest) {

        if (getView() != null)
            getView().showLoading(true);

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.createRentalInvoice(rentalPaymentInvoiceRequest)
                .subscribe(new Observer<PaymentInvoices>() {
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
                    public void onNext(PaymentInvoices paymentInvoices) {
                        if (getView() != null) {
                            getView().showLoading(false);

                            if (paymentInvoices.getInvoiceData() != null && paymentInvoices.getInvoiceData() != null) {
                                getView().startPayment(paymentInvoices.getInvoiceData());
                            }
                        }
                    }
                });
    }

    /**
     * Fills in missing fields on the given invoice before sending it, which changes the caller's
     * object. The id of the resulting payment goes to chooseCard.
     */
    void createPayment(Invoice invoice) {
        if (getView() != null)
            getView().showLoading(true);

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // A null IIN and an empty IIN both fall back to the IIN in the signed-in user's profile.
        if (invoice.getIin() == null || invoice.getIin().isEmpty()) {
            invoice.setIin(User.getProfile().getIin());
        }

        // invoiceId is overwritten only when an id exists. Otherwise any invoiceId already set is
        // kept.
        if (invoice.getId() != null) {
            invoice.setInvoiceId(invoice.getId());
        }

        subscription = PaymentManager.createPayment(invoice)
                .subscribe(new Observer<Payment>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (getView() != null) {
                            getView().showLoading(false);

                            if (getView() != null) {
                                getView().showLoading(false);
                                getView().showError(ErrorUtils.getMessage(e));
                            }
                        }
                    }

                    @Override
                    public void onNext(Payment payment) {
                        if (getView() == null)
                            return;
                        getView().showLoading(false);
                        Integer paymentId = payment
                                .getPaymentData()
                                .getId();
                        getView().chooseCard(paymentId);
                    }
                });
    }
}
