/*
 * Handles the result of the profile photo upload started by MainMenuActivity.updateProfilePhoto.
 */
package kz.belviria.material;

import kz.belviria.features.auth.User;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpdatePhotoCallback implements Callback<ResponseBody> {
    /**
     * Kept to reach the activity's package-private drawerFragment, so this class must stay in the
     * same package.
     */
    final MainMenuActivity activity;

    UpdatePhotoCallback(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // On success, the profile comes from User.getProfile and the drawer avatar is refreshed
        // only when the profile exists and reports an avatar; an unsuccessful code is mapped to a
        // message and shown.
        if (response.isSuccessful()) {
            LogDog.d("updateProfilePhotoCall is successful");
            User user = User.getProfile();
            if (user != null && user.getHasAvatar())
                activity.drawerFragment.updateAvatar();
        } else
            ErrorUtils.showSweetError(activity, ErrorUtils.getMessage(response.code()));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Network failures are turned into a message by ErrorUtils and shown over the activity.
        ErrorUtils.showSweetError(activity, ErrorUtils.getMessage(t));
    }
}
