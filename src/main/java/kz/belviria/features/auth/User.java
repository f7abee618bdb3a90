/*
 * Keeps the signed-in user's profile as a Realm object and gathers the static helpers around it:
 * local storage in Realm and in one SharedPreferences file, and builders for Retrofit calls to
 * AuthAPI. Authenticated calls read the Base64 login:password string that setProfile saved and
 * send it as a Basic Authorization header through getUserClient. Registration, restore and
 * activation calls use getPublicClient, which adds no credentials. Every Observable here runs its
 * request on the io scheduler and delivers results on the Android main thread. The auth flag is
 * set to true only after setProfile replaces the stored profile, and getLogin resets local state
 * when the login is null.
 */
package kz.belviria.features.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import kz.belviria.R;
import kz.belviria.features.auth.profile.pojo.TelegramIntegration;
import kz.belviria.features.auth.profile.pojo.UserJSON;
import kz.belviria.features.auth.register.pojo.RegisterRequestData;
import kz.belviria.features.auth.restore.pojo.BlockedPhone;
import kz.belviria.features.auth.restore.pojo.RestoreActivationData;
import kz.belviria.features.auth.restore.pojo.RestoreRequestData;
import kz.belviria.features.payment.credits.FullNameJSON;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.network.AuthAPI;
import kz.belviria.network.RetrofitBuilder;
import kz.belviria.service.TokenBody;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;
import kz.belviria.utils.VisaCertificatePinner;

import lombok.Getter;
import lombok.Setter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Realm model of the profile. Both setProfile and setFromOriginProfile delete every stored User
 * row before copying the new one in, so after either of them getProfile's findFirst returns the
 * user just saved.
 */
public class User extends RealmObject {

    /**
     * Name of the SharedPreferences file, opened in MODE_PRIVATE, that every static preference
     * helper in this class reads and writes. getLogin opens the same file by its literal name.
     */
    private static final String PREFS = "prefs";
    private static final String PREFS_IS_FIRSTTIME = "prefs_is_firsttime";
    /**
     * Key of the Base64 login:password string built by getCredentials(login, password).
     * getCredentials() reads it back with an empty-string default.
     */
    private static final String PREFS_AUTH_DATA = "prefs_auth_data";
    /**
     * Boolean read by isAuth. It is written only by setAuth, which setProfile sets to true and
     * getLogin's reset sets to false.
     */
    private static final String PREFS_IS_AUTH = "prefs_is_auth";
    private static final String PREFS_SMS_OPEN_TIME = "prefs_sms_open_time";
    private static final String PREFS_SMS_BLOCKED_PHONE = "prefs_sms_blocked_phone";
    private static final String PREFS_IS_TIME_TO_SHOW_RATING = "prefs_is_rating";
    private static final String PREFS_IS_SHOW_RATING = "prefs_is_show";
    private static final String PREFS_IS_TIME_OF_CANCEL_DIALOG = "prefs_is_cancel";
    private static final String PREFS_IS_VERSION_OF_CANCEL_DIALOG = "prefs_is_version";
    private static final String PREFS_IS_MAIL_POSITION = "prefs_is_maik";
    private static final String PREFS_SECURITY_WINDOW_STATUS = "prefs_security_window_status";

    /**
     * Static, so it lives only in memory for the process and is shared by all User instances.
     * After a process restart it is null until setBarcode runs again.
     */
    private static String barcoder;

    /**
     * Only a setter is generated for this field. Reads go through the hand-written getLogin, which
     * has side effects. equals, hashCode, toString and getEmail read the field directly, so they
     * never trigger that reset.
     */
    @Setter
    private String login;
    @Getter @Setter private String password;
    @Getter @Setter private String firstName;
    @Getter @Setter private String lastName;
    @Getter @Setter private String middleName;
    @Getter private Long birthDate;
    @Getter @Setter private String iin;
    @Getter private String mobileNumber;
    @Getter @Setter private Boolean hasTelegramIntegration;
    @Getter @Setter private String langKey;

    @Getter @Setter private Address address;
    @Getter private Boolean disablePush;
    @Getter private Boolean enabledMobileSecurity;
    @Getter private String employeeNumber;

    /**
     * Lombok does not generate a setter when a method with that name already exists, so these
     * hand-written setters are the ones callers actually get.
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    public void setBirthDate(Long birthDate) {
        this.birthDate = birthDate;
    }

    public void setDisablePush(Boolean disablePush) {
        this.disablePush = disablePush;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setEnabledMobileSecurity(Boolean enabledMobileSecurity) {
        this.enabledMobileSecurity = enabledMobileSecurity;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Defaults to false on new instances, while the other Boolean fields start as null. equals and
     * hashCode treat null and false as different values.
     */
    @Getter private Boolean hasAvatar = false;

    public void setHasAvatar(Boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }

    public void setHasTelegramIntegration(Boolean hasTelegramIntegration) {
        this.hasTelegramIntegration = hasTelegramIntegration;
    }

    public void setIin(String iin) {
        this.iin = iin;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Uses the login field rather than getLogin, so printing a user with a null login shows null
     * and does not run the local reset.
     */
    @Override
    public String toString() {
        return "User(" +
                "login=" + login +
                ", password=" + getPassword() +
                ", firstName=" + getFirstName() +
                ", lastName=" + getLastName() +
                ", middleName=" + getMiddleName() +
                ", birthDate=" + getBirthDate() +
                ", iin=" + getIin() +
                ", mobileNumber=" + getMobileNumber() +
                ", hasTelegramIntegration=" + getHasTelegramIntegration() +
                ", langKey=" + getLangKey() +
                ", hasAvatar=" + getHasAvatar() +
                ", address=" + getAddress() +
                ", disablePush=" + getDisablePush() +
                ", enabledMobileSecurity=" + getEnabledMobileSecurity() +
                ", employeeNumber=" + getEmployeeNumber() +
                ')';
    }

    /**
     * Lets a subclass refuse equality with a plain User. equals calls it the other way round
     * (other.canEqual(this)) so that the relation stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof User;
    }

    /**
     * Checks identity and type first, then requires RealmObject's own equality, then compares
     * every field null-safely in declaration order. Two nulls count as equal. The first field that
     * differs returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof User)) return false;
        User other = (User) o;
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        Object this$login = this.login;
        Object other$login = other.login;
        if (this$login == null ? other$login != null : !this$login.equals(other$login)) return false;
        Object this$password = this.getPassword();
        Object other$password = other.getPassword();
        if (this$password == null ? other$password != null : !this$password.equals(other$password)) return false;
        Object this$firstName = this.getFirstName();
        Object other$firstName = other.getFirstName();
        if (this$firstName == null ? other$firstName != null : !this$firstName.equals(other$firstName)) return false;
        Object this$lastName = this.getLastName();
        Object other$lastName = other.getLastName();
        if (this$lastName == null ? other$lastName != null : !this$lastName.equals(other$lastName)) return false;
        Object this$middleName = this.getMiddleName();
        Object other$middleName = other.getMiddleName();
        if (this$middleName == null ? other$middleName != null : !this$middleName.equals(other$middleName)) return false;
        Object this$birthDate = this.getBirthDate();
        Object other$birthDate = other.getBirthDate();
        if (this$birthDate == null ? other$birthDate != null : !this$birthDate.equals(other$birthDate)) return false;
        Object this$iin = this.getIin();
        Object other$iin = other.getIin();
        if (this$iin == null ? other$iin != null : !this$iin.equals(other$iin)) return false;
        Object this$mobileNumber = this.getMobileNumber();
        Object other$mobileNumber = other.getMobileNumber();
        if (this$mobileNumber == null ? other$mobileNumber != null : !this$mobileNumber.equals(other$mobileNumber)) return false;
        Object this$hasTelegramIntegration = this.getHasTelegramIntegration();
        Object other$hasTelegramIntegration = other.getHasTelegramIntegration();
        if (this$hasTelegramIntegration == null ? other$hasTelegramIntegration != null : !this$hasTelegramIntegration.equals(other$hasTelegramIntegration)) return false;
        Object this$langKey = this.getLangKey();
        Object other$langKey = other.getLangKey();
        if (this$langKey == null ? other$langKey != null : !this$langKey.equals(other$langKey)) return false;
        Object this$hasAvatar = this.getHasAvatar();
        Object other$hasAvatar = other.getHasAvatar();
        if (this$hasAvatar == null ? other$hasAvatar != null : !this$hasAvatar.equals(other$hasAvatar)) return false;
        Object this$address = this.getAddress();
        Object other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        Object this$disablePush = this.getDisablePush();
        Object other$disablePush = other.getDisablePush();
        if (this$disablePush == null ? other$disablePush != null : !this$disablePush.equals(other$disablePush)) return false;
        Object this$enabledMobileSecurity = this.getEnabledMobileSecurity();
        Object other$enabledMobileSecurity = other.getEnabledMobileSecurity();
        if (this$enabledMobileSecurity == null ? other$enabledMobileSecurity != null : !this$enabledMobileSecurity.equals(other$enabledMobileSecurity))
            return false;
        Object this$employeeNumber = this.getEmployeeNumber();
        Object other$employeeNumber = other.getEmployeeNumber();
        if (this$employeeNumber == null ? other$employeeNumber != null : !this$employeeNumber.equals(other$employeeNumber))
            return false;
        return true;
    }

    /**
     * Starts from super.hashCode and folds in the same fields as equals, in the same order, with
     * multiplier 59 and 43 for null. Example: from base h with a null login, the first step gives
     * h*59+43. The int arithmetic wraps silently on overflow.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        Object $login = this.login;
        result = result * 59 + ($login == null ? 43 : $login.hashCode());
        Object $password = this.getPassword();
        result = result * 59 + ($password == null ? 43 : $password.hashCode());
        Object $firstName = this.getFirstName();
        result = result * 59 + ($firstName == null ? 43 : $firstName.hashCode());
        Object $lastName = this.getLastName();
        result = result * 59 + ($lastName == null ? 43 : $lastName.hashCode());
        Object $middleName = this.getMiddleName();
        result = result * 59 + ($middleName == null ? 43 : $middleName.hashCode());
        Object $birthDate = this.getBirthDate();
        result = result * 59 + ($birthDate == null ? 43 : $birthDate.hashCode());
        Object $iin = this.getIin();
        result = result * 59 + ($iin == null ? 43 : $iin.hashCode());
        Object $mobileNumber = this.getMobileNumber();
        result = result * 59 + ($mobileNumber == null ? 43 : $mobileNumber.hashCode());
        Object $hasTelegramIntegration = this.getHasTelegramIntegration();
        result = result * 59 + ($hasTelegramIntegration == null ? 43 : $hasTelegramIntegration.hashCode());
        Object $langKey = this.getLangKey();
        result = result * 59 + ($langKey == null ? 43 : $langKey.hashCode());
        Object $hasAvatar = this.getHasAvatar();
        result = result * 59 + ($hasAvatar == null ? 43 : $hasAvatar.hashCode());
        Object $address = this.getAddress();
        result = result * 59 + ($address == null ? 43 : $address.hashCode());
        Object $disablePush = this.getDisablePush();
        result = result * 59 + ($disablePush == null ? 43 : $disablePush.hashCode());
        Object $enabledMobileSecurity = this.getEnabledMobileSecurity();
        result = result * 59 + ($enabledMobileSecurity == null ? 43 : $enabledMobileSecurity.hashCode());
        Object $employeeNumber = this.getEmployeeNumber();
        result = result * 59 + ($employeeNumber == null ? 43 : $employeeNumber.hashCode());
        return result;
    }

    /**
     * Each authenticated call builds a new OkHttpClient and Retrofit service from the credentials
     * stored at the moment of the call. A later setProfile therefore affects only calls made after
     * it.
     */
    public static Observable<ResponseBody> changeIIN(UserJSON user) {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .changeIIN(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> changeAddress(KazpostPlaceFullAddress address) {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .changeAddress(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> deleteAddress(int id) {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .deleteAddress(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the number as a Long, so any leading zeros or formatting characters are not part of
     * the value.
     */
    public static Observable<ResponseBody> changeMobile(Long phone) {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .changeMobile(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> confirmMobile(String code) {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .confirmMobile(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the name object to AuthAPI.checkIsis and emits the FullNameJSON the server returns,
     * using the stored credentials.
     */
    public static Observable<FullNameJSON> checkTerrorists(FullNameJSON user) {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .checkIsis(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> disablePush() {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .disablePush()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> changeMobileSecurity() {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .changeMobileSecurity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the server's PushActivationData. sendSeenStatus below posts a PushActivationStatus
     * back over the same authenticated client.
     */
    public static Observable<PushActivationData> checkPush() {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .checkPush()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> sendSeenStatus(PushActivationStatus status) {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .sendSeenStatus(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns false both when the key was never written and when reading the preferences throws.
     * The exception is swallowed, so callers cannot tell the two cases apart.
     */
    public static boolean isAuth() {
        boolean isAuth = false;

        try {
            isAuth = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(PREFS_IS_AUTH, false);
        } catch (Exception e) {

        }

        return isAuth;
    }

    /**
     * Opens the default Realm, logs the total row count with an extra findAll, then returns the
     * first User row, or null when none is stored. The returned object is managed by the Realm
     * instance opened here.
     */
    public static User getProfile() {
        RealmQuery<User> query = Realm.getDefaultInstance().where(User.class);
        LogDog.d("Message realm: " + query.findAll().toArray().length);
        return query.findFirst();
    }


    /**
     * Counts by turning all results into an array, and returns 0 when no User row exists. findAll
     * runs twice, once for the log and once for the result.
     */
    public static int getProfileCount() {
        RealmQuery<User> query = Realm.getDefaultInstance().where(User.class);
        LogDog.d("Realm getProfileCount(): " + query.findAll().toArray().length);
        return  query.findAll().toArray().length;
    }


    /**
     * Reads the int stored under the rating key, or 0 if setCountToShowRating has never written
     * it.
     */
    public static int isTimeToShowRating() {
        return AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(PREFS_IS_TIME_TO_SHOW_RATING, 0);
    }

    public static void setCountToShowRating(int count) {
        AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(PREFS_IS_TIME_TO_SHOW_RATING, count).apply();
    }


    /**
     * Returns 0 until setTimeOfCancelDialog stores a value. The int is stored and returned as
     * given, with no unit conversion.
     */
    public static int timeOfCancelDialog() {
        return AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(PREFS_IS_TIME_OF_CANCEL_DIALOG, 0);
    }

    public static void setTimeOfCancelDialog(int count) {
        AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(PREFS_IS_TIME_OF_CANCEL_DIALOG, count).apply();
    }

    /**
     * Returns 0 until setVersionOfCancelDialog stores a value. It shares the prefs file with the
     * other counters but uses its own key.
     */
    public static int getVersionOfCancelDialog() {
        return AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(PREFS_IS_VERSION_OF_CANCEL_DIALOG, 0);
    }

    public static void setVersionOfCancelDialog(int count) {
        AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(PREFS_IS_VERSION_OF_CANCEL_DIALOG, count).apply();
    }

    /**
     * Returns false until setShow(true) has been applied.
     */
    public static boolean isShow() {
        return AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(PREFS_IS_SHOW_RATING, false);
    }

    public static void setShow(boolean show) {
        AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(PREFS_IS_SHOW_RATING, show).apply();
    }

    /**
     * Deletes all User rows and copies user in, inside one transaction. If the transaction throws,
     * Realm cancels it and rethrows, and the finally block still closes the instance. Credentials
     * and the auth flag are written only after the commit, so a failed save leaves them unchanged.
     * user.getLogin() runs on the unmanaged argument, so a null login triggers getLogin's reset
     * before the credentials are saved.
     */
    public static void setProfile(User user) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> {
                r.where(User.class).findAll().deleteAllFromRealm();
                r.copyToRealm(user);
            });
        } finally {
            realm.close();
        }
        User.setCredentials(user.getLogin(), user.getPassword());
        User.setAuth(true);
    }

    /**
     * Same replacement as setProfile, but it leaves the stored credentials and the auth flag as
     * they are.
     */
    public static void setFromOriginProfile(User user) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> {
                r.where(User.class).findAll().deleteAllFromRealm();
                r.copyToRealm(user);
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Returns the managed row whose phone field equals phone, or null. The logged count covers all
     * BlockedPhone rows, not just the matches.
     */
    public static BlockedPhone getBlockedPhone(String phone) {
        RealmQuery<BlockedPhone> query = Realm.getDefaultInstance().where(BlockedPhone.class);
        LogDog.d("Message realm: " + query.findAll().toArray().length);
        return query.equalTo("phone", phone).findFirst();
    }

    /**
     * copyFromRealm returns detached copies. They stay readable after the rows are deleted, which
     * getLogin relies on when it wipes the Realm and copies these back.
     */
    public static List<BlockedPhone> getAllBlockedPhones() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<BlockedPhone> query = realm.where(BlockedPhone.class);
        LogDog.d("Message realm: " + query.findAll().toArray().length);
        return realm.copyFromRealm(query.findAll());
    }

    /**
     * Opens and commits its own transaction. Calling it while a transaction is already open on the
     * same Realm thread makes beginTransaction throw.
     */
    public static void addBlockedPhone(BlockedPhone phone) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(phone);
        realm.commitTransaction();
    }

    /**
     * phone must be a managed object, such as one returned by getBlockedPhone. A detached copy
     * from getAllBlockedPhones cannot be deleted with deleteFromRealm.
     */
    public static void deleteBlockedPhone(BlockedPhone phone) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        phone.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * Calls the same auth endpoint as auth() with a null token and the stored credentials, and
     * emits the User the server returns.
     */
    public static Observable<User> getOriginProfile() {

        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .auth(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> updateOriginProfile(UserJSON user) {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .updateOriginProfile(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns a plain Retrofit Call with no schedulers attached. The caller must execute or
     * enqueue it and decides the thread.
     */
    public static Call<ResponseBody> updateProfilePhoto(HashMap<String, RequestBody> photo) {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .updateProfilePhoto(photo);
    }

    /**
     * Unlike the other user calls, this builds the header from the login and password passed in,
     * not from preferences. It stores nothing itself.
     */
    public static Observable<User> auth(String login, String password, String token) {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials(login, password))).build().create(AuthAPI.class)
                .auth(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> logout() {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The public client adds no Authorization header, so this works before any credentials are
     * saved.
     */
    public static Observable<ResponseBody> registerUser(RegisterRequestData data) {
        return RetrofitBuilder.get().client(User.getPublicClient()).build().create(AuthAPI.class)
                .registerUser(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> activateUser(String key, String code) {
        return RetrofitBuilder.get().client(User.getPublicClient()).build().create(AuthAPI.class)
                .activateUser(key, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> restorePassword(RestoreRequestData data) {
        return RetrofitBuilder.get().client(User.getPublicClient()).build().create(AuthAPI.class)
                .restorePassword(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> activatePassword(RestoreActivationData data) {
        return RetrofitBuilder.get().client(User.getPublicClient()).build().create(AuthAPI.class)
                .activatePassword(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> restoreLogin(RestoreRequestData data) {
        return RetrofitBuilder.get().client(User.getPublicClient()).build().create(AuthAPI.class)
                .restoreLogin(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the RestoreActivationData the server returns, unlike activatePassword, which emits a
     * raw ResponseBody.
     */
    public static Observable<RestoreActivationData> activateLogin(RestoreActivationData data) {
        return RetrofitBuilder.get().client(User.getPublicClient()).build().create(AuthAPI.class)
                .activateLogin(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<RestoreActivationData> activatePassword2(RestoreActivationData data) {
        return RetrofitBuilder.get().client(User.getPublicClient()).build().create(AuthAPI.class)
                .activatePassword2(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<TelegramIntegration> getTelegramIntegration() {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .getTelegramIntegration()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the fixed platform value "android" together with the token, under the stored
     * credentials. sendBodyPushToken below sends a TokenBody through the public client.
     */
    public static Observable<ResponseBody> sendPushToken(String token) {
        return RetrofitBuilder.get().client(User.getUserClient(User.getCredentials())).build().create(AuthAPI.class)
                .sendPushToken("android",token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> sendBodyPushToken(TokenBody body) {
        return RetrofitBuilder.get().client(User.getPublicClient()).build().create(AuthAPI.class)
                .sendBodyPushToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Private. Only setProfile (true) and getLogin's reset (false) call it. apply writes
     * asynchronously, but a later read in the same process already sees the new value.
     */
    private static void setAuth(boolean isAuth) {
        SharedPreferences.Editor prefs = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(PREFS_IS_AUTH, isAuth);
        prefs.apply();
    }

    /**
     * getFirstTime returns false until this has stored a value.
     */
    public static void setFirstTime(boolean isFirstTime) {
        SharedPreferences.Editor prefs = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(PREFS_IS_FIRSTTIME, isFirstTime);
        prefs.apply();
    }

    public static Boolean getFirstTime() {
        return AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(PREFS_IS_FIRSTTIME, false);
    }

    /**
     * Returns the saved Base64 string, or an empty string if setProfile has not stored one.
     */
    public static String getCredentials() {
        return AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS_AUTH_DATA, "");
    }

    /**
     * Example: login "u" and password "p" give the Base64 of the bytes of "u:p". NO_WRAP keeps the
     * output on one line so it fits in a header. getBytes uses the platform default charset.
     */
    private static String getCredentials(String login, String password) {
        return Base64.encodeToString((login + ":" + password).getBytes(), Base64.NO_WRAP);
    }

    /**
     * The stored value is already encoded, so getUserClient only prepends "Basic ".
     */
    private static void setCredentials(String login, String password) {
        String auth = getCredentials(login, password);
        SharedPreferences.Editor prefs = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        prefs.putString(PREFS_AUTH_DATA, auth);
        prefs.apply();
    }

    /**
     * Builds a new client on every call, with a Stetho network interceptor, 60-second read and
     * connect timeouts, and a logging interceptor at Level.NONE, which logs nothing.
     */
    public static OkHttpClient getPublicClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addNetworkInterceptor(new StethoInterceptor());
        httpClient.readTimeout(60L, TimeUnit.SECONDS);
        httpClient.connectTimeout(60L, TimeUnit.SECONDS);
        httpClient.addInterceptor(logging);

        return httpClient.build();
    }

    /**
     * Same setup as getPublicClient, plus an application interceptor that rewrites each outgoing
     * request. auth must already be Base64-encoded.
     */
    public static OkHttpClient getUserClient(String auth) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addNetworkInterceptor(new StethoInterceptor());
        httpClient.readTimeout(60L, TimeUnit.SECONDS);
        httpClient.connectTimeout(60L, TimeUnit.SECONDS);
        httpClient.addInterceptor(logging);
        // header() replaces any existing Authorization value, while addHeader appends, so a
        // request that already has Accept-Language or Content-Type sends both values.
        // method(original.method(), original.body()) keeps the verb and body unchanged.
        httpClient.addInterceptor(chain -> {
            Request original = chain.request();

            Request request = original.newBuilder()
                    .header("Authorization", "Basic " + auth)
                    .addHeader("Accept-Language", "ru-RU")
                    .addHeader("Content-Type", "application/json")
                    .method(original.method(), original.body())
                    .build();

            return chain.proceed(request);
        });

        return httpClient.build();
    }

    /**
     * Client of the Visa API: two-way TLS with the app's client certificate (raw clientcert).
     */
    public static OkHttpClient getVisaClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // A new VisaCertificatePinner is created on each call. It configures the builder from the
        // raw clientcert resource before the timeouts are set. No logging, Stetho or Authorization
        // interceptors are added here.
        new VisaCertificatePinner(AppContext.getAppContext(), R.raw.clientcert, "<KEYSTORE_PASSWORD>").pinCertificate(httpClient);
        httpClient.readTimeout(60L, TimeUnit.SECONDS);
        httpClient.connectTimeout(60L, TimeUnit.SECONDS);
        return httpClient.build();
    }

    /**
     * Client of the card payment gateway's account funding: no user authorization.
     */
    public static OkHttpClient getPayPostClient() {
        // Returns a new client with the same timeouts and interceptors as getPublicClient.
        return getPublicClient();
    }

    private static OkHttpClient.Builder getNoSSLClient() {
        try {
            final TrustManager[] trustAllCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                        @Override
                        public void checkClientTrusted(
                                java.security.cert.X509Certificate[] certs, String authType) throws CertificateException {
                        }
                        @Override
                        public void checkServerTrusted(
                                java.security.cert.X509Certificate[] certs, String authType) throws CertificateException {
                        }
                    }
            };

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory);
            builder.hostnameVerifier((hostname, session) -> true);

            return builder;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores an int under the mail-position key. getMailId returns 0 until this is called.
     */
    public static void setMailId(int id) {
        AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(PREFS_IS_MAIL_POSITION, id).apply();
    }

    public static int getMailId() {
        return AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(PREFS_IS_MAIL_POSITION, 0);
    }

    /**
     * Joins last, first and middle name, skipping null or empty parts. Example: last "A", first
     * "B" and no middle name give "A B " with a trailing space. All parts empty give an empty
     * string, since append("") adds nothing.
     */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();

        if (getLastName() != null && !getLastName().isEmpty()) sb.append(getLastName()).append(" ");
        if (getFirstName() != null && !getFirstName().isEmpty()) sb.append(getFirstName()).append(" ");
        if (getMiddleName() != null && !getMiddleName().isEmpty()) sb.append(getMiddleName());

        return sb.append("").toString();
    }

    /**
     * Reads the field directly, so a null login yields "error" followed by the fixed domain
     * suffix, without running getLogin's reset.
     */
    public String getEmail() {
        return (login != null ? login : "error") + "@belviria.kz";
    }

    /**
     * Returns the stored login. When it is null, the method resets local data first and then
     * returns "error". Any caller, including setProfile, can trigger that reset.
     */
    public String getLogin() {
        String login = "error";
        if (this.login != null) {
            login = this.login;
        } else {
            // No login stored: wipe local data except blocked phones and the push token, then drop the session
            List<BlockedPhone> all = new ArrayList<>();
            // Blocked phones are copied out as detached objects before deleteAll, because managed
            // rows would become invalid once deleted.
            all.addAll(getAllBlockedPhones());
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // deleteAll clears every model class in the default Realm, including the User rows,
            // within this transaction.
            realm.deleteAll();
            realm.copyToRealm(all);
            realm.commitTransaction();
            SharedPreferences sharedPreferences = AppContext.get().getSharedPreferences("prefs", Context.MODE_PRIVATE);
            // The token is read before clear() and written back afterwards. Both applies act on
            // the same preferences object in order, so the file ends up holding only push_token,
            // plus the auth flag that the next setAuth(false) writes.
            String token = sharedPreferences.getString("push_token", "");
            sharedPreferences.edit().clear().apply();
            sharedPreferences.edit().putString("push_token", token).apply();
            User.setAuth(false);
        }
        return login;
    }

    /**
     * Requests the permission only when it is not already granted, using request code 0, which the
     * activity receives in its permission result callback. If the permission is granted, nothing
     * happens.
     */
    public static void requestPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
    }

    /**
     * Overwrites the shared static value. The last call on any thread wins.
     */
    public static void setBarcode(String barcoder) {
        User.barcoder = barcoder;
    }

    /**
     * Returns null until setBarcode has run in this process.
     */
    public static String getBarcode() {
        return barcoder;
    }
}
