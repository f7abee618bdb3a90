package kz.belviria.features.auth.profile;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

/**
 * The contract the profile screens implement for their presenter. T is the row type: ProfileInfoItem
 * on ProfileActivity, FifthTabModel on ProfileChangeActivity and ProfileAddressActivity.
 */
interface ProfileView<T> extends MvpView {

    void showLoading(boolean isLoading);

    void showError(String message);

    void setAvatar(String linkAvatar);

    void setData(List<T> items);

    void startPhoneChangeActivity();

}
