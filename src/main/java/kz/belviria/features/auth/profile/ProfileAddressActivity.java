/*
 * Profile address screen that loads address data through the presenter and shows it as
 * FifthTabModel rows in a renderer-based RecyclerView. A tap on the editable row at position 8
 * opens ChangeAddressActivity for a result, and the returned address is read in onActivityResult.
 * It implements the same ProfileView contract as the main profile screen: a progress dialog shows
 * loading and a banner shows messages.
 */
package kz.belviria.features.auth.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.pojo.UserJSON;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.fifth.ProfileViewRenderer;
import kz.belviria.utils.LogDog;

public class ProfileAddressActivity extends MvpActivity<ProfileView, ProfilePresenter>
    implements ProfileView<FifthTabModel> {

  /**
   * Base request code: 6 for the phone change screen and 6-2, that is 4, for the address screen.
   */
  private final int RESULT_CHANGE_MOBILE = 6;

  @BindView(R.id.toolbar) Toolbar toolbar;
  /**
   * The view with id tv_kazpost_amount, bound as the RecyclerView that lists the rows.
   */
  @BindView(R.id.tv_kazpost_amount) RecyclerView rvProfileData;
  private RendererRecyclerViewAdapter mRecyclerViewAdapter;
  private ProgressDialog progressDialog;

  private MaterialDialog dialog;

  /**
   * Only a row that is editable and reports position 8 reacts; all other taps do nothing.
   */
  private final ProfileViewRenderer.Listener mListener = model -> {
    if(model.getEditable()){
      if(model.getPosition()==8)
        showAddressDialog();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getResources().getString(R.string.title_profile_address));
    }

    mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
    // One renderer draws FifthTabModel.TYPE rows and reports taps to mListener. The adapter is
    // attached to the list only in setData.
    mRecyclerViewAdapter.registerRenderer(new ProfileViewRenderer(FifthTabModel.TYPE, this, mListener));

    // Starts the address load through the presenter.
    presenter.loadAddress();

  }

  private void showAddressDialog() {
    Intent intent = new Intent(this, ChangeAddressActivity.class);
    // Request code 4, matched in onActivityResult.
    startActivityForResult(intent, RESULT_CHANGE_MOBILE-2);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @NonNull @Override public ProfilePresenter createPresenter() {
    return new ProfilePresenter();
  }


  @Override public void startPhoneChangeActivity() {
    startActivityForResult(new Intent(this, PhoneChangeActivity.class), RESULT_CHANGE_MOBILE);
  }

  @Override public void showError(String message) {
    Alerter.create(this)
        .setText(message)
        .setBackgroundColor(R.color.common_google_signin_btn_text_dark_pressed)
        .setIcon(R.drawable.play)
        .show();
  }

  @Override public void setData(List<FifthTabModel> items) {
    // Each call swaps the items, refreshes and re-attaches the adapter, so the first data set is
    // also what makes the list appear.
    mRecyclerViewAdapter.setItems(items);
    mRecyclerViewAdapter.notifyDataSetChanged();
    rvProfileData.setAdapter(mRecyclerViewAdapter);
  }

  /**
   * This screen shows no avatar.
   */
  @Override public void setAvatar(String linkAvatar) {
  }

  @Override public void showLoading(boolean show) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getResources().getString(R.string.map_booking_unavailable));
      progressDialog.setCancelable(false);
    }
    if (show) progressDialog.show();
    else progressDialog.dismiss();
  }

  /**
   * Sends the number as the phone extra; String.valueOf on a null Long gives the text "null".
   */
  public void startPhoneChangeActivity(Long mobile) {
    Intent intent = new Intent(this, PhoneChangeActivity.class);
    intent.putExtra("phone", String.valueOf(mobile));
    startActivityForResult(intent, RESULT_CHANGE_MOBILE);
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode,
      final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Address result: on RESULT_OK a UserJSON is built from the login and the address extra and
    // the address is logged; other result codes are only logged.
    if (requestCode == RESULT_CHANGE_MOBILE-2) {
      if (resultCode == RESULT_OK) {
        UserJSON userJSON = new UserJSON();
        userJSON.setLogin(User.getProfile().getLogin());
        userJSON.setAddress(data.getStringExtra("address"));
        LogDog.d("resultCode == " + data.getStringExtra("address"));
      } else {
        LogDog.d("resultCode == " + resultCode);
      }
    } else if (requestCode == 1 && data != null && data.getBooleanExtra("error", false)) {
      final SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
      alertDialog.setTitleText(getString(R.string.abc_searchview_description_query))
          .setContentText(getString(R.string.processing_resend))
          .setConfirmText(getString(R.string.processing_choose))
          .show();
    }
  }


  @Override protected void onStop() {
    super.onStop();
    // Lets the presenter stop once the screen leaves view.
    presenter.onStop();
  }
}
