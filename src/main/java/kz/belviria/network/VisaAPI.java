/*
 * Declares two POST endpoints: one funds an account from card details, and one pushes a merchant
 * payment from a QR transfer request and returns the raw body.
 */
package kz.belviria.network;

import kz.belviria.features.payment.mvisa.pojo.PayPostCardDetailsRequest;
import kz.belviria.features.payment.mvisa.pojo.PayPostCardDetailsResponse;
import kz.belviria.features.payment.mvisa.pojo.VisaQrTransferRequest;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface VisaAPI {
    @POST("api/v0/orders/account_funding/")
    Observable<PayPostCardDetailsResponse> withdrawMoneyToQRAccount(@Body PayPostCardDetailsRequest data);

    @POST("visadirect/mvisa/v1/merchantpushpayments")
    Observable<ResponseBody> merchantPushPayment(@Body VisaQrTransferRequest data);
}
