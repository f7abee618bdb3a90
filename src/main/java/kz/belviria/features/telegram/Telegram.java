/*
 * Opens the Telegram bot chat for the current user. integrate asks the server whether the account
 * is already linked, then fires a view intent. That is a plain bot link when the account is
 * linked, or one with a start parameter built from the account's Telegram UUID when it is not. If
 * starting the intent throws, the app's store page is opened instead, and a server error is shown
 * as a toast. The request's subscription is tied to the calling activity through application
 * lifecycle callbacks, so it is cancelled when that activity is destroyed.
 */
package kz.belviria.features.telegram;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.pojo.TelegramIntegration;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class Telegram {
    /**
     * activity must be non-null here: unsubscribeOnDestroy dereferences it directly, while only
     * the observer callbacks check it for null.
     */
    public static void integrate(Activity activity) {
        Subscription subscription = Subscriptions.empty();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = User.getTelegramIntegration()
                .subscribe(new Observer<TelegramIntegration>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity != null) {
                            Toast.makeText(activity, ErrorUtils.getMessage(e), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(TelegramIntegration telegramIntegration) {
                        if (activity != null) {
                            // When no installed app handles the tg scheme, startActivity throws
                            // ActivityNotFoundException, and the catch falls through to the market
                            // link.
                            try {
                                LogDog.d("telegramIntegration.getIsIntegrated(): " + telegramIntegration.getIsIntegrated());
                                if (telegramIntegration.getIsIntegrated()) {
                                    start(activity, "tg://resolve?domain=kazpostbot");
                                } else {
                                    // The start parameter is PU followed by the UUID, sent only
                                    // for accounts that are not yet linked.
                                    start(activity, "tg://resolve?domain=kazpostbot&start=PU" + telegramIntegration.getTelegramUUID());
                                }
                            } catch (Exception e) {
                                // Telegram is not installed: open its store page instead
                                start(activity, "market://details?id=org.telegram.messenger");
                            }
                        }
                    }
                });
        unsubscribeOnDestroy(activity, subscription);
    }

    /**
     * Each call registers one listener on the Application. The listener outlives any single
     * activity until it removes itself.
     */
    private static void unsubscribeOnDestroy(final Activity activity, final Subscription subscription) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Activities are compared by identity, so destroying other activities is ignored.
                // The matching destroy cancels a request still in flight and unregisters the
                // listener.
                if (a == activity) {
                    subscription.unsubscribe();
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    /**
     * uri_string is parsed as given, with no check for a handler, so a missing app surfaces as the
     * exception caught in integrate.
     */
    private static void start(Activity activity, String uri_string) {
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(uri_string)
        );
        activity.startActivity(intent);
    }
}
