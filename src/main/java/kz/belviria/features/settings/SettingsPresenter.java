/*
 * Runs the settings screen's server calls. Each action shows loading, cancels whatever request
 * holds the single shared subscription and starts a new one from User's Rx methods. A successful
 * toggle reloads the profile; a loaded profile is saved with User.setFromOriginProfile and handed
 * to the view. A 401 while loading the profile triggers logout, which clears Realm and the
 * preferences except the push token. Every view call is guarded, since the view can be detached
 * when a reply arrives.
 */
package kz.belviria.features.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.realm.Realm;

import kz.belviria.features.auth.User;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class SettingsPresenter extends MvpBasePresenter<SettingsView> {
    /**
     * One slot for all requests: starting any request unsubscribes the previous one, so only the
     * latest request delivers callbacks.
     */
    private Subscription subscription = Subscriptions.empty();

    public void changePush(){
        if (getView() != null) {
            getView().showLoading(true);
        }
        // A profile load still running when the user toggles a switch is cancelled here, so its
        // result never reaches the view.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = User.disablePush().subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (getView() != null) {
                    getView().showLoading(false);
                }
                // getOriginProfile replaces the subscription field, unsubscribing this request
                // from inside its own onNext; only its empty onCompleted is lost. The reload runs
                // even when no view is attached.
                getOriginProfile();
            }
        });
    }

    public void changeMobileSecurity(){
        if (getView() != null) {
            getView().showLoading(true);
        }
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = User.changeMobileSecurity().subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (getView() != null) {
                    getView().showLoading(false);
                }
                // Same pattern as changePush: the toggle's reply body is ignored and the reloaded
                // profile sets the switches.
                getOriginProfile();
            }
        });
    }

    /**
     * запрос профиля пользователя на сервере и сохрание его в БД
     */
    public void getOriginProfile() {
        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) subscription.unsubscribe();

        subscription = User.getOriginProfile().subscribe(new Observer<User>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // A 401 logs out instead of showing an error; both branches sit inside the
                    // view check.
                    if ((e instanceof HttpException) && (((HttpException) e).code() == 401)) {
                        logout();
                    } else {
                        getView().showError(ErrorUtils.getMessage(e));
                    }
                }
            }

            @Override
            public void onNext(User us) {
                // Saved before the view check, so the profile is stored even if the screen is
                // gone.
                User.setFromOriginProfile(us);
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showSettingsStatus(us);
                }
            }
        });
    }

    /**
     * Очистка БД, вызов сервиса для разлогина
     */
    void logout() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        // Only errors from the server logout are shown; a successful reply does nothing.
        subscription = User.logout().subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {

            }
        });
        //Удаляем все данные из БД
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();

        //Очищаем настройки приложения
        SharedPreferences sp = AppContext.get().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The token is read before clearing and written back afterwards, so after logout the prefs
        // hold only push_token, e.g. {push_token, login data} becomes {push_token}.
        String pushToken = sp.getString("push_token", "");
        sp.edit().clear().apply();
        sp.edit().putString("push_token", pushToken).apply();
    }

    public void onStop() {
        // Cancels whichever request holds the shared subscription, so none of its callbacks run
        // afterwards.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
