// Stand-in for the MultiPicker library: only the members this app calls.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the pickers: starts the picking activity for a result from the activity or
 * fragment given, and turns the result into local copies of the picked files.
 */
public abstract class PickerManager {
    private final Activity activity;
    private final Fragment fragment;
    private final int requestCode;

    PickerManager(Activity activity, int requestCode) {
        this.activity = activity;
        this.fragment = null;
        this.requestCode = requestCode;
    }

    PickerManager(Fragment fragment, int requestCode) {
        this.activity = null;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    Context getContext() {
        return activity != null ? activity : fragment.requireContext();
    }

    /**
     * Starts the intent for a result; returns an error message when nothing can handle it.
     */
    String start(Intent intent) {
        try {
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
            return null;
        } catch (ActivityNotFoundException e) {
            return "No application can pick this";
        }
    }

    static List<Uri> urisOf(Intent data) throws IOException {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data != null ? data.getClipData() : null;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            throw new IOException("Nothing was picked");
        }
        return uris;
    }

    String displayName(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = getContext().getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // Fall back to the Uri's own name.
            }
        }
        String name = uri.getLastPathSegment();
        return name != null ? name.substring(name.lastIndexOf('/') + 1) : "file";
    }

    /**
     * Copies the picked content into the app's cache and returns the copy.
     */
    File copy(Uri uri, String displayName) throws IOException {
        File dir = new File(getContext().getCacheDir(), "picked");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + displayName.replaceAll("[/\\\\]", "_"));
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
