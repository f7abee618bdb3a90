/*
 * Presenter for the profile screens. It turns the locally stored User into rows for the attached
 * view and runs the profile network calls. One subscription field is shared by every request, so
 * starting a request cancels whichever is still pending, and onStop cancels it as well. Successful
 * updateProfile and updateIIN calls end in getOriginProfile, which stores the server's profile and
 * rebuilds the rows through initInfo. changeMobile instead opens the view's phone-change screen.
 */
package kz.belviria.features.auth.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kz.belviria.R;
import kz.belviria.features.auth.Address;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.item.ProfileInfoItem;
import kz.belviria.features.auth.profile.pojo.UserJSON;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class ProfilePresenter extends MvpBasePresenter<ProfileView> {
  /**
   * These values serve as ProfileInfoItem info types and as FifthTabModel positions.
   * ProfileChangeActivity switches on the same numbers, and it uses plain 6 and 7 for the IIN and
   * employee number rows.
   */
  static final int TYPE_LASTNAME       = 1;
  static final int TYPE_MIDDLENAME     = 3;
  static final int TYPE_FIRSTNAME      = 2;
  static final int TYPE_BIRTHDAY       = 4;
  static final int TYPE_PHONE          = 5;

  /**
   * It starts as an empty subscription rather than null, so the cancel checks before each request
   * need no null test.
   */
  private Subscription subscription = Subscriptions.empty();

  /**
   * Fetches the server profile, stores it through User.setFromOriginProfile and then rebuilds the
   * rows, so the view shows the stored state after every successful edit.
   */
  void getOriginProfile() {
    if (!subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    subscription = User.getOriginProfile().subscribe(new Observer<User>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        getView().showError(ErrorUtils.getMessage(e));
      }

      @Override
      public void onNext(User user) {
        User.setFromOriginProfile(user);
        initInfo();
      }
    });
  }

  /**
   * ProfileChangeActivity gets its own rows (changeRows). For ProfileActivity the
   * row order is email, last name, first name, middle name, birthday, IIN, phone, address. Name
   * rows always appear, with placeholder text when empty, so they stay editable. Email, IIN and
   * address rows are read-only. Birthday and phone appear only when present.
   */
  void initInfo() {
    User user = User.getProfile();
    // The login is passed as the avatar reference when the user has one; otherwise null is passed.
    if (user.getHasAvatar()) {
      getView().setAvatar(user.getLogin());
    } else {
      getView().setAvatar(null);
    }
    // ProfileChangeActivity gets FifthTabModel rows; every other view gets the ProfileInfoItem
    // list built below.
    if (getView() instanceof ProfileChangeActivity) {
      getView().setData(changeRows(user));
      return;
    }
    final List info = new ArrayList<>();
    if (user.getEmail() != null && !user.getEmail().isEmpty()) {
      info.add(new ProfileInfoItem().withTitle(user.getEmail()));
    }
    if (user.getLastName() != null && !user.getLastName().isEmpty()) {
      info.add(new ProfileInfoItem().withTitle(user.getLastName()).withEditable(true).withDivider(false).withInfoType(TYPE_LASTNAME).withMinify());
    } else {
      info.add(new ProfileInfoItem().withTitle(AppContext.getAppContext().getResources().getString(R.string.last_name_not_entered)).withEditable(true).withDivider(false).withInfoType(TYPE_LASTNAME).withMinify());
    }
    if (user.getFirstName() != null && !user.getFirstName().isEmpty()) {
      info.add(new ProfileInfoItem().withTitle(user.getFirstName()).withEditable(true).withDivider(false).withInfoType(TYPE_FIRSTNAME).withMinify());
    } else {
      info.add(new ProfileInfoItem().withTitle(AppContext.getAppContext().getResources().getString(R.string.name_not_entered)).withEditable(true).withDivider(false).withInfoType(TYPE_FIRSTNAME).withMinify());
    }
    if (user.getMiddleName() != null && !user.getMiddleName().isEmpty()) {
      info.add(new ProfileInfoItem().withTitle(user.getMiddleName()).withEditable(true).withInfoType(TYPE_MIDDLENAME).withMinify());
    } else {
      info.add(new ProfileInfoItem().withTitle(AppContext.getAppContext().getResources().getString(R.string.second_name_not_entered)).withEditable(true).withInfoType(TYPE_MIDDLENAME).withMinify());
    }
    if (user.getBirthDate() != null) {
      info.add(new ProfileInfoItem().withTitle(getDate(user.getBirthDate(), "dd.MM.yyyy")).withEditable(true).withInfoType(TYPE_BIRTHDAY));
    }
    if (user.getIin() != null && !user.getIin().isEmpty()) {
      info.add(new ProfileInfoItem().withTitle(user.getIin()));
    }
    if (user.getMobileNumber() != null && !user.getMobileNumber().isEmpty()) {
      info.add(new ProfileInfoItem().withTitle("+" + user.getMobileNumber()).withEditable(true).withInfoType(TYPE_PHONE));
    }
    // Only non-empty parts are joined, so postcode "050000", ats "A", geonim "B", building "12"
    // and flat "5" give "050000\nA\nB 12, 5". The row is added only when at least one part exists.
    if (user.getAddress() != null) {
      Address address = user.getAddress();
      StringBuilder stringBuilder = new StringBuilder();
      if (address.getPostcode() != null && !address.getPostcode().isEmpty()) {
        stringBuilder.append(address.getPostcode()).append("\n");
      }
      if (address.getAts() != null && !address.getAts().isEmpty()) {
        stringBuilder.append(address.getAts()).append("\n");
      }
      if (address.getGeonim() != null && !address.getGeonim().isEmpty()) {
        stringBuilder.append(address.getGeonim()).append(" ");
      }
      if (address.getBuilding() != null && !address.getBuilding().isEmpty()) {
        stringBuilder.append(address.getBuilding());
      }
      if (address.getFlat() != null && !address.getFlat().isEmpty()) {
        stringBuilder.append(", ").append(address.getFlat());
      }
      if (!stringBuilder.toString().isEmpty()) {
        info.add(new ProfileInfoItem().withTitle(stringBuilder.toString()).withDivider(false));
      }
    }


    getView().setData(info);
  }

  /**
   * Rows of ProfileChangeActivity, which switches on the row position: the info types above for
   * the names, birthday and phone, 6 for the IIN and 7 for the employee number. Each shows the value
   * (or "not entered") over its label; a row with a value is prefilled in its dialog.
   */
  private static List<FifthTabModel> changeRows(User user) {
    List<FifthTabModel> rows = new ArrayList<>();
    rows.add(valueRow(user.getLastName(), R.string.profile_last_name, TYPE_LASTNAME));
    rows.add(valueRow(user.getFirstName(), R.string.profile_first_name, TYPE_FIRSTNAME));
    rows.add(valueRow(user.getMiddleName(), R.string.profile_middle_name, TYPE_MIDDLENAME));
    rows.add(valueRow(user.getBirthDate() != null ? getDate(user.getBirthDate(), "dd.MM.yyyy") : null,
        R.string.profile_birthday, TYPE_BIRTHDAY));
    rows.add(valueRow(user.getMobileNumber() != null && !user.getMobileNumber().isEmpty() ? "+" + user.getMobileNumber() : null,
        R.string.profile_phone, TYPE_PHONE));
    rows.add(valueRow(user.getIin(), R.string.profile_iin, 6));
    rows.add(valueRow(user.getEmployeeNumber(), R.string.profile_employee_number, 7));
    return rows;
  }

  private static FifthTabModel valueRow(String value, int label, int position) {
    // Whitespace-only values count as absent. A value of "  " shows the "not entered" text and is
    // not prefilled in the dialog, while "Anna" is shown and prefilled.
    boolean present = value != null && !value.trim().isEmpty();
    FifthTabModel row = new FifthTabModel(0,
        present ? value : AppContext.getAppContext().getResources().getString(R.string.not_entered),
        AppContext.getAppContext().getResources().getString(label), position, true);
    row.setPrefill(present);
    // The id equals the position, so each row type has a distinct id.
    row.setId(position);
    return row;
  }

  /**
   * The address row of ProfileAddressActivity (position 8, which opens the address search):
   * postcode, ats, geonim and building, flat.
   */
  void loadAddress() {
    Address address = User.getProfile().getAddress();
    List<String> parts = new ArrayList<>();
    if (address != null) {
      // Geonim and building are merged and trimmed, and then empty parts are skipped. Postcode
      // "050000", no ats, geonim "Abai", building "10" and an empty flat give "050000, Abai 10".
      for (String part : new String[] {address.getPostcode(), address.getAts(),
          ((address.getGeonim() != null ? address.getGeonim() : "") + " "
              + (address.getBuilding() != null ? address.getBuilding() : "")).trim(), address.getFlat()}) {
        if (part != null && !part.isEmpty()) parts.add(part);
      }
    }
    List<FifthTabModel> rows = new ArrayList<>();
    rows.add(valueRow(parts.isEmpty() ? null : TextUtils.join(", ", parts), R.string.profile_address, 8));
    getView().setData(rows);
  }

  /**
   * Formats epoch milliseconds in the default locale and time zone, e.g. "dd.MM.yyyy" gives
   * "05.03.1990"; the activity's birthday dialog splits that text on ".".
   */
  private static String getDate(long time, String DATE_FORMAT) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    return simpleDateFormat.format(calendar.getTime());
  }


  /**
   * Shows loading and cancels any pending request. On success it hides loading and reloads the
   * profile through getOriginProfile; on error it hides loading and shows the error message.
   */
  void updateProfile(UserJSON userJSON) {
    getView().showLoading(true);
    if (!subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    subscription = User.updateOriginProfile(userJSON).subscribe(new Observer<ResponseBody>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        getView().showLoading(false);
        getView().showError(ErrorUtils.getMessage(e));
      }

      @Override
      public void onNext(ResponseBody responseBody) {
        getView().showLoading(false);
        getOriginProfile();
      }
    });
  }

  /**
   * Sends the IIN to api/updateIIN; like updateProfile, success reloads the profile.
   */
  void updateIIN(UserJSON userJSON) {
    getView().showLoading(true);
    if (!subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    subscription = User.changeIIN(userJSON).subscribe(new Observer<ResponseBody>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        getView().showLoading(false);
        getView().showError(ErrorUtils.getMessage(e));
      }

      @Override
      public void onNext(ResponseBody responseBody) {
        getView().showLoading(false);
        getOriginProfile();
      }
    });
  }

  void changeMobile(CharSequence charSequence) {
    getView().showLoading(true);
    if (!subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    // Long.valueOf needs digits only, which is why the activity strips "+", "-" and spaces before
    // calling.
    subscription = User.changeMobile(Long.valueOf(charSequence.toString())).subscribe(new Observer<ResponseBody>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        getView().showLoading(false);
        getView().showError(ErrorUtils.getMessage(e));
      }

      @Override
      public void onNext(ResponseBody responseBody) {
        // No reload happens here; the profile is fetched again only when PhoneChangeActivity
        // returns with "changed" set.
        getView().startPhoneChangeActivity();
        getView().showLoading(false);
      }
    });

  }

  /**
   * The local wipe runs right after the request is started, without waiting for the server; the
   * observer only reports errors. All Realm data is deleted in one transaction.
   */
  void logout() {
    if (!subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    subscription = User.logout().subscribe(new Observer<ResponseBody>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        getView().showError(ErrorUtils.getMessage(e));
      }

      @Override
      public void onNext(ResponseBody response) {
      }
    });
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    realm.deleteAll();
    realm.commitTransaction();
    realm.close();
    // clear all preferences but keep the push token
    SharedPreferences prefs = AppContext.get().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    // The token has to be read before clear(). The two apply() edits run in order, so only
    // push_token remains, and a missing token is written back as an empty string.
    String token = prefs.getString("push_token", "");
    prefs.edit().clear().apply();
    prefs.edit().putString("push_token", token).apply();
  }

  public void onStop() {
    if (!subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }
}
