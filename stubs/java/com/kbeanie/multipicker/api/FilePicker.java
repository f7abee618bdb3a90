// Stand-in for the MultiPicker library: only the members this app calls.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a file of the mime type (request code 7555); {@link #submit(Intent)} with the
 * result copies it into the app's cache and hands it to the callback.
 */
public class FilePicker extends PickerManager {
    private static final int PICK_FILE = 7555;
    private String mimeType = "*/*";
    private FilePickerCallback callback;

    public FilePicker(Activity activity) {
        super(activity, PICK_FILE);
    }

    public FilePicker(Fragment fragment) {
        super(fragment, PICK_FILE);
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFilePickerCallback(FilePickerCallback callback) {
        this.callback = callback;
    }

    public void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String error = start(intent);
        if (error != null && callback != null) {
            callback.onError(error);
        }
    }

    public void submit(Intent data) {
        try {
            List<ChosenFile> files = new ArrayList<>();
            for (Uri uri : urisOf(data)) {
                String name = displayName(uri);
                files.add(new ChosenFile(uri.toString(), copy(uri, name).getAbsolutePath(), name));
            }
            callback.onFilesChosen(files);
        } catch (IOException | RuntimeException e) {
            callback.onError(e.getMessage());
        }
    }
}
