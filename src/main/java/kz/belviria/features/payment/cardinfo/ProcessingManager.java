package kz.belviria.features.payment.cardinfo;

import java.util.List;

import kz.belviria.features.auth.User;
import kz.belviria.network.ProcessingAPI;
import kz.belviria.network.RetrofitBuilder;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProcessingManager {
    /**
     * Builds a new Retrofit client on every call, using the user's credentials as they are at that
     * moment.
     */
    private static ProcessingAPI getProcessingAPI(String url) {
        return RetrofitBuilder.get()
                .baseUrl(url)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(User.getUserClient(User.getCredentials()))
                .build()
                .create(ProcessingAPI.class);
    }

    /**
     * The request is made only on subscription. It runs on the io scheduler and delivers results
     * on the Android main thread, so subscribers may update views directly.
     */
    public static Observable<CheckData> checkProcessing() {
        return getProcessingAPI("https://processing.example/api/").checkProcessing()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CheckIINData> checkProcessingIIN(String iin) {
        return getProcessingAPI("https://processing.example/api/").checkProcessingIIN(iin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<CardInformationData>> successInformation(ProcessingData data) {
        return getProcessingAPI("https://processing.example/api/").successInformation(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
