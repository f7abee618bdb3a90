/*
 * Wraps the mail REST API as static calls for the mail screens. Each call builds a new MailAPI
 * from a Retrofit builder whose HTTP client is made from the user's credentials as read at call
 * time. Every method except saveDraft returns an Observable that does its network work on the io
 * scheduler and delivers results on the Android main thread.
 */
package kz.belviria.features.mail;

import java.util.List;
import java.util.Map;

import kz.belviria.features.auth.User;
import kz.belviria.features.mail.pojo.Draft;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.Message;
import kz.belviria.features.mail.pojo.MoveChains;
import kz.belviria.features.mail.pojo.SeenFlagChain;
import kz.belviria.features.mail.write.pojo.Attachment;
import kz.belviria.network.MailAPI;
import kz.belviria.network.RetrofitBuilder;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MailProvider {

    /**
     * Builds a new client and API instance on every call; nothing is cached between requests.
     */
    private static MailAPI getMailAPI() {
        return RetrofitBuilder.get()
                .baseUrl("https://mailservice.example/mail-app/")
                .client(User.getUserClient(User.getCredentials()))
                .build()
                .create(MailAPI.class);

    }

    public static Observable<Inbox> getFolder(String folder, int page) {
        // The third argument is fixed at 15 for every folder and page.
        return getMailAPI().getFolder(folder, page, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<Message>> getChain(String chainId) {
        return getMailAPI().getChain(chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> moveChains(MoveChains chains) {
        return getMailAPI().moveChains(chains)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> setSeenFlag(SeenFlagChain chain) {
        return getMailAPI().setSeenFlag(chain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> removeChains(Map<String, List<String>> map) {
        return getMailAPI().removeChains(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> sendMessage(kz.belviria.features.mail.write.pojo.Message message) {
        return getMailAPI().sendMessage(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Attachment> uploadAttachment(MultipartBody.Part file) {
        return getMailAPI().uploadAttachment(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the raw Retrofit Call with no schedulers, so the caller decides whether to execute
     * it synchronously or enqueue it.
     */
    public static Call<ResponseBody> saveDraft(Draft draft) {
        return getMailAPI().saveDraft(draft);
    }
}
