/*
 * Builds Retrofit clients for the print-to-card API and exposes each remote call as a static
 * method. Every method builds a fresh client on the same base URL, with Gson conversion, the
 * RxJava call adapter and an HTTP client made from the current user's credentials. Methods that
 * return Call hand back an unexecuted request the caller must run. Methods that return Observable
 * subscribe on the io scheduler and deliver results on the Android main thread.
 */
package kz.belviria.features.print2card;

import java.util.List;

import kz.belviria.features.auth.User;
import kz.belviria.features.print2card.detail.P2CAudio;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.features.print2card.pojo.AddressLabel;
import kz.belviria.features.print2card.pojo.Barcode;
import kz.belviria.network.Print2CardAPI;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Print2CardManager {

    /**
     * Credentials are read on every call, so a request always uses the user signed in at that
     * moment; nothing is cached between calls.
     */
    private static Print2CardAPI getPostcodeAPI(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(User.getUserClient(User.getCredentials()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Print2CardAPI.class);
    }

    private static Print2CardAPI getPostcodeAPITest(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(User.getUserClient(User.getCredentials()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Print2CardAPI.class);
    }

    public static Observable<Barcode> getParcelBarcode(AddressLabel addressLabel) {
        User user = User.getProfile();
        // The user's login is sent along with the address label; the barcode arrives on the main
        // thread.
        return getPostcodeAPI("https://parcels.example/mail-app/")
                .getParcelBarcode(addressLabel, user.getLogin())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Call<ResponseBody> updatePaymentId(String barcode, String payment) {
        // Nothing is sent here; the returned Call must be executed or enqueued by the caller.
        return getPostcodeAPI("https://parcels.example/mail-app/")
                .updatePaymentId(barcode, payment);
    }

    public static Call<ResponseBody> updateP2CStatus(String barcode, String token, String payment) {
        return getPostcodeAPI("https://parcels.example/mail-app/")
                .updateP2CStatus(barcode, token, payment);
    }

    public static Call<List<Print2CardItems>> getListPrint(String token) {
        // Used to fetch the user's print-to-card items for the given token, again as an unexecuted
        // Call.
        return getPostcodeAPI("https://parcels.example/mail-app/")
                .getListPrint(token);
    }

    public static Call<P2CAudio> getAudio(String id, String token) {
        return getPostcodeAPI("https://parcels.example/mail-app/")
                .getAudio(id, token);
    }

    public static Observable<ResponseBody> uploadImages(RequestBody image, RequestBody image2, RequestBody image3) {
        // Sends three image parts plus the current user's login; User.getProfile() must return a
        // profile, or this fails on null.
        return getPostcodeAPI("https://parcels.example/mail-app/")
                .uploadImages(image, image2, image3, User.getProfile().getLogin())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> uploadAudio(RequestBody audio, RequestBody data) {
        // Sends the audio part and its data part without a login, unlike uploadImages.
        return getPostcodeAPI("https://parcels.example/mail-app/")
                .uploadAudio(audio, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
