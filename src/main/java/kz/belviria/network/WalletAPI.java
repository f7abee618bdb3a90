/*
 * Declares the Retrofit endpoints for the wallet contract flow, with each path relative to the
 * client's base URL. Most methods return RxJava 1 Observables that parse the response into
 * WalletResponseData and send the request only when subscribed. getTransactions and checkContract
 * return a Call that the caller must execute or enqueue. confirmOffer returns a Completable that
 * reports only success or error, and Retrofit URL-encodes path values into the path.
 */
package kz.belviria.network;

import kz.belviria.features.payment.wallet.WalletPaymentRequest;
import kz.belviria.features.payment.wallet.pojo.Contract;
import kz.belviria.features.payment.wallet.pojo.WalletReplenishmentData;
import kz.belviria.features.payment.wallet.pojo.WalletResponseData;
import kz.belviria.features.payment.wallet.pojo.WalletVerifyData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Completable;
import rx.Observable;

public interface WalletAPI {

    @POST("api/wallet/contracts/send-sms")
    Observable<WalletResponseData> sendSMS();

    @POST("api/wallet/contracts/verify/sms")
    Observable<WalletResponseData> sendVerifySMSCode(@Body WalletVerifyData verifyData);

    @POST("api/wallet/contracts/verify/iin/{iin}")
    Observable<WalletResponseData> verifyIIN(@Path("iin") final String iin);

    @POST("api/wallet/operations")
    Observable<WalletResponseData> getOperations(@Body final WalletReplenishmentData walletReplenishmentData);

    @POST("api/wallet/payments")
    Observable<WalletResponseData> startPayment(@Body final WalletPaymentRequest request);

    @POST("api/wallet/contracts")
    Observable<WalletResponseData> getContracts();

    /**
     * Both dates go into the query string as given; Retrofit leaves out a query parameter whose
     * value is null.
     */
    @GET("api/wallet/contracts/transactions")
    Call<WalletResponseData> getTransactions(@Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * The phone number is a path segment, and the response body is parsed as a bare Boolean.
     */
    @GET("api/wallet/clients/{phone}/has-contract")
    Call<Boolean> checkContract(@Path("phone") final String phone);

    @PUT("api/wallet/contracts/lock")
    Observable<WalletResponseData> blockWallet();

    @PUT("api/wallet/contracts/open/{code}")
    Observable<WalletResponseData> reopenWallet(@Path("code") final String code);

    @PUT("api/wallet/contracts/unlock/{code}")
    Observable<WalletResponseData> unlockWallet(@Path("code") final String code);

    @PUT("api/wallet/contracts/close")
    Observable<WalletResponseData> closeWallet();

    @GET("api/account")
    Observable<Contract> getWalletClient();

    @POST("api/wallet/contracts/offer/confirm")
    Completable confirmOffer();

}
