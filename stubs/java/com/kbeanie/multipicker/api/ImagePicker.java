// Stand-in for the MultiPicker library: only the members this app calls.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick an image (request code 3111); {@link #submit(Intent)} with the result copies
 * it into the app's cache and hands it to the callback.
 */
public class ImagePicker extends PickerManager {
    private static final int PICK_IMAGE = 3111;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        super(activity, PICK_IMAGE);
    }

    public ImagePicker(Fragment fragment) {
        super(fragment, PICK_IMAGE);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String error = start(intent);
        if (error != null && callback != null) {
            callback.onError(error);
        }
    }

    public void submit(Intent data) {
        try {
            List<ChosenImage> images = new ArrayList<>();
            for (Uri uri : urisOf(data)) {
                String name = displayName(uri);
                images.add(new ChosenImage(uri.toString(), copy(uri, name).getAbsolutePath(), name));
            }
            callback.onImagesChosen(images);
        } catch (IOException | RuntimeException e) {
            callback.onError(e.getMessage());
        }
    }
}
