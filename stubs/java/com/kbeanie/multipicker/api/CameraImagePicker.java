// Stand-in for the MultiPicker library: only the members this app calls.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;

import java.io.File;

/**
 * Asks the camera app for a photo written to a new file (request code 4222) and returns that
 * file's path.
 */
public class CameraImagePicker extends PickerManager {
    private static final int PICK_CAMERA_IMAGE = 4222;
    /**
     * Where the photo goes: 200 is the app's cache; anything else its pictures folder.
     */
    private int cacheLocation;
    private ImagePickerCallback callback;

    public CameraImagePicker(Activity activity) {
        super(activity, PICK_CAMERA_IMAGE);
    }

    public CameraImagePicker(Fragment fragment) {
        super(fragment, PICK_CAMERA_IMAGE);
    }

    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Accepted; this stand-in hands the photo back as it is, without extra metadata.
     */
    public void shouldGenerateMetadata(boolean generateMetadata) {
    }

    /**
     * Accepted; this stand-in makes no thumbnails.
     */
    public void shouldGenerateThumbnails(boolean generateThumbnails) {
    }

    /**
     * Starts the camera and returns the path the photo will be written to.
     */
    public String pickImage() {
        File pictures = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = cacheLocation == 200 || pictures == null ? getContext().getCacheDir() : pictures;
        dir.mkdirs();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri output;
        try {
            output = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
        } catch (RuntimeException e) {
            // No file provider declared under that authority.
            output = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        String error = start(intent);
        if (error != null && callback != null) {
            callback.onError(error);
        }
        return file.getAbsolutePath();
    }
}
