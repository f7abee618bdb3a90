/*
 * Declares Retrofit endpoints for a transfer flow. The flow loads personal and company templates
 * and history, creates a transfer, confirms it with an SMS code, resends the SMS, and looks up
 * account and BIN details. Several bodies are plain string maps serialized by the configured
 * converter, so their keys must match the field names the server reads.
 */
package kz.belviria.network;

import java.util.List;
import java.util.Map;

import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.payment.salem.online.pojo.BINData;
import kz.belviria.features.payment.salem.online.pojo.IBANInfo;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.features.payment.salem.online.pojo.TransferResponse;
import kz.belviria.features.payment.salem.online.pojo.TransferTemplate;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface SalemAPI {

    /**
     * The map is sent as the whole body, and the reply is converted to the shared Payment type.
     */
    @POST("api/salemonline/create")
    Observable<Payment> createSalemPayment(@Body Map<String, String> mapForReceiver);

    @GET("api/v2/transfer/getTemplates")
    Observable<List<TransferTemplate>> getMyTemplates();

    @POST("api/v2/transfer/loadTransferKod")
    Observable<TransferTemplate> loadTransferKod(@Body Map<String, String> mapForWritingCode);

    @GET("api/v2/transfer/getPostkzTemplates")
    Observable<List<TransferTemplate>> getCompanyTemplates();

    @GET("api/v2/transfer/history")
    Observable<List<TransferTemplate>> getHistory();

    @POST("api/v2/transfer")
    Observable<TransferResponse> transfer(@Body Transfer transfer);

    /**
     * The confirm and resend replies map to Boolean, so the converter must read each body as a
     * bare true or false value.
     */
    @POST("api/v2/transfer/confirm")
    Observable<Boolean> confirm(@Body Map<String, String> mapWithTransferIddAndSmsCode);

    @POST("api/v2/transfer/ibanInfo")
    Observable<IBANInfo> getIIKInfo(@Body Map<String, String> map);

    @GET("api/v2/transfer/loadName/{bin}")
    Observable<BINData> getBINData(@Path("bin") String bin);

    @POST("api/v2/transfer/resend")
    Observable<Boolean> resendSMS(@Body Map<String, String> map);
}
