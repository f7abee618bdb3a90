/*
 * Receives a file picker's result and passes the first chosen file's original path to
 * MainMenuActivity.updateProfilePhoto; a null or empty list does nothing, and picker errors are
 * shown as an alert.
 */
package kz.belviria.material;

import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.util.List;

import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

class PhotoPickerCallback implements FilePickerCallback {
    final MainMenuActivity activity;

    PhotoPickerCallback(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilesChosen(List<ChosenFile> list) {
        LogDog.d("onFileChosen");
        // Only the first file is used when several are chosen.
        if (list != null && list.size() > 0) {
            activity.updateProfilePhoto(list.get(0).getOriginalPath());
        }
    }

    @Override
    public void onError(String s) {
        ErrorUtils.showAlerterError(activity, s);
    }


}
