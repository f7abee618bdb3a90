/*
 * Sends courier requests. For each call it builds a CourierAPI client against the service base
 * URL, using an HTTP client made from the current user's credentials. It returns an Observable
 * that runs the request on the IO scheduler and delivers results on the Android main thread.
 */
package kz.belviria.features.courier;

import kz.belviria.features.auth.User;
import kz.belviria.features.courier.pojo.Courier;
import kz.belviria.network.CourierAPI;
import kz.belviria.network.RetrofitBuilder;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CourierManager {

    private static CourierAPI getCourierAPI() {
        return RetrofitBuilder.get()
                .baseUrl("https://api.example/mail-app/")
                .client(User.getUserClient(User.getCredentials()))
                .build()
                .create(CourierAPI.class);
    }

    static Observable<ResponseBody> callCourier(Courier courier) {
        return getCourierAPI().callCourier(courier)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
