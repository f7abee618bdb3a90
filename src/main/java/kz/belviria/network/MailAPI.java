/*
 * Declares the mail endpoints: paging through folders, reading a chain of messages, marking chains
 * seen, moving or removing chains, saving drafts, uploading attachments and sending a message.
 * Most return RxJava Observables that fire on subscription. saveDraft returns a Call that the
 * caller must execute or enqueue.
 */
package kz.belviria.network;

import java.util.List;
import java.util.Map;

import kz.belviria.features.mail.pojo.Draft;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.Message;
import kz.belviria.features.mail.pojo.MoveChains;
import kz.belviria.features.mail.pojo.SeenFlagChain;
import kz.belviria.features.mail.write.pojo.Attachment;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MailAPI {

    @POST("api/v2/mail/setSeenFlag")
    Observable<ResponseBody> setSeenFlag(@Body SeenFlagChain seenFlagChain);

    /**
     * The folder name fills the path and paging goes in the query. For example, folder inbox, page
     * 2 and perPage 20 give api/v2/mail/inbox?page=2&per_page=20.
     */
    @GET("api/v2/mail/{folder}")
    Observable<Inbox> getFolder(@Path("folder") String folder, @Query("page") int page, @Query("per_page") int perPage);

    @GET("api/v2/mail/chain/{id}")
    Observable<List<Message>> getChain(@Path("id") String requestData);

    @POST("api/v2/mail/draft")
    Call<ResponseBody> saveDraft(@Body Draft requestData);

    @Multipart
    @POST("api/v2/mail/uploadAttachment")
    Observable<Attachment> uploadAttachment(@Part MultipartBody.Part file);

    /**
     * The map is serialized as the JSON body, with each key mapped to its list of strings.
     */
    @POST("api/v2/mail/removeChains")
    Observable<ResponseBody> removeChains(@Body Map<String, List<String>> dbChains);

    @POST("api/v2/mail/moveChains")
    Observable<ResponseBody> moveChains(@Body MoveChains moveChains);

    @POST("api/v2/sendMessage")
    Observable<ResponseBody> sendMessage(@Body kz.belviria.features.mail.write.pojo.Message message);
}
