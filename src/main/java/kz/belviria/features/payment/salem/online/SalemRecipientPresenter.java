/*
 * Loads recipient details for the Salem payment screen and pushes the results into the attached
 * SalemRecipientView. Each loader turns on the loading indicator, cancels whatever request the
 * shared subscription still holds, then subscribes to a PaymentManager call. Only the most recent
 * request can report back, and starting a new lookup drops the result of the previous one. Every
 * callback checks getView() for null, because the view may detach before the response arrives.
 * onStop cancels the pending request.
 */
package kz.belviria.features.payment.salem.online;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.HashMap;
import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.salem.online.pojo.BINData;
import kz.belviria.features.payment.salem.online.pojo.IBANInfo;
import kz.belviria.features.payment.salem.online.pojo.TransferTemplate;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class SalemRecipientPresenter extends MvpBasePresenter<SalemRecipientView> {

    /**
     * One subscription shared by all three loaders; it starts as an empty placeholder so the
     * unsubscribe checks never meet null.
     */
    private Subscription subscription = Subscriptions.empty();


    /**
     * Besides showing the message, a failure also calls setBINError. On success the requested bin
     * string is passed back along with the data.
     */
    void getBINData(final String bin) {
        if (getView() != null) getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = PaymentManager.getBINData(bin)
                .subscribe(new Observer<BINData>() {
                    // Loading is turned off only in onNext and onError; completion does nothing.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                            getView().setBINError();
                        }
                    }

                    @Override
                    public void onNext(BINData binData) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().setBinData(binData, bin);
                        }
                    }
                });
    }
    void getIbanInfo(String iban) {
        if (getView() != null) getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        // The IBAN goes to getIIKInfo as the single request parameter named "iban".
        Map<String, String> params = new HashMap<>();
        params.put("iban", iban);
        subscription = PaymentManager.getIIKInfo(params)
                .subscribe(new Observer<IBANInfo>() {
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
                    public void onNext(IBANInfo ibanInfo) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().setIbanInfo(ibanInfo);
                        }
                    }
                });
    }
    void loadTransferKod(String id) {
        if (getView() != null) getView().showLoading(true);
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        subscription = PaymentManager.loadTransferKod(params)
                .subscribe(new Observer<TransferTemplate>() {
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
                    public void onNext(TransferTemplate transferTemplate) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // A template is used only if all five of IBAN, BIN, BIK, KBE and KNP
                            // are non-null. For example, a template with a null KBE shows the
                            // salem_wrong_payment_number message and leaves the form unchanged.
                            if (transferTemplate.getIban() == null || transferTemplate.getBin() == null
                                    || transferTemplate.getBik() == null || transferTemplate.getKbe() == null
                                    || transferTemplate.getKnp() == null) {
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.salem_wrong_payment_number));
                            } else {
                                getView().setDataFromTemplate(transferTemplate);
                            }
                        }
                    }
                });
    }

    /**
     * Cancelling here means that no callback of the pending lookup runs after the screen stops.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
