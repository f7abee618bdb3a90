package kz.belviria.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A Retrofit builder with Gson, the RxJava adapter and the account server's base URL preset;
 * callers of other hosts override it with baseUrl(). Call callbacks (enqueue) run on the main
 * thread, as Retrofit does by itself on a device.
 */
public class RetrofitBuilder {

    public static final String BASE_URL = "https://api.example/mail-app/";

    public static Retrofit.Builder get() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
    }
}
