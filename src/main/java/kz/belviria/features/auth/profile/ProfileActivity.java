/*
 * Profile screen that lists the user's info items in a RecyclerView and has cards and logout
 * buttons. Tapping an editable item opens an editor chosen by its info type: text dialogs for the
 * names, a date picker for the birthday, and a phone dialog. Name and date editors send a UserJSON
 * holding the login plus the edited field to the presenter; the phone dialog sends a cleaned
 * number. The presenter answers through the ProfileView methods here, and a finished phone change
 * returns via onActivityResult and reloads the profile.
 */
package kz.belviria.features.auth.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.squareup.picasso.Picasso;
import com.tapadoo.alerter.Alerter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.item.ProfileInfoItem;
import kz.belviria.features.auth.profile.pojo.UserJSON;
import kz.belviria.features.auth.welcome.WelcomeActivity;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.tracking.TrackingActivity;

public class ProfileActivity extends MvpActivity<ProfileView, ProfilePresenter>
    implements ProfileView<ProfileInfoItem> {

  /**
   * Request code for PhoneChangeActivity; onActivityResult matches the reply by this value.
   */
  private final int RESULT_CHANGE_MOBILE = 6;

  @BindView(R.id.root) CoordinatorLayout root;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.avatar) ImageView avatar;
  @BindView(R.id.recycler) RecyclerView recycler;
  /**
   * Attached to the recycler in onCreate; setData replaces its contents.
   */
  private FastItemAdapter<ProfileInfoItem> adapter = new FastItemAdapter<>();
  /**
   * Holds the most recent phone dialog; the name dialogs are not kept.
   */
  private MaterialDialog dialog;
  /**
   * Created on the first showLoading call and reused for every later show and hide.
   */
  private ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);
    // Must follow setContentView, since binding looks up views in the layout just set.
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getResources().getString(R.string.title_profile));
    }

    recycler.setAdapter(adapter);
    // Returning true marks the tap as handled by opening an editor; taps on non-editable items
    // return false and are not consumed.
    adapter.withOnClickListener((v, adapter, item, position) -> {
      if (item.isEditable()) {
        // info types: 1 last name, 2 first name, 3 middle name, 4 birthday, 5 phone
        switch (item.getInfoType()) {
          case 1:
            showLastnameDialog(item);
            break;
          case 2:
            showFirstnameDialog(item);
            break;
          case 3:
            showMiddlenameDialog(item);
            break;
          case 4:
            showBirthdayDialog();
            break;
          case 5:
            showPhoneDialog(item.getTitle());
            break;
        }
        // Editable items with a type outside 1 to 5 fall through the switch but are still reported
        // as handled.
        return true;
      }

      return false;
    });
    // Called after the adapter and click handler are attached, so the list is ready before loading
    // starts.
    presenter.initInfo();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Shows item_profile_number as the dialog body; the entered number is read only when the
   * positive button is pressed.
   */
  private void showPhoneDialog(String title) {
    dialog = new MaterialDialog.Builder(this)
        .title(getResources().getString(R.string.change_phone))
        .positiveText(getResources().getString(R.string.change))
        .negativeText(getResources().getString(R.string.card_text_cancel))
        .customView(R.layout.item_profile_number, true)
        .cancelable(true)
        .callback(new MaterialDialog.ButtonCallback() {
          @Override public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            final EditText etPhone = (EditText) dialog.findViewById(R.id.et_phone);
            // Only nonempty text is sent. Plus signs, dashes and all whitespace are stripped, so
            // "+1 555-010 99" becomes "155501099"; text of only spaces passes this check and is
            // sent as an empty string.
            if (!etPhone.getText().toString().isEmpty()) {
              presenter.changeMobile(etPhone.getText()
                  .toString()
                  .replace("+", "")
                  .replace("-", "")
                  .replaceAll("\\s+", ""));
            }
          }
        })
        .show();
  }

  private void showBirthdayDialog() {
    // The picker opens on today's date.
    final Calendar calendar = Calendar.getInstance();
    DatePickerDialog datePickerDialog =
        DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
          // monthOfYear is zero-based, so one is added; adding 0 to a string prepends the digit,
          // padding to two places. Example: year 1990, month 2, day 5 gives
          // 1990-03-05T12:00:00.000+06:00.
          final String m = (monthOfYear + 1) >= 10 ? String.valueOf(monthOfYear + 1)
              : 0 + String.valueOf(monthOfYear + 1);
          final String d = (dayOfMonth >= 10) ? String.valueOf(dayOfMonth) : 0 + String.valueOf(dayOfMonth);
          final String date = year + "-" + m + "-" + d;
          final String finalDate = date + "T12:00:00.000+06:00";
          UserJSON userJSON = new UserJSON();
          // Only the login and the birth date are set on the outgoing object.
          userJSON.setLogin(User.getProfile().getLogin());
          userJSON.setBirthDate(finalDate);
          presenter.updateProfile(userJSON);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

    datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
  }

  private void showMiddlenameDialog(ProfileInfoItem item) {
    // This value is passed as the prefill argument of input, so a prefill item opens with its
    // current title already in the field, while the hint is empty.
    final String hint = item.isPrefill() ? item.getTitle() : "";
    new MaterialDialog.Builder(this).title(getResources().getString(R.string.change_father_name))
        .inputType(InputType.TYPE_CLASS_TEXT)
        .input("", hint, (dialog, input) -> {
          UserJSON userJSON = new UserJSON();
          userJSON.setLogin(User.getProfile().getLogin());
          userJSON.setMiddleName(input.toString());
          presenter.updateProfile(userJSON);
        })
        .negativeText(getResources().getString(R.string.card_text_cancel))
        .positiveText(getResources().getString(R.string.change))
        .show();
  }

  private void showFirstnameDialog(ProfileInfoItem item) {
    final String hint = item.isPrefill() ? item.getTitle() : "";
    new MaterialDialog.Builder(this).title(getResources().getString(R.string.change_name))
        .inputType(InputType.TYPE_CLASS_TEXT)
        .input("", hint, (dialog, input) -> {
          UserJSON userJSON = new UserJSON();
          userJSON.setLogin(User.getProfile().getLogin());
          userJSON.setFirstName(input.toString());
          presenter.updateProfile(userJSON);
        })
        .negativeText(getResources().getString(R.string.card_text_cancel))
        .positiveText(getResources().getString(R.string.change))
        .show();
  }

  private void showLastnameDialog(ProfileInfoItem item) {
    final String hint = item.isPrefill() ? item.getTitle() : "";
    new MaterialDialog.Builder(this).title(getResources().getString(R.string.change_surname))
        .inputType(InputType.TYPE_CLASS_TEXT)
        .input("", hint, (dialog, input) -> {
          UserJSON userJSON = new UserJSON();
          userJSON.setLogin(User.getProfile().getLogin());
          userJSON.setLastName(input.toString());
          presenter.updateProfile(userJSON);
        })
        .negativeText(getResources().getString(R.string.card_text_cancel))
        .positiveText(getResources().getString(R.string.change))
        .show();
  }

  @NonNull @Override public ProfilePresenter createPresenter() {
    return new ProfilePresenter();
  }

  @OnClick(R.id.bt_cards) void showCards() {
    Intent intent = new Intent(this, CardsActivity.class);
    startActivity(intent);
  }

  /**
   * The presenter logs out and tracking data is cleared before WelcomeActivity starts.
   * finishAffinity then closes this activity and those below it in the task, so Back does not
   * return to the profile.
   */
  @OnClick(R.id.bt_logout) void logout() {
    presenter.logout();
    TrackingActivity.clear();
    Intent intent = new Intent(this, WelcomeActivity.class);
    startActivity(intent);
    finishAffinity();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // All four checks must hold: request code 6, RESULT_OK, non-null data and a true changed
    // extra; any other result is ignored.
    if (requestCode == RESULT_CHANGE_MOBILE
        && resultCode == Activity.RESULT_OK
        && data != null
        && data.getBooleanExtra("changed", false)) {
      // The success text goes through showError, which only shows a banner, and then the profile
      // is fetched again.
      showError(getResources().getString(R.string.phone_changed));
      presenter.getOriginProfile();
    }
  }

  @Override public void startPhoneChangeActivity() {
    // Started for a result with code 6 so the reply reaches onActivityResult.
    startActivityForResult(new Intent(this, PhoneChangeActivity.class), RESULT_CHANGE_MOBILE);
  }

  @Override public void showError(String message) {
    Alerter.create(this)
        .setText(message)
        .setBackgroundColor(R.color.colorPrimary)
        .setIcon(R.drawable.info)
        .show();
  }

  @Override public void setData(List<ProfileInfoItem> items) {
    // Replaces the whole list rather than appending to it.
    adapter.set(items);
  }

  @Override public void setAvatar(String avatarUrl) {
    // A null value falls back to the default profile drawable; any other value is appended as the
    // username parameter of a fixed avatar address and loaded by Picasso.
    if (avatarUrl != null) {
      final String fullAvarUrl = "https://accounts.example/mail-app/public/getAccountAvatar?username=" + avatarUrl;
      Picasso.with(this).load(fullAvarUrl).into(avatar);
    } else {
      avatar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_profile));
    }
  }

  @Override public void showLoading(boolean show) {
    // Built once and not cancelable by the user, so it stays up until showLoading(false).
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getResources().getString(R.string.loading_b));
      progressDialog.setCancelable(false);
    }
    if (show) progressDialog.show();
    else progressDialog.dismiss();
  }

  @Override protected void onStop() {
    super.onStop();
    // Lets the presenter stop its work once the screen is no longer visible.
    presenter.onStop();
  }
}
