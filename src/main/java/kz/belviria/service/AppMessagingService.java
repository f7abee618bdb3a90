/*
 * Turns incoming Firebase data messages into tappable notifications that open MainMenuActivity.
 * onMessageReceived first records a Google Analytics event for every message, then goes on only
 * when a profile is loaded and the message's "login" equals that profile's login. Its "push_type"
 * field picks one of three builders: "email", "tracking", or anything else, including a missing
 * value. The builders differ only in their analytics action and in the extras handed to the
 * activity. They share channelId, the group key and the static tracker, which they expect
 * onMessageReceived to have assigned, and each posts under notification id 0.
 */
package kz.belviria.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class AppMessagingService extends FirebaseMessagingService {

    // ! static
    private static Tracker mTracker;
    // static !

    // From emailNotification building notification
    int id = 0; // Number of notification
    int SUMMARY_ID = 0;
    /**
     * Used both as the builder's channel and as the id of the channel created on Android O and
     * later, so the two must stay equal.
     */
    private String channelId = "Default";

    // Group allows to receive one summary notification and get old notifications fixed separately
    private String GROUP_KEY_POST_KZ = "kz.belviria.PUSH";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        LogDog.d("AppMessagingService -> onMessageReceived");

        // ! GA
        mTracker = ((AppContext) getApplication()).getDefaultTracker();
        LogDog.d("Setting action name: Событие: Пользователь получил push-уведомление");
        // Sent before the profile and login checks, so messages that are later dropped still count
        // as received.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Событие").setAction("Пользователь получил push-уведомление").build());
        // GA !

        LogDog.d("SSS = " + remoteMessage.getData().toString());
        LogDog.d("Notification: text = " + remoteMessage.getData().get("login"));
        LogDog.d("Notification: text = " + remoteMessage.getData().get("push_type"));

        // A missing key reads as null from the data map, and both values drive the branches below.
        String loginFromPush = remoteMessage.getData().get("login");
        String pushType = remoteMessage.getData().get("push_type");
        
        // With no loaded profile, the message is dropped after the analytics event and no
        // notification is built.
        if (User.getProfile() != null) {

            LogDog.d("Message push: " + User.getProfile().getLogin());
            // A message without a "login" field is ignored even when a profile is loaded.
            if (loginFromPush == null) return;
            // This is an exact, case-sensitive match, and pushes addressed to another login
            // produce nothing.
            if (loginFromPush.equals(User.getProfile().getLogin())) {
                // pushType is null-checked so that a missing "push_type" reaches the fallback
                // branch instead of throwing a NullPointerException.
                if (pushType != null && pushType.equals("email")) {

                    LogDog.d("Notification: chainId = " + remoteMessage.getData().get("chainId"));
                    LogDog.d("Notification: login = " + remoteMessage.getData().get("login"));
                    LogDog.d("Notification: folder = " + remoteMessage.getData().get("folder"));
                    LogDog.d("Notification: title = " + remoteMessage.getData().get("title"));
                    LogDog.d("Notification: text = " + remoteMessage.getData().get("text"));
                    LogDog.d("Notification: text = " + remoteMessage.getData().get("track_number"));

                    // custom POST.KZ notification
                    sendEmailNotification(remoteMessage);

                } else if (pushType != null && pushType.equals("tracking")) {

                    LogDog.d("Notification: text = " + remoteMessage.getData().get("track_number"));

                    // custom POST.KZ notification
                    sendTrackingNotification(remoteMessage);

                } else {
                    // Reached when push_type is null or unrecognized, for example "news" or no key
                    // at all.
                    sendEmptyEmailNotification(remoteMessage);
                }
            }
        }
    }

    /**
     * Builds the email notification. Tapping it opens MainMenuActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities above an existing MainMenuActivity in
     * the task. All three builders request a PendingIntent with request code 0 for the same
     * activity. Android matches PendingIntents without comparing extras, so FLAG_UPDATE_CURRENT
     * overwrites the extras of any earlier one, and FLAG_ONE_SHOT lets it fire only once.
     */
    private void sendEmailNotification(RemoteMessage remoteMessage) {

        // ! GA
        LogDog.d("Setting action name: Событие: Тип push-уведомления - email");
        // A second analytics event, so an email push records both the generic receipt event and
        // this type event.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Событие").setAction("Тип push-уведомления - email").build());
        // GA !

        LogDog.d("AppMessagingService -> sendEmailNotification method");

        // Intent with redirection
        Intent serviceIntent = new Intent(getApplicationContext(), MainMenuActivity.class);

        // Transferring data to MainMenuActivity
        Bundle bundle = new Bundle();
        // 1 marks an email push in the extras; the tracking builder uses 2 and the fallback uses
        // 3.
        bundle.putInt("push_type", 1);
        // The message's "chainId" value travels under the key "id", and a missing field stores
        // null.
        bundle.putString("id", remoteMessage.getData().get("chainId"));
        bundle.putString("folder", remoteMessage.getData().get("folder"));

        // Reuse the existing activity, clearing the ones above it
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // passing bundle
        serviceIntent.putExtras(bundle);

        // Pending intent that opens the activity
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0 /* Request code */, serviceIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Setting sound Uri and notification icon
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setGroupSummary(true) marks each notification as its group's summary, and with the fixed
        // group key and id 0 this service shows at most one entry.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.drawable.icon_notification)
                        .setColor(getApplicationContext().getResources().getColor(R.color.primary))
                        .setContentTitle(remoteMessage.getData().get("title"))
                        .setContentText(remoteMessage.getData().get("text"))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setGroup(GROUP_KEY_POST_KZ)
                        .setGroupSummary(true)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Setting notification channel ONLY FOR OREO AND ABOVE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification is only shown once its channel exists.
            // Creating a channel whose id already exists does not reset it, so repeating this on
            // every message leaves the user's settings for the channel as they are.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Default channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Id 0 is shared by all three builders, so this replaces whatever notification this
        // service posted last.
        notificationManager.notify(/*notification id*/0, notificationBuilder.build()); // 0 is id
    }

    /**
     * Follows the same steps as sendEmailNotification, but the tap passes tracking details instead
     * of mail ones.
     */
    private void sendTrackingNotification(RemoteMessage remoteMessage) {

        // ! GA
        LogDog.d("Setting action name: Событие: Тип push-уведомления - tracking");
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Событие").setAction("Тип push-уведомления - tracking").build());
        // GA !

        LogDog.d("AppMessagingService -> sendTrackingNotification method");

        // Intent with redirection
        Intent serviceIntent = new Intent(getApplicationContext(), MainMenuActivity.class);

        // Transferring data to MainMenuActivity
        Bundle bundle = new Bundle();
        // 2 marks a tracking push, and MainMenuActivity receives the raw "track_type" and
        // "track_number" strings, which are null when absent.
        bundle.putInt("push_type", 2);
        bundle.putString("track_type", remoteMessage.getData().get("track_type"));
        bundle.putString("track_number", remoteMessage.getData().get("track_number"));

        // Reuse the existing activity, clearing the ones above it
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // passing bundle
        serviceIntent.putExtras(bundle);

        // Pending intent that opens the activity
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                /*Request code*/0 , serviceIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Setting sound Uri and notification icon
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title and text come from the same "title" and "text" keys as the email variant.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.drawable.icon_notification)
                        .setColor(getApplicationContext().getResources().getColor(R.color.primary))
                        .setContentTitle(remoteMessage.getData().get("title"))
                        .setContentText(remoteMessage.getData().get("text"))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setGroup(GROUP_KEY_POST_KZ)
                        .setGroupSummary(true)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Setting notification channel ONLY FOR OREO AND ABOVE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the same channel id and name as the other builders, so all three post to one
            // channel.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Default channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Shares id 0, so a tracking notification replaces an email one and the other way round.
        notificationManager.notify(/*notification id*/0, notificationBuilder.build()); // 0 is id
    }
    /**
     * The fallback for any push_type other than "email" or "tracking". The extras carry only
     * push_type 3, while the title and text still come from the message.
     */
    private void sendEmptyEmailNotification(RemoteMessage remoteMessage) {

        // ! GA
        LogDog.d("Setting action name: Событие: Тип push-уведомления - null");
        // Records the action as "null" for every fallback message, even when push_type held an
        // unknown value.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Событие").setAction("Тип push-уведомления - null").build());
        // GA !

        LogDog.d("AppMessagingService -> sendEmailNotification method");

        // Intent with redirection
        Intent serviceIntent = new Intent(getApplicationContext(), MainMenuActivity.class);

        // Transferring data to MainMenuActivity
        Bundle bundle = new Bundle();
        bundle.putInt("push_type", 3);

        // Reuse the existing activity, clearing the ones above it
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // passing bundle
        serviceIntent.putExtras(bundle);

        // Pending intent that opens the activity
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0 /* Request code */, serviceIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Setting sound Uri and notification icon
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.drawable.icon_notification)
                        .setColor(getApplicationContext().getResources().getColor(R.color.primary))
                        .setContentTitle(remoteMessage.getData().get("title"))
                        .setContentText(remoteMessage.getData().get("text"))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setGroup(GROUP_KEY_POST_KZ)
                        .setGroupSummary(true)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Setting notification channel ONLY FOR OREO AND ABOVE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Default channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(/*notification id*/0, notificationBuilder.build()); // 0 is id
    }

}
