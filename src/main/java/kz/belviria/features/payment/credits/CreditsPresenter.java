/*
 * Mosby presenter for a credit request screen that drives CreditsView through three server calls.
 * loadUserData looks up a person by IIN with an enqueued Retrofit call and passes the name and
 * residency to the view. checkTerrorists sends a FullNameJSON to User.checkTerrorists and
 * continues into sendRequestForCredits only when the reply's isis is "false";
 * sendRequestForCredits then fetches bank offers. The two Rx calls share one subscription, so
 * starting either cancels whichever is still pending, and every callback checks getView() first
 * because the view may have detached before the reply arrives.
 */
package kz.belviria.features.payment.credits;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.ordercard.NewCardManager;
import kz.belviria.features.ordercard.pojo.IINData;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class CreditsPresenter extends MvpBasePresenter<CreditsView> {

    /**
     * Starts empty so the first isUnsubscribed check has an object to query; afterwards it holds
     * the latest Rx request from checkTerrorists or sendRequestForCredits.
     */
    private Subscription subscription = Subscriptions.empty();

    void loadUserData(String iin) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // This Retrofit call is not kept in subscription, so starting an Rx request never cancels
        // it.
        NewCardManager.getUserDataByINN(iin).enqueue(new Callback<IINData>() {
            @Override
            public void onResponse(Call<IINData> call, Response<IINData> response) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // A missing body is reported with the response's HTTP message wrapped in a
                    // Throwable, so it goes through the same ErrorUtils.getMessage path as
                    // onFailure.
                    if (response.body() == null) {
                        getView().showError(ErrorUtils.getMessage(new Throwable(response.message())));
                        return;
                    }
                    // A body whose FIO is null is treated as no person found and shows the
                    // not-found string instead of data.
                    if (response.body().getFIO() != null) {
                        getView().setData(response.body().getFIO(), response.body().isResident());
                    } else {
                        getView().showError(AppContext.getAppContext().getString(R.string.cdt_user_not_found));
                    }
                }
            }

            @Override
            public void onFailure(Call<IINData> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

    void checkTerrorists(FullNameJSON names, CreditPersonData request) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Drops a still-pending name check or credit request so only the newest result reaches the
        // view.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = User.checkTerrorists(names)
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
                            // Only the exact string "false" lets the request through, and any
                            // other value shows the not-allowed error. Loading stays on in the
                            // allowed branch because sendRequestForCredits takes over the
                            // indicator.
                            if (fullNameJSON.getIsis().equals("false")) {
                                sendRequestForCredits(request);
                            } else {
                                getView().showError(AppContext.getAppContext().getString(R.string.cdt_request_not_allowed));
                                getView().showLoading(false);
                            }
                        }
                    }
                });
    }

    void sendRequestForCredits(CreditPersonData request) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // Because the field is shared, a call made from checkTerrorists' onNext unsubscribes the
        // name check at this point.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.getCredits(request)
                .subscribe(new Observer<List<BankCreditData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(List<BankCreditData> response) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // An empty offer list is reported as the no-proposals error rather
                            // than passed to the view.
                            if (response.isEmpty())
                                getView().showError(AppContext.getAppContext().getString(R.string.cdt_no_proposals));
                            else
                                getView().setBankInformation(response);
                        }
                    }
                });
    }
}
