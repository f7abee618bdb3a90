/*
 * Declares Retrofit endpoints for the print-to-card feature. Audio is uploaded as multipart parts,
 * and front and back images are uploaded together with a barcode part. Other endpoints request a
 * parcel barcode for an address label, update status and payment id, and list items and audio
 * details by login. Observable methods run when subscribed, and Call methods run on execute or
 * enqueue.
 */
package kz.belviria.network;

import java.util.List;

import kz.belviria.features.print2card.detail.P2CAudio;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.features.print2card.pojo.AddressLabel;
import kz.belviria.features.print2card.pojo.Barcode;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface Print2CardAPI {

    /**
     * The part name embeds a quoted filename, so the Content-Disposition header Retrofit builds
     * carries the part name plus a fixed filename. The media type comes from whatever RequestBody
     * the caller creates.
     */
    @Multipart
    @POST("api/public/audio_card/uploadAudio")
    Observable<ResponseBody> uploadAudio(@Part("audioFile\"; filename=\"recorded_audio.mp3\"") RequestBody audioFile,
                                         @Part("barcode") RequestBody barcode);

    @Multipart
    @POST("api/public/post_card/uploadImages")
    Observable<ResponseBody> uploadImages(@Part("frontImg\"; filename=\"frontImg.jpg\"") RequestBody frontImg,
                                          @Part("backImg\"; filename=\"backImg.jpg\"") RequestBody backImg,
                                          @Part("barcode") RequestBody barcode);

    /**
     * Same upload with an extra login query parameter. A null login drops the parameter and
     * produces the same request as the overload above.
     */
    @Multipart
    @POST("api/public/post_card/uploadImages")
    Observable<ResponseBody> uploadImages(@Part("frontImg\"; filename=\"frontImg.jpg\"") RequestBody frontImg,
                                          @Part("backImg\"; filename=\"backImg.jpg\"") RequestBody backImg,
                                          @Part("barcode") RequestBody barcode,
                                          @Query("login") String login);

    /**
     * The AddressLabel is serialized as the body, while login travels separately in the query
     * string.
     */
    @POST("api/public/post_card/getParcelBarcode")
    Observable<Barcode> getParcelBarcode(@Body AddressLabel addressLabel,
                                         @Query("login") String login);

    /**
     * This POST carries only query parameters, so Retrofit sends an empty body.
     */
    @POST("api/public/post_card/updateStatus")
    Call<ResponseBody> updateP2CStatus(@Query("barcode") String barcode,
                                       @Query("login") String login,
                                       @Query("status") String status);

    @POST("api/public/post_card/updatePaymentId")
    Call<ResponseBody> updatePaymentId(@Query("barcode") String barcode,
                                       @Query("payment_id") String pid);

    @GET("api/public/post_card/list")
    Call<List<Print2CardItems>> getListPrint(@Query("login") String login);

    @GET("api/public/audio_card/detail")
    Call<P2CAudio> getAudio(@Query("login") String login,
                            @Query("barcode") String barcode);
}
