package kz.belviria.features.map;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

import kz.belviria.features.auth.User;
import kz.belviria.features.map.pojo.BodyForId;
import kz.belviria.features.map.pojo.BodyForTitle;
import kz.belviria.features.map.pojo.Geocoding;
import kz.belviria.features.map.pojo.MapObject;
import kz.belviria.features.map.pojo.SearchResult;
import kz.belviria.network.MapAPI;
import kz.belviria.network.RetrofitBuilder;
import kz.belviria.utils.AppContext;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Office search on the site (offices in a map area, by title, by id) and the geocoding and
 * directions services of the maps platform. Each call subscribes on io and delivers on the main
 * thread.
 */
public class MapManager {

    private static final String SITE = "https://belviria.kz/";
    private static final String MAPS = "https://maps.googleapis.com/";

    private static MapAPI getMapAPI(String url) {
        return RetrofitBuilder.get()
                .baseUrl(url)
                .client(User.getPublicClient())
                .build()
                .create(MapAPI.class);
    }

    /**
     * The maps key declared in the manifest meta-data, or null when none is declared (the key
     * parameter is then left out).
     */
    static String getKey() {
        try {
            ApplicationInfo info = AppContext.getAppContext().getPackageManager()
                    .getApplicationInfo(AppContext.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("com.google.android.geo.API_KEY") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Offices inside the rectangle with the given north-east and south-west corners. The API takes
     * the low corner first, so the corners are swapped here.
     */
    static Observable<List<MapObject>> findDepartments(double neLat, double neLng, double swLat, double swLng) {
        return getMapAPI(SITE).findDepartments(swLat, swLng, neLat, neLng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static Observable<Geocoding> findByGeocoding(String address) {
        return getMapAPI(MAPS).findByGeocoding(address, getKey(), "ru")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static Observable<List<SearchResult>> findDepByTitle(BodyForTitle body) {
        return getMapAPI(SITE).findDepByTitle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static Observable<List<MapObject>> findDepById(BodyForId body) {
        return getMapAPI(SITE).findDepById(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * MapAPI's directions request has no key parameter, so key is not sent; sensor is always
     * "false" and the answer comes in Russian.
     */
    static Observable<ResponseBody> downloadRoutes(String origin, String dest, String mode, String key) {
        return getMapAPI(MAPS).downloadRoutes(origin, dest, "false", mode, "ru")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
