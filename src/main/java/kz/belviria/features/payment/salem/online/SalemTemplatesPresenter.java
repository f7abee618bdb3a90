/*
 * Loads template lists for SalemTemplatesView from PaymentManager in three flavors: the user's own
 * templates, payment history, and company templates filtered to one payment type. Each load shows
 * the spinner, cancels whatever request the shared subscription still holds, then subscribes anew,
 * so only the latest request can reach the view. A result ends in exactly one of showEmpty or
 * setData, and an error ends in showError, each after the spinner is hidden. Every view call is
 * skipped when no view is attached, and onStop cancels the running request.
 */
package kz.belviria.features.payment.salem.online;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.salem.online.pojo.TransferTemplate;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class SalemTemplatesPresenter extends MvpBasePresenter<SalemTemplatesView> {

    /**
     * A single slot shared by all three loads and onStop; it starts as a placeholder so it is
     * never null when checked.
     */
    private Subscription subscription = Subscriptions.empty();

    SalemTemplatesPresenter() {
    }

    void onStop() {
        // Unsubscribing stops further onNext or onError calls from this request.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    void loadMyTemplates() {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Cancelling first means a quick second refresh, or a switch between loads, drops the
        // earlier request's result so it cannot overwrite the newer one.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.getMyTemplates()
                .subscribe(new Observer<List<TransferTemplate>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may have been detached while the request ran, so each callback
                        // checks for it.
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(List<TransferTemplate> data) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // An empty list shows the empty layout instead of passing an empty
                            // list to the adapter.
                            if (data.isEmpty()) {
                                getView().showEmpty();
                            } else {
                                getView().setData(data);
                            }

                        }
                    }
                });
    }


    /**
     * Same flow as loadMyTemplates, but it reads PaymentManager.getHistory instead.
     */
    void loadHistory() {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.getHistory()
                .subscribe(new Observer<List<TransferTemplate>>() {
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
                    public void onNext(List<TransferTemplate> data) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            if (data.isEmpty()) {
                                getView().showEmpty();
                            } else {
                                getView().setData(data);
                            }

                        }
                    }
                });
    }


    /**
     * paymentType is not sent with the request; every company template is fetched and then
     * filtered here.
     */
    void loadCompanyTemplates(String paymentType) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.getCompanyTemplates()
                .subscribe(new Observer<List<TransferTemplate>>() {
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
                    public void onNext(List<TransferTemplate> data) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            if (data.isEmpty()) {
                                getView().showEmpty();
                            } else {
                                List<TransferTemplate> sortedData = new ArrayList<>();
                                for (TransferTemplate template : data) {
                                    // Keeps only exact, case-sensitive matches; for types edu,
                                    // credit, edu and paymentType edu, two items go to setData.
                                    if (template.getPaymentType().equals(paymentType)) {
                                        sortedData.add(template);
                                    }
                                }
                                // A non-empty response with no match still shows the empty layout.
                                if (sortedData.isEmpty()) {
                                    getView().showEmpty();
                                } else {
                                    getView().setData(sortedData);
                                }
                            }

                        }
                    }
                });

    }


}
