/*
 * Runs the card-settings requests for the tab and hands each result to the attached view. Every
 * call first shows the loader, then cancels whatever request the single shared subscription still
 * holds and stores the new one in its place, so a new call drops the previous call's result.
 * Results reach the view only while one is attached. The four status-changing calls reload the SMS
 * and 3D Secure statuses when they fail, and detaching without retaining the instance cancels the
 * active request.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import kz.belviria.features.payment.cardinfo.ProcessingCardRequest;
import kz.belviria.features.payment.cardinfo.ProcessingCardTransaction;
import kz.belviria.features.payment.cardinfo.ProcessingManager;
import kz.belviria.utils.LogDog;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class ProcessingTabPresenter extends MvpBasePresenter<ProcessingTabVIew>{

    /**
     * Holds the active request's subscription; every call replaces it, and the empty starting
     * value lets the first call's unsubscribe run without a null check.
     */
    private Subscription subscription = Subscriptions.empty();

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true the request is left running; its callbacks then reach whichever
        // view is attached when they fire, or none.
        if (!retainInstance && !subscription.isUnsubscribed()) subscription.unsubscribe();
    }


    void getCardTransactionHistory(ProcessingCardRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        // Cancels the previous request, whatever kind it was, so its callbacks no longer fire.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = ProcessingManager.getCardTransactionHistory(request).subscribe(new Observer<List<ProcessingCardTransaction>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // A history failure hides the history view rather than reporting a failed
                    // change.
                    getView().showHistory(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(List<ProcessingCardTransaction> cardTransactions) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showHistory(true);
                    getView().setCardTransactionHistory(cardTransactions);
                }
            }
        });
    }

    void getCardLimits(ProcessingCardRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = ProcessingManager.getCardLimits(request).subscribe(new Observer<List<ProcessingCardLimitStatusInformation>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A limits failure only hides the loader; the view is not told of an error.
                if (getView() != null) {
                    getView().showLoading(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(List<ProcessingCardLimitStatusInformation> cardTransactionLimits) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setCardTransactionLimits(cardTransactionLimits);
                }
            }
        });
    }

    void setupLimit(ProcessingCardRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = ProcessingManager.setupLimit(request).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(Integer cardTransactionLimits) {
                // Logs the returned number before reporting success; the number is not passed to
                // the view.
                LogDog.d("STARRRR " + cardTransactionLimits);
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(true);
                }
            }
        });
    }

    void getActivateSMSEventInfo(ProcessingCardRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = ProcessingManager.getActivateSMSEventInfo(request).subscribe(new Observer<ProcessingCardSettingsStatus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed status load reports a failed change, and set3dSecureStatus is never
                // reached, so the fragment keeps ignoring switch clicks.
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(ProcessingCardSettingsStatus status) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setSmsStatus(status);
                    // Chains the 3D Secure load after the SMS status has been applied; it sits
                    // inside the view check, so with no view attached the chain stops here.
                    get3DSecureInfo(request);
                }
            }
        });
    }

    void get3DSecureInfo(ProcessingCardRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = ProcessingManager.get3DSecureInfo(request).subscribe(new Observer<ProcessingCardSettingsStatus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(ProcessingCardSettingsStatus status) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // Final link of the loading chain, after which the fragment accepts switch
                    // clicks.
                    getView().set3dSecureStatus(status);
                }
            }
        });
    }

    void blockCard(ProcessingCardRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        // Unlike the switch changes, a failed block does not reload the statuses.
        subscription = ProcessingManager.blockCard(request).subscribe(new Observer<ProcessingCardSettingsStatus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(ProcessingCardSettingsStatus status) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(true);
                }
            }
        });
    }

    void getCardPhoneNumber(boolean isSmsRequest) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        // Takes no request: the number comes from the manager alone, and isSmsRequest is only
        // passed through to tell the view which switch asked.
        subscription = ProcessingManager.getCardPhoneNumber().subscribe(new Observer<ProcessingCardSettingsStatus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(ProcessingCardSettingsStatus status) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // The number may be null or empty; handleSwitchClickEvent checks for that
                    // before using it.
                    getView().handleSwitchClickEvent(status.getPhoneNumber(), isSmsRequest);
                }
            }
        });
    }

    void enable3DSecure(ProcessingCardRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = ProcessingManager.enable3DSecure(request).subscribe(new Observer<ProcessingCardSettingsStatus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(false);
                    e.printStackTrace();
                }
                // Reloading the statuses resets the user-toggled switch to the server's state when
                // a view is attached; the call sits outside the view check, so the request starts
                // even without one.
                getActivateSMSEventInfo(request);
            }

            @Override
            public void onNext(ProcessingCardSettingsStatus status) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // Success only reports the change, without reloading statuses; the fragment
                    // then clears the request's per-call fields.
                    getView().setChangeStatus(true);
                }
            }
        });
    }

    void disable3DSecure(ProcessingCardRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = ProcessingManager.disable3DSecure(request).subscribe(new Observer<ProcessingCardSettingsStatus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(false);
                    e.printStackTrace();
                }
                // As in enable3DSecure, a failure reloads both statuses, outside the view check.
                getActivateSMSEventInfo(request);
            }

            @Override
            public void onNext(ProcessingCardSettingsStatus status) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(true);
                }
            }
        });
    }

    void changeSmsStatus(ProcessingCardRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = ProcessingManager.changeSmsStatus(request).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(false);
                    e.printStackTrace();
                }
                // A failure reloads both statuses so the SMS switch shows the server's state
                // again.
                getActivateSMSEventInfo(request);
            }

            @Override
            public void onNext(Integer status) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // Reached both when disabling and as the second step of enabling, so when
                    // enabling, setChangeStatus(true) comes only after both requests succeed.
                    getView().setChangeStatus(true);
                }
            }
        });
    }

    void activateSms(ProcessingCardRequest request) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        // First of the two enable steps: sends the phone number set in the fragment's dialog.
        subscription = ProcessingManager.activateSms(request).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setChangeStatus(false);
                    e.printStackTrace();
                }
                getActivateSMSEventInfo(request);
            }

            @Override
            public void onNext(Integer status) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // Success is not reported yet; the view answers by sending "EN_NOTIF_C"
                    // through changeSmsStatus, whose subscription replaces this one.
                    getView().enableSms();
                }
            }
        });
    }
}
