/*
 * Declares three processing endpoints: a parameterless check, an information POST with a
 * ProcessingData body, and a check keyed by iin.
 */
package kz.belviria.network;

import java.util.List;

import kz.belviria.features.payment.cardinfo.CardInformationData;
import kz.belviria.features.payment.cardinfo.CheckData;
import kz.belviria.features.payment.cardinfo.CheckIINData;
import kz.belviria.features.payment.cardinfo.ProcessingData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface ProcessingAPI {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, which discards any
     * path in the base URL.
     */
    @GET("/mail-app/api/processing/check/")
    Observable<CheckData> checkProcessing();

    @POST("api/processing/information")
    Observable<List<CardInformationData>> successInformation(@Body ProcessingData processingData);

    /**
     * No body parameter is declared, so Retrofit sends this POST with an empty body.
     */
    @POST("api/processing/check/{iin}")
    Observable<CheckIINData> checkProcessingIIN(@Path("iin") String iin);
}
