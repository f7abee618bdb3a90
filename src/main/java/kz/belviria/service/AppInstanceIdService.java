/*
 * Stores each refreshed Firebase messaging token in the private "prefs" preferences under
 * "push_token", and also sends it to the server only when User.isAuth() is true.
 */
package kz.belviria.service;

import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import kz.belviria.features.auth.User;
import kz.belviria.utils.LogDog;

public class AppInstanceIdService extends FirebaseMessagingService {

    private static final String PREFS = "prefs";

    @Override
    public void onNewToken(String token) {
        LogDog.d("AppInstanceIdService -> onTokenRefresh");

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("push_token", token);
        editor.apply();

        if(User.isAuth()) {
            LogDog.d("Notification token: " + token);
            // The error consumer logs a failed send, so RxJava does not treat the error as
            // unhandled.
            User.sendPushToken(token)
                    .subscribe(body -> LogDog.d("Notification token sent"), e -> LogDog.d("Notification token: " + e.getMessage()));
        }
    }

}
