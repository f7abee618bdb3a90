// Stand-in for the TedPermission library: only the members this app calls.
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Checks the permissions; when all are granted the listener hears onPermissionGranted at once.
 * Otherwise the system asks the user (through the activity behind the context) and the listener
 * hears granted, or denied with the refused permissions after the denied message was shown.
 */
public class TedPermission {
    private static final AtomicInteger requests = new AtomicInteger();
    private final Context context;
    private PermissionListener permissionListener;
    private String deniedMessage;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.permissionListener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> denied = notGranted();
        if (denied.isEmpty()) {
            permissionListener.onPermissionGranted();
            return;
        }
        ComponentActivity activity = findActivity(context);
        if (activity == null) {
            // Nothing to ask the user through.
            onDenied(denied);
            return;
        }
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register("tedpermission#" + requests.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher.get().unregister();
                    ArrayList<String> stillDenied = new ArrayList<>();
                    for (String permission : denied) {
                        if (!Boolean.TRUE.equals(result.get(permission))) {
                            stillDenied.add(permission);
                        }
                    }
                    if (stillDenied.isEmpty()) {
                        permissionListener.onPermissionGranted();
                    } else {
                        onDenied(stillDenied);
                    }
                }));
        launcher.get().launch(denied.toArray(new String[0]));
    }

    private ArrayList<String> notGranted() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void onDenied(ArrayList<String> denied) {
        ComponentActivity activity = findActivity(context);
        if (deniedMessage == null || activity == null || activity.isFinishing()) {
            permissionListener.onPermissionDenied(denied);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(deniedMessage)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> permissionListener.onPermissionDenied(denied))
                .show();
    }

    private static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
