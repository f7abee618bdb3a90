/*
 * Drives the social payment screen by running one network request at a time and passing results to
 * the attached SocialPaymentView. An IIN lookup (checkIIN or adapterCheckIIN) fetches a name,
 * wraps it in a FullNameJSON and chains into a terrorist-list check. A passing result fills a name
 * either on the main form or in a list row. Commission calculation, social invoice creation and
 * payment creation are separate one-step requests. Every method shows loading first and hides it
 * when a result or error arrives, checking the view for null each time because it may have
 * detached in the meantime.
 */
package kz.belviria.features.payment.offline;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.credits.FullNameJSON;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.offline.pojo.SocialInvoice;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.payment.pojo.SocialPaymentRequest;
import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class SocialPaymentPresenter extends MvpBasePresenter<SocialPaymentView>{

    /**
     * The one in-flight request shared by every method here; it starts as an empty subscription so
     * the unsubscribe check never needs a null test.
     */
    private Subscription subscription = Subscriptions.empty();

    public void calcCommission(String amount) {
        // show loading
        if (getView() != null)
            getView().showLoading(true);

        // Cancels whatever request is still running, from this or any other method, so an older
        // reply cannot reach the view after a new call starts.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getCommissionInvoice("psf", amount)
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
                    public void onNext(CommissionData commission) {
                        if (getView() == null)
                            return;
                        getView().showLoading(false);
                        // Any status other than "OK" only hides the loader and leaves the total
                        // unchanged, with no error shown.
                        if (commission.getResponse().getStatus().equals("OK"))
                            getView().setTotal(commission);
                    }
                });
    }

    /**
     * First step of the form lookup: the name found for the IIN is checked against the list by
     * checkTerrorists, and isBoss is carried through unchanged.
     */
    void checkIIN(final String iin, final Boolean isBoss) {
        if (getView() != null)
            getView().showLoading(true);

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getFioByData(iin)
                .subscribe(new Observer<Iin>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Iin rlsIin) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            FullNameJSON fio = new FullNameJSON();
                            fio.setFio(rlsIin.getName());
                            // Reassigns the shared subscription from inside this callback, so the
                            // lookup and the list check act as one logical request: a later call
                            // to any method cancels whichever step is running.
                            checkTerrorists(fio, iin, isBoss);
                        }
                    }
                });
    }

    /**
     * Sets the name only when the check passes; the iin argument is not read here.
     */
    void checkTerrorists(final FullNameJSON fio, String iin, final Boolean isBoss) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = User.checkTerrorists(fio)
                .subscribe(new Observer<FullNameJSON>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(FullNameJSON fullName) {
                        if (getView() != null) {
                            // The check passes only when isis is exactly the string "false"; any
                            // other value shows the terror_error message instead and no name is
                            // set.
                            if(fullName.getIsis().equals("false")){
                                getView().showLoading(false);
                                // The original name from the lookup is sent, not the one in the
                                // reply, together with isBoss so the view can tell which field it
                                // belongs to.
                                getView().setFio(fio.getFio(), isBoss);
                            }else {
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.terror_error));
                                getView().showLoading(false);
                            }
                        }
                    }
                });
    }

    /**
     * Same two-step lookup as checkIIN, but the row position is captured at call time and handed
     * back unchanged to setAdapterFio once the name passes.
     */
    void adapterCheckIIN(final String iin, final int position){
        if (getView() != null)
            getView().showLoading(true);

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getFioByData(iin)
                .subscribe(new Observer<Iin>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Iin rlsIin) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            FullNameJSON fio = new FullNameJSON();
                            fio.setFio(rlsIin.getName());
                            adapterCheckTerrorists(fio, iin, position);
                        }
                    }
                });
    }

    /**
     * Row counterpart of checkTerrorists with the same pass rule; on success the original name and
     * position go to setAdapterFio.
     */
    void adapterCheckTerrorists(final FullNameJSON fio, String iin, final int position) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = User.checkTerrorists(fio)
                .subscribe(new Observer<FullNameJSON>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(FullNameJSON fullName) {
                        if (getView() != null) {
                            if(fullName.getIsis().equals("false")){
                                getView().showLoading(false);
                                getView().setAdapterFio(fio.getFio(), position);
                            }else {
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.terror_error));
                                getView().showLoading(false);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the social payment request and, on success, passes the invoice carried in the reply to
     * the view's startPayment.
     */
    void createSocialInvoice(final SocialPaymentRequest request) {
        if (getView() != null)
            getView().showLoading(true);

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.createSocialPayment(request)
                .subscribe(new Observer<SocialInvoice>() {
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
                    public void onNext(SocialInvoice data) {

                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().startPayment(data.getInvoiceData());
                        }
                    }
                });
    }

    void createPayment(Invoice invoice) {
        if (getView() != null)
            getView().showLoading(true);

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // A null or empty IIN is filled from User.getProfile() before sending; the invoice passed
        // in is changed in place, so the caller sees the filled value.
        if (invoice.getIin() == null || invoice.getIin().isEmpty()) {
            invoice.setIin(User.getProfile().getIin());
        }

        // Copies id into invoiceId when id is set; a null id leaves invoiceId as it was.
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
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Payment data) {

                        if (getView() == null)
                            return;
                        getView().showLoading(false);

                        // Only the id of the created payment is passed on; the rest of the reply
                        // is not used.
                        Integer paymentId = data.getPaymentData().getId();
                        getView().chooseCard(paymentId);
                    }
                });
    }
}
