/*
 * Builds Retrofit clients for two payment services and exposes two calls that subscribe on the io
 * scheduler and deliver results on the Android main thread. merchantPushPayment goes through an
 * API whose HTTP client comes from User.getVisaClient. withdrawMoneyToQRAccount goes through one
 * whose client comes from User.getPayPostClient, with the base URL passed in. A fresh API object
 * is built on every call rather than cached.
 */
package kz.belviria.features.payment.mvisa;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.mvisa.pojo.PayPostCardDetailsRequest;
import kz.belviria.features.payment.mvisa.pojo.PayPostCardDetailsResponse;
import kz.belviria.features.payment.mvisa.pojo.VisaQrTransferRequest;
import kz.belviria.network.RetrofitBuilder;
import kz.belviria.network.VisaAPI;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.VisaCertificatePinner;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VisaQrTransferManager {

    private static VisaAPI getSSLSignedAPI(String baseUrl) {

        VisaCertificatePinner visaCertificatePinner = new VisaCertificatePinner(AppContext.getAppContext(), R.raw.clientcert, "<KEYSTORE_PASSWORD>");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        visaCertificatePinner.pinCertificate(builder);

        return RetrofitBuilder.get()
                .baseUrl("https://sandbox.api.visa.com/")
                .client(User.getVisaClient())
                .build()
                .create(VisaAPI.class);
    }

    /**
     * The base URL comes from the argument, so the caller chooses the host.
     */
    private static VisaAPI getPayPostClient(final String baseUrl) {

        return RetrofitBuilder.get()
                .client(User.getPayPostClient())
                .baseUrl(baseUrl)
                .build()
                .create(VisaAPI.class);
    }

    /**
     * subscribeOn(io) keeps the network request off the main thread, and observeOn(mainThread)
     * lets subscribers update views directly.
     */
    public static Observable<ResponseBody> merchantPushPayment(VisaQrTransferRequest creditCardTransfer) {
        return getSSLSignedAPI("https://sandbox.api.visa.com/")
                .merchantPushPayment(creditCardTransfer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same threading as merchantPushPayment. The Retrofit observable is cold, so nothing
     * is sent until something subscribes.
     */
    public static Observable<PayPostCardDetailsResponse> withdrawMoneyToQRAccount(PayPostCardDetailsRequest request) {
        return getPayPostClient("https://testpay.example/")
                .withdrawMoneyToQRAccount(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
