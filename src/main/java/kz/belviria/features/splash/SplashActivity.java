/*
 * Entry screen that sends an app-open analytics event and runs a throwaway MapView on a background
 * thread, then routes the user. An authenticated user goes to the main menu and everyone else to
 * the welcome screen, and the splash finishes itself either way. For an authenticated user it
 * stores the current Firebase push token in the "prefs" preferences and sends it to the server. It
 * then copies deep-link or notification data from the launching intent into extras on the
 * main-menu intent. When no profile exists, logout first wipes the local Realm database and
 * preferences, keeping only blocked phones and the push token.
 */
package kz.belviria.features.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.MapView;
import com.google.firebase.iid.FirebaseInstanceId;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.auth.User;
import kz.belviria.features.auth.welcome.WelcomeActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.service.TokenBody;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class SplashActivity extends AppCompatActivity {

    private String push = "";
    /**
     * Starts as an empty subscription so the isUnsubscribed check in the first logout,
     * sendPushToken or sendBodyPushToken call has a non-null value to test.
     */
    private Subscription subscription = Subscriptions.empty();
    /**
     * Static, so the tracker fetched in each onCreate replaces the one stored by any earlier
     * instance.
     */
    private static Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application object to be an AppContext; any other Application
        // class makes it throw ClassCastException.
        mTracker = ((AppContext) getApplication()).getDefaultTracker();
        LogDog.d("Setting action name: " + "Событие" + ": " + "Пользователь открыл приложение");
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Событие")
                .setAction("Пользователь открыл приложение")
                .build());
        // Warm up Google Maps in the background so the first map screen opens faster
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // MapView only needs a context, so the application context is passed. It is taken
            // through onCreate, onPause and onDestroy and then dropped, and any exception it
            // throws is caught so startup goes on.
            new Thread(() -> {
                try {
                    MapView mapView = new MapView(this.getApplicationContext());
                    mapView.onCreate(null);
                    mapView.onPause();
                    mapView.onDestroy();
                } catch (Exception ignored) {
                }
            }).start();
        }
        int profileCount = User.getProfileCount();
        // logout does not return or redirect, so execution continues to the isAuth check below
        // with the local data already cleared.
        if (profileCount == 0) logout();
        if (User.isAuth()) {
            String push_token_key = "push_token";
            String push_token = this.getSharedPreferences("prefs", MODE_PRIVATE).getString(push_token_key, "");
            // getToken is called twice, once for the stored value and once for the value sent, so
            // both reflect the token Firebase reports at this moment.
            SharedPreferences.Editor spe = this.getSharedPreferences("prefs", MODE_PRIVATE).edit();
            spe.putString(push_token_key, FirebaseInstanceId.getInstance().getToken());
            spe.apply();
            // This replaces whatever request subscription held, including the server logout
            // started above when there were no profiles.
            sendPushToken(FirebaseInstanceId.getInstance().getToken());
            Intent intent = new Intent(this, MainMenuActivity.class);
            intent.putExtra("push", push);

            // Without extras the deep-link and push checks below are skipped entirely, even when
            // the intent carries data.
            if (this.getIntent().getExtras() != null) {
                StringBuilder sb = new StringBuilder();
                for (String key : this.getIntent().getExtras().keySet()) {
                    sb.append(key).append(":").append(this.getIntent().getExtras().get(key)).append("\n\r");
                }
                // A deep link whose path is exactly 14 characters ("/" and a 13-character number)
                // is treated as a track number; track_number is the path without its slash.
                if (User.getProfile().getLogin() != null
                        && this.getIntent().getData() != null
                        && this.getIntent().getData().getPath() != null
                        && this.getIntent().getData().getPath().length() == 14) {
                    // The deep link uses the same push_type value 2 as the tracking push below.
                    // Example: the 14-character path "/AB123456789KZ" gives track_number
                    // "AB123456789KZ".
                    Bundle b = new Bundle();
                    b.putInt("push_type", 2);
                    b.putString("track_type", this.getIntent().getStringExtra("track_type"));
                    b.putString("track_number", this.getIntent().getData().getPath().substring(1));
                    intent.putExtras(b);
                }
                // Routing extras are attached only when the notification's login equals the
                // current profile's login, so a notification for another account opens a plain
                // main menu.
                if (this.getIntent().getStringExtra("login") != null && User.getProfile().getLogin() != null && this.getIntent().getStringExtra("login").equals(User.getProfile().getLogin())) {
                    if (this.getIntent().getStringExtra("push_type") != null) {
                        Bundle b = new Bundle();
                        LogDog.d("SSSa" + this.getIntent().getStringExtra("push_type"));
                        LogDog.d("SSSa" + this.getIntent().getStringExtra("chainId"));
                        // The mapping is: tracking gives 2 with track_type, track_number and
                        // chainId; email gives 1 with chainId passed on as id, plus folder; any
                        // other value gives 3 with nothing else.
                        switch (this.getIntent().getStringExtra("push_type")) {
                            case "tracking":
                                LogDog.d("SSSa" + this.getIntent().getStringExtra("track_type"));
                                b.putInt("push_type", 2);
                                b.putString("track_type", this.getIntent().getStringExtra("track_type"));
                                b.putString("track_number", this.getIntent().getStringExtra("track_number"));
                                b.putString("chainId", this.getIntent().getStringExtra("chainId"));
                                break;
                            case "email":
                                b.putInt("push_type", 1);
                                b.putString("id", this.getIntent().getStringExtra("chainId"));
                                b.putString("folder", this.getIntent().getStringExtra("folder"));
                                break;
                            default:
                                b.putInt("push_type", 3);
                                break;
                        }
                        // putExtras merges, so keys written here, such as push_type, replace the
                        // same keys from the deep-link bundle added above.
                        intent.putExtras(b);
                    }
                }
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
        }
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * Starts the server logout without waiting for its result, then clears local state
     * synchronously, whatever the request's outcome.
     */
    public void logout() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = User.logout().subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

            }
        });
        // Blocked phones survive the wipe of the local database
        List allBlockedPhones = new ArrayList<>();
        // The blocked phones are gathered into a list before deleteAll so they can be written back
        // inside the same transaction.
        allBlockedPhones.addAll(User.getAllBlockedPhones());
        Realm realm = Realm.getDefaultInstance();
        // Deleting and restoring inside one transaction means the database is never committed
        // without the blocked phones.
        realm.beginTransaction();
        realm.deleteAll();
        realm.copyToRealm(allBlockedPhones);
        realm.commitTransaction();
        realm.close();
        SharedPreferences prefs = AppContext.get().getSharedPreferences("prefs", MODE_PRIVATE);
        // The push token is read before clear and written back after it, so it is the only
        // preference kept. apply updates the in-memory values at once and in call order.
        String push_token = prefs.getString("push_token", "");
        prefs.edit().clear().apply();
        prefs.edit().putString("push_token", push_token).apply();
    }

    /**
     * pushToken is passed straight to User.sendPushToken. The response and any error are not acted
     * on.
     */
    public void sendPushToken(String pushToken) {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = User.sendPushToken(pushToken)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }
                });
    }

    /**
     * Follows the same pattern as sendPushToken but sends a TokenBody request object. It is not
     * called from onCreate.
     */
    public void sendBodyPushToken(TokenBody tokenBody) {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = User.sendBodyPushToken(tokenBody)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }
                });
    }
}
