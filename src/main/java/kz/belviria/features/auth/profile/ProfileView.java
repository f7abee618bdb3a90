package kz.belviria.features.auth.profile;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.auth.profile.item.ProfileInfoItem;

/**
 * The contract the profile screen implements for its presenter.
 */
interface ProfileView extends MvpView {

    void showLoading(boolean isLoading);

    void showError(String message);

    void setAvatar(String linkAvatar);

    void setData(List<ProfileInfoItem> items);

    void startPhoneChangeActivity();

}
