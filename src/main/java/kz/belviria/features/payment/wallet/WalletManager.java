/*
 * Each public method builds a fresh WalletAPI and returns one wallet request for the caller to
 * start: most return an Observable routed through onMain, confirmOffer returns a Completable on
 * the same schedulers, and getTransactions and checkContract return a Retrofit Call. No state is
 * kept between calls, so every request reads the user's credentials at the moment it is made.
 */
package kz.belviria.features.payment.wallet;

import kz.belviria.features.auth.User;
import kz.belviria.features.payment.wallet.pojo.Contract;
import kz.belviria.features.payment.wallet.pojo.WalletReplenishmentData;
import kz.belviria.features.payment.wallet.pojo.WalletResponseData;
import kz.belviria.features.payment.wallet.pojo.WalletVerifyData;
import kz.belviria.network.RetrofitBuilder;
import kz.belviria.network.WalletAPI;

import retrofit2.Call;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static entry point for the wallet requests, on the account server with the user's credentials.
 * Observables run on io and are observed on the main thread; Calls are returned unexecuted.
 */
public class WalletManager {

    /**
     * A new Retrofit service is built per request, so a change in User.getCredentials() applies to
     * the next call without any reset; the cost is one builder and client setup each time.
     */
    private static WalletAPI getWalletAPI() {
        return RetrofitBuilder.get()
                .baseUrl("https://api.example/mail-app/")
                .client(User.getUserClient(User.getCredentials()))
                .build()
                .create(WalletAPI.class);
    }

    /**
     * Subscription work goes to the io pool and results come back on the main thread, so
     * subscribers may touch views; nothing runs until something subscribes.
     */
    private static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Contract> getWalletClient() {
        return onMain(getWalletAPI().getWalletClient());
    }

    /**
     * Completable cannot go through onMain, which takes an Observable, so the same two schedulers
     * are applied inline.
     */
    public static Completable confirmOffer() {
        return getWalletAPI().confirmOffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<WalletResponseData> verifyIIN(String iin) {
        return onMain(getWalletAPI().verifyIIN(iin));
    }

    public static Observable<WalletResponseData> sendVerifySMSCode(WalletVerifyData data) {
        return onMain(getWalletAPI().sendVerifySMSCode(data));
    }

    public static Observable<WalletResponseData> getContracts() {
        return onMain(getWalletAPI().getContracts());
    }

    public static Observable<WalletResponseData> blockWallet() {
        return onMain(getWalletAPI().blockWallet());
    }

    public static Observable<WalletResponseData> sendSMS() {
        return onMain(getWalletAPI().sendSMS());
    }

    public static Observable<WalletResponseData> unlockWallet(String code) {
        return onMain(getWalletAPI().unlockWallet(code));
    }

    public static Observable<WalletResponseData> closeWallet() {
        return onMain(getWalletAPI().closeWallet());
    }

    public static Observable<WalletResponseData> reopenWallet(String code) {
        return onMain(getWalletAPI().reopenWallet(code));
    }

    public static Observable<WalletResponseData> getOperations(WalletReplenishmentData data) {
        return onMain(getWalletAPI().getOperations(data));
    }

    /**
     * The Call is not executed here; the caller chooses execute() or enqueue() and thus the
     * thread, and the dates are passed on exactly as given.
     */
    public static Call<WalletResponseData> getTransactions(String startDate, String endDate) {
        return getWalletAPI().getTransactions(startDate, endDate);
    }

    public static Call<Boolean> checkContract(String phone) {
        return getWalletAPI().checkContract(phone);
    }
}
